package com.obnonia.wisebj.bean;

import java.io.Serializable;
import java.util.List;

public class GuideBean1 implements Serializable {
    String id;
    String title;
    String type;
    String url;
    List<GuideBean2> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<GuideBean2> getChildren() {
        return children;
    }

    public void setChildren(List<GuideBean2> children) {
        this.children = children;
    }
}
