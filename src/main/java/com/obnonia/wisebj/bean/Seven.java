/*
 * Holds the News groups for one day. FileUtils.getDir fills date with the cache file's name, which
 * is a yyyy-MM-dd string there.
 */
package com.obnonia.wisebj.bean;

import java.util.List;

public class Seven {
    String date;
    List<News> data;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<News> getData() {
        return data;
    }

    public void setData(List<News> data) {
        this.data = data;
    }
}
