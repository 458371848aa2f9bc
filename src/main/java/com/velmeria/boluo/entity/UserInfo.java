package com.velmeria.boluo.entity;

/**
 * The logged-in user as the server sends it; stored as JSON under "userInfo".
 */
public class UserInfo {
    private int id;
    private String userName;
    private String nickName;
    private int sex;
    private String birthday;

    public String getUserName() {
        return userName;
    }

    public int getSex() {
        return sex;
    }
}
