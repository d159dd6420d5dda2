/*
 * Serializable news item of nine string fields: nid, type, title, description, three image fields,
 * urls and keywords. News groups these in lists, and MoreNewsBean pages them. Serializable lets a
 * whole item travel as one Java-serialized object.
 */
package com.obnonia.wisebj.bean;

import java.io.Serializable;

public class NewsBean implements Serializable {
    String nid;
    String type;
    String title;
    String description;
    /**
     * largeimage, smallimage and listimage are independent fields; nothing here falls back to
     * another image when one of them is null.
     */
    String largeimage;
    String smallimage;
    String listimage;
    /**
     * urls holds one string, and nothing in this class splits it into parts.
     */
    String urls;
    String keywords;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLargeimage() {
        return largeimage;
    }

    public void setLargeimage(String largeimage) {
        this.largeimage = largeimage;
    }

    public String getSmallimage() {
        return smallimage;
    }

    public void setSmallimage(String smallimage) {
        this.smallimage = smallimage;
    }

    public String getListimage() {
        return listimage;
    }

    public void setListimage(String listimage) {
        this.listimage = listimage;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
