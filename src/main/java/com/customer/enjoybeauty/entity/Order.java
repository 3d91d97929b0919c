/*
 * Plain holder for one order. It carries the IDs of the user, Artificer, service item, category
 * and shop, plus display names, image URLs, price, booking day and time, amount, status, memo, an
 * expiry flag and the shop name. The fields carry no @SerializedName, so anything mapping JSON
 * onto them by field name needs keys spelled exactly like the fields, as in the sample above. The
 * accessors copy values in and out without checks.
 */
package com.customer.enjoybeauty.entity;

public class Order {

    /**
     * OrderID : 0
     * UserID : 0
     * ArtificerID : 0
     * ServiceItemID : 0
     * ServiceCategoryID : 0
     * ShopID : 0
     * UserHeadImageUrl : string
     * Nickname : string
     * ArtificerName : string
     * ArtificerHeadImageUrl : string
     * ServiceItemName : string
     * ServiceItemImageUrl : string
     * ServiceItemPrice : 0
     * BookingDate : /Date(1443445536038)/
     * BookingTime : 0
     * Amount : 0
     * Status : 0
     * CreateTime : /Date(1443445536038)/
     * Memo : string
     * BookingIsExpired : false
     * ShopName : string
     */
    private long OrderID;
    /**
     * OrderID, UserID and ServiceItemID are long, while the Artificer, category and shop IDs are
     * int and must fit the int range.
     */
    private long UserID;
    private int ArtificerID;
    private long ServiceItemID;
    private int ServiceCategoryID;
    private int ShopID;
    /**
     * The user and Artificer image URLs are separate fields, kept apart from the service item's
     * image.
     */
    private String UserHeadImageUrl;
    private String Nickname;
    private String ArtificerName;
    private String ArtificerHeadImageUrl;
    private String ServiceItemName;
    private String ServiceItemImageUrl;
    /**
     * The price and amount are doubles stored as received; nothing here rounds them or checks one
     * against the other.
     */
    private double ServiceItemPrice;
    /**
     * BookingDate and CreateTime stay as raw strings in the sample's format; no parsing happens in
     * this class.
     */
    private String BookingDate;
    /**
     * BookingTime is a separate double, not part of the BookingDate string.
     */
    private double BookingTime;
    private double Amount;
    /**
     * Status is a bare int with no constants or range checks here.
     */
    private int Status;
    private String CreateTime;
    private String Memo;
    /**
     * BookingIsExpired is a stored flag, not computed from BookingDate.
     */
    private boolean BookingIsExpired;
    private String ShopName;

    public long getOrderID() {
        return OrderID;
    }

    /**
     * The setters take lowerCamel parameters, so the unqualified capitalised name always refers to
     * the field.
     */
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

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int shopID) {
        ShopID = shopID;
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

    public double getServiceItemPrice() {
        return ServiceItemPrice;
    }

    public void setServiceItemPrice(double serviceItemPrice) {
        ServiceItemPrice = serviceItemPrice;
    }

    public String getBookingDate() {
        return BookingDate;
    }

    public void setBookingDate(String bookingDate) {
        BookingDate = bookingDate;
    }

    public double getBookingTime() {
        return BookingTime;
    }

    public void setBookingTime(double bookingTime) {
        BookingTime = bookingTime;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    /**
     * The is-prefix plus the field name gives the doubled "Is" in this getter's name.
     */
    public boolean isBookingIsExpired() {
        return BookingIsExpired;
    }

    public void setBookingIsExpired(boolean bookingIsExpired) {
        BookingIsExpired = bookingIsExpired;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }
}
