/*
 * Describes one bookable service item together with its shop, artificer, price, duration,
 * counters, and collected, needs-aide and enabled flags. It can be filled through setters or
 * through Android's Parcel mechanism, so it can be passed between components. writeToParcel
 * flattens every field into a Parcel in a fixed sequence. CREATOR rebuilds an instance through the
 * protected Parcel constructor, which reads the same sequence back. The one invariant is that the
 * write and read orders stay identical; the getters and setters do no checking.
 */
package com.customer.enjoybeauty.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务项目
 */

public class ServiceItem implements Parcelable{
    /**
     * ShopName : 门店名称
     * ArtificerName : 技师名称
     * HeadImageUrl : 技师头像
     * Level : 技师职位等级
     * OrderCount : 该服务项目的被预约次数
     * CommentScore : 该服务项目的客户评价分
     * CollectionFlag : 是否已收藏
     * ServiceItemID : 序号ID
     * ArtificerID : 技师ID
     * ShopID : 门店ID
     * ServiceCategoryID : 服务项目大类编号
     * ServiceItemName : 服务项目名称
     * ImageUrl : 服务项目图片
     * Price : 服务项目原价
     * ServiceTime : 服务项目耗时
     * IsNeedAide : 服务项目是否需要助服
     * AllowUsePoints : 服务项目允许使用积累最大点数
     * PromotionID : 服务项目参与的优惠活动编号
     * ConsumeTotal : 服务项目被消费总数
     * CommentTotal : 服务项目被评论总数
     * IsEnable : 该项目是否启用
     * Memo : 项目说明
     */

    public static final Creator<ServiceItem> CREATOR = new Creator<ServiceItem>() {
        // Android looks up this public static CREATOR field to unparcel the class.
        // createFromParcel hands the Parcel straight to the protected constructor.
        @Override
        public ServiceItem createFromParcel(Parcel source) {
            return new ServiceItem(source);
        }

        // Only allocates; every slot in the returned array is null until the caller fills it.
        @Override
        public ServiceItem[] newArray(int size) {
            return new ServiceItem[size];
        }
    };

    private String ShopName;
    private String ArtificerName;
    private String HeadImageUrl;
    private int Level;
    private int OrderCount;
    private double CommentScore;
    /**
     * Boolean fields travel through the Parcel as one byte each, because writeToParcel writes them
     * with writeByte.
     */
    private boolean CollectionFlag;
    private int ServiceItemID;
    private int ArtificerID;
    private int ShopID;
    private int ServiceCategoryID;
    private String ServiceItemName;
    private String ImageUrl;
    /**
     * Price is a double and ServiceTime an int; both are stored and parcelled as given, with no
     * unit conversion.
     */
    private double Price;
    private int ServiceTime;
    private boolean IsNeedAide;
    private int AllowUsePoints;
    private int PromotionID;
    private int ConsumeTotal;
    private int CommentTotal;
    private boolean IsEnable;
    private String Memo;

    public void setShopName(String ShopName) {
        this.ShopName = ShopName;
    }

    public void setArtificerName(String ArtificerName) {
        this.ArtificerName = ArtificerName;
    }

    public void setHeadImageUrl(String HeadImageUrl) {
        this.HeadImageUrl = HeadImageUrl;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public void setOrderCount(int OrderCount) {
        this.OrderCount = OrderCount;
    }

    public void setCommentScore(double CommentScore) {
        this.CommentScore = CommentScore;
    }

    public void setCollectionFlag(boolean CollectionFlag) {
        this.CollectionFlag = CollectionFlag;
    }

    public void setServiceItemID(int ServiceItemID) {
        this.ServiceItemID = ServiceItemID;
    }

    public void setArtificerID(int ArtificerID) {
        this.ArtificerID = ArtificerID;
    }

    public void setShopID(int ShopID) {
        this.ShopID = ShopID;
    }

    public void setServiceCategoryID(int ServiceCategoryID) {
        this.ServiceCategoryID = ServiceCategoryID;
    }

    public void setServiceItemName(String ServiceItemName) {
        this.ServiceItemName = ServiceItemName;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public void setServiceTime(int ServiceTime) {
        this.ServiceTime = ServiceTime;
    }

    public void setIsNeedAide(boolean IsNeedAide) {
        this.IsNeedAide = IsNeedAide;
    }

    public void setAllowUsePoints(int AllowUsePoints) {
        this.AllowUsePoints = AllowUsePoints;
    }

    public void setPromotionID(int PromotionID) {
        this.PromotionID = PromotionID;
    }

    public void setConsumeTotal(int ConsumeTotal) {
        this.ConsumeTotal = ConsumeTotal;
    }

    public void setCommentTotal(int CommentTotal) {
        this.CommentTotal = CommentTotal;
    }

    public void setIsEnable(boolean IsEnable) {
        this.IsEnable = IsEnable;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getArtificerName() {
        return ArtificerName;
    }

    public String getHeadImageUrl() {
        return HeadImageUrl;
    }

    public int getLevel() {
        return Level;
    }

    public int getOrderCount() {
        return OrderCount;
    }

    public double getCommentScore() {
        return CommentScore;
    }

    public boolean isCollectionFlag() {
        return CollectionFlag;
    }

    public int getServiceItemID() {
        return ServiceItemID;
    }

    public int getArtificerID() {
        return ArtificerID;
    }

    public int getShopID() {
        return ShopID;
    }

    public int getServiceCategoryID() {
        return ServiceCategoryID;
    }

    public String getServiceItemName() {
        return ServiceItemName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public double getPrice() {
        return Price;
    }

    public int getServiceTime() {
        return ServiceTime;
    }

    public boolean isIsNeedAide() {
        return IsNeedAide;
    }

    public int getAllowUsePoints() {
        return AllowUsePoints;
    }

    public int getPromotionID() {
        return PromotionID;
    }

    public int getConsumeTotal() {
        return ConsumeTotal;
    }

    public int getCommentTotal() {
        return CommentTotal;
    }

    public boolean isIsEnable() {
        return IsEnable;
    }

    public String getMemo() {
        return Memo;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so no content flag is set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 22 fields in a fixed order: Strings with writeString, ints and doubles directly,
     * and booleans as a 1 or 0 byte. A Parcel has no field tags, so this sequence must match the
     * Parcel constructor line for line. Adding, removing or reordering a field on one side only
     * would shift every later read onto the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ShopName);
        dest.writeString(this.ArtificerName);
        dest.writeString(this.HeadImageUrl);
        dest.writeInt(this.Level);
        dest.writeInt(this.OrderCount);
        dest.writeDouble(this.CommentScore);
        // For example, a true CollectionFlag is written as byte 1, and the constructor reads it
        // back as 1 != 0, which is true.
        dest.writeByte(this.CollectionFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ServiceItemID);
        dest.writeInt(this.ArtificerID);
        dest.writeInt(this.ShopID);
        dest.writeInt(this.ServiceCategoryID);
        dest.writeString(this.ServiceItemName);
        dest.writeString(this.ImageUrl);
        dest.writeDouble(this.Price);
        dest.writeInt(this.ServiceTime);
        dest.writeByte(this.IsNeedAide ? (byte) 1 : (byte) 0);
        dest.writeInt(this.AllowUsePoints);
        dest.writeInt(this.PromotionID);
        dest.writeInt(this.ConsumeTotal);
        dest.writeInt(this.CommentTotal);
        dest.writeByte(this.IsEnable ? (byte) 1 : (byte) 0);
        dest.writeString(this.Memo);
    }

    /**
     * Leaves Strings null, numbers 0 and flags false for the setters to fill.
     */
    public ServiceItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null String written by
     * writeString comes back as null from readString.
     */
    protected ServiceItem(Parcel in) {
        this.ShopName = in.readString();
        this.ArtificerName = in.readString();
        this.HeadImageUrl = in.readString();
        this.Level = in.readInt();
        this.OrderCount = in.readInt();
        this.CommentScore = in.readDouble();
        // Any non-zero byte reads as true, so only the 0 written for false maps back to false.
        this.CollectionFlag = in.readByte() != 0;
        this.ServiceItemID = in.readInt();
        this.ArtificerID = in.readInt();
        this.ShopID = in.readInt();
        this.ServiceCategoryID = in.readInt();
        this.ServiceItemName = in.readString();
        this.ImageUrl = in.readString();
        this.Price = in.readDouble();
        this.ServiceTime = in.readInt();
        this.IsNeedAide = in.readByte() != 0;
        this.AllowUsePoints = in.readInt();
        this.PromotionID = in.readInt();
        this.ConsumeTotal = in.readInt();
        this.CommentTotal = in.readInt();
        this.IsEnable = in.readByte() != 0;
        this.Memo = in.readString();
    }
}
