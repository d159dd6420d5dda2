/*
 * Holds one page of GuideBeanS3 items. hasNext is a string, not a boolean, so its meaning depends
 * on the text it is given.
 */
package com.obnonia.wisebj.bean;

import java.util.List;

public class MoreGuideBean3 {
    List<GuideBeanS3> data;
    String hasNext;

    public List<GuideBeanS3> getData() {
        return data;
    }

    public void setData(List<GuideBeanS3> data) {
        this.data = data;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }
}
