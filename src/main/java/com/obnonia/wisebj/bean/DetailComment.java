/*
 * Holds a comment's text together with the name and head picture of its user, all as plain
 * strings. MyComment and OtherComment each keep one in their pcomment field.
 */
package com.obnonia.wisebj.bean;

public class DetailComment {
    String comment;
    String userName;
    String userHeadPic;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadPic() {
        return userHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        this.userHeadPic = userHeadPic;
    }
}
