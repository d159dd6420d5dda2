/*
 * Groups NewsBean items under a template string. Seven holds a list of these per date, and
 * FileUtils writes and reads them as JSON.
 */
package com.obnonia.wisebj.bean;

import java.util.List;

public class News {
    String template;
    List<NewsBean> news;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public List<NewsBean> getNews() {
        return news;
    }

    public void setNews(List<NewsBean> news) {
        this.news = news;
    }
}
