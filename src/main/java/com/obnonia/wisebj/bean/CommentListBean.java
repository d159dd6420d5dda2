package com.obnonia.wisebj.bean;

import java.util.List;

/**
 * Holds one page of comment results: a list of CommentListData items plus hasNext, which is kept
 * as a string rather than a boolean.
 */
public class CommentListBean {
    List<CommentListData> data;
    String hasNext;

    public List<CommentListData> getData() {
        return data;
    }

    public void setData(List<CommentListData> data) {
        this.data = data;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }
}
