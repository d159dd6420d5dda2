package com.obnonia.wisebj.bean;

public class OtherComment {
    String cid;
    LUser user;
    String comment_time;
    String comment;
    DetailComment pcomment;
    DetailNews detail;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public LUser getUser() {
        return user;
    }

    public void setUser(LUser user) {
        this.user = user;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public DetailComment getPcomment() {
        return pcomment;
    }

    public void setPcomment(DetailComment pcomment) {
        this.pcomment = pcomment;
    }

    public DetailNews getDetail() {
        return detail;
    }

    public void setDetail(DetailNews detail) {
        this.detail = detail;
    }
}
