/*
 * Holds one page of NewsBean items plus a hasNext string, in the same shape as MoreGuideBean3 and
 * the other paged beans.
 */
package com.obnonia.wisebj.bean;

import java.util.List;

public class MoreNewsBean {
    List<NewsBean> data;
    String hasNext;

    public List<NewsBean> getData() {
        return data;
    }

    public void setData(List<NewsBean> data) {
        this.data = data;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }
}
