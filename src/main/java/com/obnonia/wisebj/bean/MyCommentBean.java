/*
 * Holds one page of MyComment entries with a hasNext string, in the same shape as the other paged
 * list beans.
 */
package com.obnonia.wisebj.bean;

import java.util.List;

public class MyCommentBean {
    List<MyComment> data;
    String hasNext;

    public List<MyComment> getData() {
        return data;
    }

    public void setData(List<MyComment> data) {
        this.data = data;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }
}
