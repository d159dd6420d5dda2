/*
 * Comment entry that adds a cid, a DetailComment and a DetailNews to CCommentData's fields. Unlike
 * MyComment, it has no time string and no LUser.
 */
package com.obnonia.wisebj.bean;

public class OtherComment extends CCommentData {
    String cid;
    DetailComment pcomment;
    DetailNews detail;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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
