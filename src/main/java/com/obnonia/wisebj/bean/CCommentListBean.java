/*
 * Holds one page of comments: the entries in data, and hasNext kept as a String rather than a
 * boolean.
 */
package com.obnonia.wisebj.bean;

import java.util.List;

public class CCommentListBean {
    List<CCommentData> data;
    String hasNext;

    public List<CCommentData> getData() {
        return data;
    }

    public void setData(List<CCommentData> data) {
        this.data = data;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }
}
