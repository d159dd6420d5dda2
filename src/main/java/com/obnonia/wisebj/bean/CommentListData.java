/*
 * Comment list item that adds four string fields (cid, likes, ccomments, clicked) with accessors
 * to whatever CCommentData holds. Values are stored exactly as given, with no parsing of the
 * counts and no checks.
 */
package com.obnonia.wisebj.bean;

public class CommentListData extends CCommentData {
    String cid;
    String likes;
    String ccomments;
    String clicked;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getCcomments() {
        return ccomments;
    }

    public void setCcomments(String ccomments) {
        this.ccomments = ccomments;
    }

    public String getClicked() {
        return clicked;
    }

    public void setClicked(String clicked) {
        this.clicked = clicked;
    }
}
