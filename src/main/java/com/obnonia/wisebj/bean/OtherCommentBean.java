/*
 * Holds one page of OtherComment entries plus a hasNext string, in the same shape as the other
 * paged beans.
 */
package com.obnonia.wisebj.bean;

import java.util.List;

public class OtherCommentBean {
    List<OtherComment> data;
    String hasNext;

    public List<OtherComment> getData() {
        return data;
    }

    public void setData(List<OtherComment> data) {
        this.data = data;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }
}
