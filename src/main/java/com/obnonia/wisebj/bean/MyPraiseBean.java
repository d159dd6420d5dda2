/*
 * Holds one page of MyPraise entries with a hasNext string, in the same shape as MyCommentBean and
 * OtherCommentBean.
 */
package com.obnonia.wisebj.bean;

import java.util.List;

public class MyPraiseBean {
    List<MyPraise> data;
    String hasNext;

    public List<MyPraise> getData() {
        return data;
    }

    public void setData(List<MyPraise> data) {
        this.data = data;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }
}
