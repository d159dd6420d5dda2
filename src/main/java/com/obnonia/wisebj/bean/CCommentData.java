/*
 * Plain holder for one comment: the user who wrote it, the comment time kept as a string, and the
 * text, with a getter and setter for each field.
 */
package com.obnonia.wisebj.bean;

public class CCommentData {
    LUser user;
    String comment_time;
    String comment;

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
}
