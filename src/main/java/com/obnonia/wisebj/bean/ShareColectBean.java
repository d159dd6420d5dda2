/*
 * Holds a type and description string pair with accessors; nothing here validates or combines the
 * two values.
 */
package com.obnonia.wisebj.bean;

public class ShareColectBean {
    String type;
    String description;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
