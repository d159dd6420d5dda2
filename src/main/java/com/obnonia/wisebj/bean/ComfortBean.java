/*
 * Plain holder for two string values with getters and setters and no logic of its own.
 */
package com.obnonia.wisebj.bean;

public class ComfortBean {
    String i2;
    String i4;

    public String getI2() {
        return i2;
    }

    public void setI2(String i2) {
        this.i2 = i2;
    }

    public String getI4() {
        return i4;
    }

    public void setI4(String i4) {
        this.i4 = i4;
    }
}
