/*
 * Groups three search result lists: news and democracy both hold NewsBean items, while policy
 * holds GuideBeanS3 items.
 */
package com.obnonia.wisebj.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also needs the list objects and their elements to be
 * serializable.
 */
public class SeachBean implements Serializable{
    List<NewsBean> news;
    List<NewsBean> democracy;
    List<GuideBeanS3> policy;

    public List<NewsBean> getNews() {
        return news;
    }

    public void setNews(List<NewsBean> news) {
        this.news = news;
    }

    public List<NewsBean> getDemocracy() {
        return democracy;
    }

    public void setDemocracy(List<NewsBean> democracy) {
        this.democracy = democracy;
    }

    public List<GuideBeanS3> getPolicy() {
        return policy;
    }

    public void setPolicy(List<GuideBeanS3> policy) {
        this.policy = policy;
    }
}
