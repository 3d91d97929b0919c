/*
 * Holds the logged-in user's credentials and profile. Only the ID and token have setters, and
 * GetUserInfoJob uses them to carry the credentials over onto a newly parsed profile.
 */
package com.customer.enjoybeauty.entity;

/**
 * 用户: the login (UserID, Token) and the profile.
 */
public class User {
    private long UserID;
    /**
     * Starts as an empty string, not null, so a newly constructed User sends an empty Token
     * parameter.
     */
    private String Token = "";
    private String Nickname;
    private String TrueName;
    private String Sex;
    private String Birthday;
    private String HeadImageUrl;
    private String Mobile;
    private int PointsBalance;
    private double Balance;

    public long getUserID() {
        return UserID;
    }

    public void setUserID(long UserID) {
        this.UserID = UserID;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getTrueName() {
        return TrueName;
    }

    public String getSex() {
        return Sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public String getHeadImageUrl() {
        return HeadImageUrl;
    }

    public String getMobile() {
        return Mobile;
    }

    public int getPointsBalance() {
        return PointsBalance;
    }

    public double getBalance() {
        return Balance;
    }
}
