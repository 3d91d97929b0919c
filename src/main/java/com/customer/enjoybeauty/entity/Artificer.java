/*
 * Holds one Artificer record: shop, profile, contact, schedule and rating fields, each bound to
 * its JSON key by Gson @SerializedName. It travels between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle all 26 fields in one fixed order, and the
 * platform uses CREATOR to rebuild instances from a Parcel. The getters and setters copy values in
 * and out with no checks or conversion.
 */
package com.customer.enjoybeauty.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable lets instances be written into a Parcel, as Bundles and Intents do when they carry
 * them.
 */
public class Artificer implements Parcelable{

    /**
     * CityID : 0
     * CollectionFlag : false
     * ArtificerID : 0
     * ShopID : 0
     * ShopName : string
     * ArtificerName : string
     * HeadImageUrl : string
     * Level : 0
     * Hometown : string
     * Loving : string
     * Constellation : string
     * Mobile : string
     * Sex : 0
     * IsMarried : 0
     * Birthday : /Date(1426412330183)/
     * IDCard : string
     * Wechat : string
     * QQ : string
     * GoToWorkTime : 0
     * GoOffWorkTime : 0
     * ServiceCount : 0
     * OrderCount : 0
     * CommentScore : 0
     * CommentNum : 0
     * Memo : string
     * AlbumUrlString : string
     */
    @SerializedName("CityID")
    private int CityID;
    /**
     * Gson fills this from a JSON boolean, but the Parcel stores it as a single byte.
     */
    @SerializedName("CollectionFlag")
    private boolean CollectionFlag;
    @SerializedName("ArtificerID")
    private int ArtificerID;
    @SerializedName("ShopID")
    private int ShopID;

    @SerializedName("ShopName")
    private String ShopName;
    @SerializedName("ArtificerName")
    private String ArtificerName;
    @SerializedName("HeadImageUrl")
    private String HeadImageUrl;
    @SerializedName("Level")
    private int Level;
    @SerializedName("Hometown")
    private String Hometown;
    @SerializedName("Loving")
    private String Loving;
    @SerializedName("Constellation")
    private String Constellation;
    @SerializedName("Mobile")
    private String Mobile;
    @SerializedName("Sex")
    private int Sex;
    /**
     * IsMarried is an int rather than a boolean, so it keeps whatever number the JSON holds.
     */
    @SerializedName("IsMarried")
    private int IsMarried;
    /**
     * Birthday stays as the raw JSON string shown in the sample above; nothing in this class
     * parses it.
     */
    @SerializedName("Birthday")
    private String Birthday;
    @SerializedName("IDCard")
    private String IDCard;
    @SerializedName("Wechat")
    private String Wechat;
    @SerializedName("QQ")
    private String QQ;
    /**
     * Both work times are doubles, so fractional values from the JSON survive.
     */
    @SerializedName("GoToWorkTime")
    private double GoToWorkTime;
    @SerializedName("GoOffWorkTime")
    private double GoOffWorkTime;
    @SerializedName("ServiceCount")
    private int ServiceCount;
    @SerializedName("OrderCount")
    private int OrderCount;
    /**
     * CommentScore is a double, while CommentNum is an int count.
     */
    @SerializedName("CommentScore")
    private double CommentScore;
    @SerializedName("CommentNum")
    private int CommentNum;
    @SerializedName("Memo")
    private String Memo;
    /**
     * AlbumUrlString is kept as one string and is not split into a list here.
     */
    @SerializedName("AlbumUrlString")
    private String AlbumUrlString;

    public int getCityID() {
        return CityID;
    }

    public void setCityID(int CityID) {
        this.CityID = CityID;
    }

    /**
     * The boolean getter uses the is-prefix form, unlike the get-prefix used for every other
     * field.
     */
    public boolean isCollectionFlag() {
        return CollectionFlag;
    }

    public void setCollectionFlag(boolean CollectionFlag) {
        this.CollectionFlag = CollectionFlag;
    }

    public void setArtificerID(int ArtificerID) {
        this.ArtificerID = ArtificerID;
    }

    public void setShopID(int ShopID) {
        this.ShopID = ShopID;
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

    public void setHometown(String Hometown) {
        this.Hometown = Hometown;
    }

    public void setLoving(String Loving) {
        this.Loving = Loving;
    }

    public void setConstellation(String Constellation) {
        this.Constellation = Constellation;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public void setIsMarried(int IsMarried) {
        this.IsMarried = IsMarried;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public void setWechat(String Wechat) {
        this.Wechat = Wechat;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public void setGoToWorkTime(double GoToWorkTime) {
        this.GoToWorkTime = GoToWorkTime;
    }

    public void setGoOffWorkTime(double GoOffWorkTime) {
        this.GoOffWorkTime = GoOffWorkTime;
    }

    public void setServiceCount(int ServiceCount) {
        this.ServiceCount = ServiceCount;
    }

    public void setOrderCount(int OrderCount) {
        this.OrderCount = OrderCount;
    }

    public void setCommentScore(double CommentScore) {
        this.CommentScore = CommentScore;
    }

    public void setCommentNum(int CommentNum) {
        this.CommentNum = CommentNum;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public void setAlbumUrlString(String AlbumUrlString) {
        this.AlbumUrlString = AlbumUrlString;
    }

    public int getArtificerID() {
        return ArtificerID;
    }

    public int getShopID() {
        return ShopID;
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

    public String getHometown() {
        return Hometown;
    }

    public String getLoving() {
        return Loving;
    }

    public String getConstellation() {
        return Constellation;
    }

    public String getMobile() {
        return Mobile;
    }

    public int getSex() {
        return Sex;
    }

    public int getIsMarried() {
        return IsMarried;
    }

    public String getBirthday() {
        return Birthday;
    }

    public String getIDCard() {
        return IDCard;
    }

    public String getWechat() {
        return Wechat;
    }

    public String getQQ() {
        return QQ;
    }

    public double getGoToWorkTime() {
        return GoToWorkTime;
    }

    public double getGoOffWorkTime() {
        return GoOffWorkTime;
    }

    public int getServiceCount() {
        return ServiceCount;
    }

    public int getOrderCount() {
        return OrderCount;
    }

    public double getCommentScore() {
        return CommentScore;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public String getMemo() {
        return Memo;
    }

    public String getAlbumUrlString() {
        return AlbumUrlString;
    }

    public String getShopName() {
        return ShopName;
    }

    /**
     * Unlike the other setters, the parameter differs from the field only in case, so the bare
     * capitalised name refers to the field.
     */
    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Fields are written in exactly the order the Parcel constructor reads them. Adding, removing
     * or reordering a field in one method without the other shifts every later read onto the wrong
     * bytes; for example, reading ShopName before ShopID would take an int's bytes as a string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.CityID);
        // true is written as 1 and false as 0.
        dest.writeByte(this.CollectionFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ArtificerID);
        dest.writeInt(this.ShopID);
        // writeString accepts null and readString returns null, so strings absent from the JSON
        // round-trip as null.
        dest.writeString(this.ShopName);
        dest.writeString(this.ArtificerName);
        dest.writeString(this.HeadImageUrl);
        dest.writeInt(this.Level);
        dest.writeString(this.Hometown);
        dest.writeString(this.Loving);
        dest.writeString(this.Constellation);
        dest.writeString(this.Mobile);
        dest.writeInt(this.Sex);
        dest.writeInt(this.IsMarried);
        dest.writeString(this.Birthday);
        dest.writeString(this.IDCard);
        dest.writeString(this.Wechat);
        dest.writeString(this.QQ);
        // The doubles go through writeDouble and readDouble, so fractional values are kept
        // exactly.
        dest.writeDouble(this.GoToWorkTime);
        dest.writeDouble(this.GoOffWorkTime);
        dest.writeInt(this.ServiceCount);
        dest.writeInt(this.OrderCount);
        dest.writeDouble(this.CommentScore);
        dest.writeInt(this.CommentNum);
        dest.writeString(this.Memo);
        dest.writeString(this.AlbumUrlString);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this empty
     * one keeps new Artificer() available.
     */
    public Artificer() {
    }

    /**
     * Reads in the same order as writeToParcel; being protected, it is reached from outside the
     * package and subclasses only through CREATOR.
     */
    protected Artificer(Parcel in) {
        this.CityID = in.readInt();
        // Any nonzero byte reads back as true.
        this.CollectionFlag = in.readByte() != 0;
        this.ArtificerID = in.readInt();
        this.ShopID = in.readInt();
        this.ShopName = in.readString();
        this.ArtificerName = in.readString();
        this.HeadImageUrl = in.readString();
        this.Level = in.readInt();
        this.Hometown = in.readString();
        this.Loving = in.readString();
        this.Constellation = in.readString();
        this.Mobile = in.readString();
        this.Sex = in.readInt();
        this.IsMarried = in.readInt();
        this.Birthday = in.readString();
        this.IDCard = in.readString();
        this.Wechat = in.readString();
        this.QQ = in.readString();
        this.GoToWorkTime = in.readDouble();
        this.GoOffWorkTime = in.readDouble();
        this.ServiceCount = in.readInt();
        this.OrderCount = in.readInt();
        this.CommentScore = in.readDouble();
        this.CommentNum = in.readInt();
        this.Memo = in.readString();
        this.AlbumUrlString = in.readString();
    }

    /**
     * The platform looks this static field up by the name CREATOR. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<Artificer> CREATOR = new Parcelable.Creator<Artificer>() {
        public Artificer createFromParcel(Parcel source) {
            return new Artificer(source);
        }

        public Artificer[] newArray(int size) {
            return new Artificer[size];
        }
    };
}
