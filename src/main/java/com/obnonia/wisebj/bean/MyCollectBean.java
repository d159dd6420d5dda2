/*
 * Wraps a list of CollectBean items; unlike the paged list beans, it has no hasNext field.
 */
package com.obnonia.wisebj.bean;

import java.util.List;

public class MyCollectBean {
    List<CollectBean> data;

    public List<CollectBean> getData() {
        return data;
    }

    public void setData(List<CollectBean> data) {
        this.data = data;
    }
}
