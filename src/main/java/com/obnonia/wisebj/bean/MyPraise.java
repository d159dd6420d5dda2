/*
 * Carries one praise record: a comment detail, a news detail, status and ltime strings, and an
 * LUser. Every member is a plain getter or setter pair with no checks or conversion.
 */
package com.obnonia.wisebj.bean;

public class MyPraise {
    DetailComment detail_comment;
    DetailNews detail_news;
    /**
     * status and ltime are kept as raw strings; nothing here parses, validates or defaults them,
     * so readers must handle null.
     */
    String  status ;
    String  ltime;
    LUser luser;

    public DetailComment getDetail_comment() {
        return detail_comment;
    }

    public void setDetail_comment(DetailComment detail_comment) {
        this.detail_comment = detail_comment;
    }

    public DetailNews getDetail_news() {
        return detail_news;
    }

    public void setDetail_news(DetailNews detail_news) {
        this.detail_news = detail_news;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLtime() {
        return ltime;
    }

    public void setLtime(String ltime) {
        this.ltime = ltime;
    }

    public LUser getLuser() {
        return luser;
    }

    public void setLuser(LUser luser) {
        this.luser = luser;
    }
}
