/*
 * Holds one entry of a comment list: its own cid, text and time string, plus a DetailComment
 * (pcomment), an LUser (pcommentuser) and a DetailNews (detail).
 */
package com.obnonia.wisebj.bean;

public class MyComment {
    String cid;
    String comment;
    /**
     * comment_time is kept as an unparsed string, so any ordering or formatting by time is left to
     * whoever reads it.
     */
    String comment_time;
    /**
     * pcomment, pcommentuser and detail start as null and stay null unless set; nothing here
     * supplies defaults, so readers must check before use.
     */
    DetailComment pcomment;
    LUser pcommentuser;
    DetailNews detail;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public DetailComment getPcomment() {
        return pcomment;
    }

    public void setPcomment(DetailComment pcomment) {
        this.pcomment = pcomment;
    }

    public LUser getPcommentuser() {
        return pcommentuser;
    }

    public void setPcommentuser(LUser pcommentuser) {
        this.pcommentuser = pcommentuser;
    }

    public DetailNews getDetail() {
        return detail;
    }

    public void setDetail(DetailNews detail) {
        this.detail = detail;
    }
}
