/*
 * Holds one comment left on an order: the order, user, service item, artificer and category IDs,
 * the display names and image URLs of the commenter, artificer and item, and the comment's time,
 * score, text and up to three image URLs. Every member is a private field with a getter and setter
 * that store and return the value unchanged, with no validation. A String that is never set stays
 * null and a number stays 0.
 */
package com.customer.enjoybeauty.entity;

/**
 * 商品评论
 */

public class OrderComment {

    /**
     * OrderID, UserID and ServiceItemID are long here, while ArtificerID and ServiceCategoryID are
     * int. OrderDetail keeps UserID and ServiceItemID as int, so copying from it widens
     * implicitly, but copying into it needs an explicit cast.
     */
    private long OrderID;
    private long UserID;
    private long ServiceItemID;
    private int ArtificerID;
    private int ServiceCategoryID;
    private String UserHeadImageUrl;
    private String Nickname;
    private String ArtificerName;
    private String ArtificerHeadImageUrl;
    private String ServiceItemName;
    private String ServiceItemImageUrl;
    /**
     * The time is kept as the raw String given to the setter; nothing here parses it or checks its
     * format.
     */
    private String CommentTime;
    /**
     * Score is a plain int with no range check, so any value passed to setCommentScore is stored
     * as is, negatives included.
     */
    private int CommentScore;
    private String CommentContent;
    /**
     * Three fixed slots rather than a list; a slot that is never set stays null.
     */
    private String CommentImageUrl1;
    private String CommentImageUrl2;
    private String CommentImageUrl3;

    public long getOrderID() {
        return OrderID;
    }

    public void setOrderID(long orderID) {
        OrderID = orderID;
    }

    public long getUserID() {
        return UserID;
    }

    public void setUserID(long userID) {
        UserID = userID;
    }

    public int getArtificerID() {
        return ArtificerID;
    }

    public void setArtificerID(int artificerID) {
        ArtificerID = artificerID;
    }

    public long getServiceItemID() {
        return ServiceItemID;
    }

    public void setServiceItemID(long serviceItemID) {
        ServiceItemID = serviceItemID;
    }

    public int getServiceCategoryID() {
        return ServiceCategoryID;
    }

    public void setServiceCategoryID(int serviceCategoryID) {
        ServiceCategoryID = serviceCategoryID;
    }

    public String getUserHeadImageUrl() {
        return UserHeadImageUrl;
    }

    public void setUserHeadImageUrl(String userHeadImageUrl) {
        UserHeadImageUrl = userHeadImageUrl;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getArtificerName() {
        return ArtificerName;
    }

    public void setArtificerName(String artificerName) {
        ArtificerName = artificerName;
    }

    public String getArtificerHeadImageUrl() {
        return ArtificerHeadImageUrl;
    }

    public void setArtificerHeadImageUrl(String artificerHeadImageUrl) {
        ArtificerHeadImageUrl = artificerHeadImageUrl;
    }

    public String getServiceItemName() {
        return ServiceItemName;
    }

    public void setServiceItemName(String serviceItemName) {
        ServiceItemName = serviceItemName;
    }

    public String getServiceItemImageUrl() {
        return ServiceItemImageUrl;
    }

    public void setServiceItemImageUrl(String serviceItemImageUrl) {
        ServiceItemImageUrl = serviceItemImageUrl;
    }

    public String getCommentTime() {
        return CommentTime;
    }

    public void setCommentTime(String commentTime) {
        CommentTime = commentTime;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    public int getCommentScore() {
        return CommentScore;
    }

    public void setCommentScore(int commentScore) {
        CommentScore = commentScore;
    }

    public String getCommentImageUrl1() {
        return CommentImageUrl1;
    }

    public void setCommentImageUrl1(String commentImageUrl1) {
        CommentImageUrl1 = commentImageUrl1;
    }

    public String getCommentImageUrl2() {
        return CommentImageUrl2;
    }

    public void setCommentImageUrl2(String commentImageUrl2) {
        CommentImageUrl2 = commentImageUrl2;
    }

    public String getCommentImageUrl3() {
        return CommentImageUrl3;
    }

    public void setCommentImageUrl3(String commentImageUrl3) {
        CommentImageUrl3 = commentImageUrl3;
    }
}
