/*
 * Holds one shop as mapped from JSON by Gson: ID, name, city and district IDs and names,
 * coordinates, address, image URL, opening date, status, collected flag, memo, phone and industry
 * type. Each field's @SerializedName equals its own name, so the JSON key stays fixed even if the
 * Java field is renamed. Accessors store and return values unchanged with no checks. ShopDetail
 * extends this class, so changing a field here also changes what ShopDetail parses.
 */
package com.customer.enjoybeauty.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 门店列表中的项
 * @Package com.customer.enjoybeauty.entity
 */
public class ShopItem {


    /**
     * ShopID : 门店ID
     * ShopName : 门店名称
     * CityID : 所属城市ID
     * CityName : 城市名称
     * DistrictID : 门店所属区县ID
     * DistrictName : 门店所在区县名称
     * Longitude : 经度
     * Latitude : 纬度
     * Address : 地址
     * ImageUrl : 门店形象图
     * BeginDate : 门店开始营业日期
     * Status : 门店状态
     * CollectionFlag : 是否已收藏该门店
     * Memo : 备注
     * Phone : 门店电话
     * IndustryType : 行业类型
     */
    @SerializedName("ShopID")
    private int ShopID;
    /**
     * A key missing from the JSON leaves its field at the Java default: null for Strings such as
     * ShopName, and 0 for ints such as CityID.
     */
    @SerializedName("ShopName")
    private String ShopName;
    @SerializedName("CityID")
    private int CityID;
    @SerializedName("CityName")
    private String CityName;
    @SerializedName("DistrictID")
    private int DistrictID;
    @SerializedName("DistrictName")
    private String DistrictName;
    /**
     * Longitude and Latitude are primitives, so a response without them leaves both at 0.0, which
     * cannot be told apart from a real zero coordinate.
     */
    @SerializedName("Longitude")
    private double Longitude;
    @SerializedName("Latitude")
    private double Latitude;
    @SerializedName("Address")
    private String Address;
    @SerializedName("ImageUrl")
    private String ImageUrl;
    @SerializedName("BeginDate")
    private String BeginDate;
    /**
     * Status and IndustryType are bare int codes; this class defines no named values or range for
     * them.
     */
    @SerializedName("Status")
    private int Status;
    /**
     * Defaults to false when the key is absent from the JSON or the setter is never called.
     */
    @SerializedName("CollectionFlag")
    private boolean CollectionFlag;
    @SerializedName("Memo")
    private String Memo;
    /**
     * Phone is a free-form String; nothing here validates or formats it.
     */
    @SerializedName("Phone")
    private String Phone;
    @SerializedName("IndustryType")
    private int IndustryType;


    /**
     * Getters and setters copy values straight in and out; none derives or checks a value.
     */
    public boolean isCollectionFlag() {
        return CollectionFlag;
    }

    public void setCollectionFlag(boolean collectionFlag) {
        CollectionFlag = collectionFlag;
    }

    public void setShopID(int ShopID) {
        this.ShopID = ShopID;
    }

    public void setShopName(String ShopName) {
        this.ShopName = ShopName;
    }

    public void setCityID(int CityID) {
        this.CityID = CityID;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public void setDistrictID(int DistrictID) {
        this.DistrictID = DistrictID;
    }

    public void setDistrictName(String DistrictName) {
        this.DistrictName = DistrictName;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setBeginDate(String BeginDate) {
        this.BeginDate = BeginDate;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public int getShopID() {
        return ShopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public int getCityID() {
        return CityID;
    }

    public String getCityName() {
        return CityName;
    }

    public int getDistrictID() {
        return DistrictID;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public String getAddress() {
        return Address;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public int getStatus() {
        return Status;
    }

    public String getMemo() {
        return Memo;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public int getIndustryType() {
        return IndustryType;
    }

    public void setIndustryType(int industryType) {
        IndustryType = industryType;
    }
}
