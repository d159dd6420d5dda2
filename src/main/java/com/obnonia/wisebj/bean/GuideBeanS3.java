/*
 * Serializable item with nid, title, type and urls strings; it is the element type of
 * MoreGuideBean3's list and the base of DetailNews. It resembles GuideBean2 but uses nid and urls,
 * and the two share no type, so one cannot be passed where the other is expected.
 */
package com.obnonia.wisebj.bean;

import java.io.Serializable;

public class GuideBeanS3 implements Serializable {
    String nid;
    String title;
    String type;
    String urls;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
