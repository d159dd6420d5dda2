/*
 * Holds a list of ComfortBean entries in field i, with plain accessors.
 */
package com.obnonia.wisebj.bean;

import java.util.List;

public class Comfort {
    List<ComfortBean> i;

    public List<ComfortBean> getI() {
        return i;
    }

    public void setI(List<ComfortBean> i) {
        this.i = i;
    }
}
