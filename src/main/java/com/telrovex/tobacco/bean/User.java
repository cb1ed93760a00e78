package com.telrovex.tobacco.bean;

/**
 * The logged-in user as the server returns it; the token goes into the Authorization header.
 */
public class User {
    private long userId;
    private String token;
    private String phonenumber;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }
}
