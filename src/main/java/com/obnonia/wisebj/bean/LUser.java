/*
 * User record of id, name and head picture, all strings. MyComment keeps one in its pcommentuser
 * field, and values are stored as given, with no checks.
 */
package com.obnonia.wisebj.bean;

public class LUser {
    String userid;
    String userName;
    String userHeadPic;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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
