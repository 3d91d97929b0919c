/*
 * Carries the full record of one booking order. It holds the IDs linking the order to user,
 * artificer, service item, category and shop; display names and image URLs; the item price; the
 * booking date and time; the order amount split into balance, points, coupon and cash parts;
 * coupon and promotion IDs; trade data; the pay, consume, create and comment times; the comment
 * itself; a memo; and an expired flag. Each field has one setter and one getter that copy the
 * value straight in or out. Nothing is derived, totalled or checked, so every value is exactly
 * what the last setter call stored.
 */
package com.customer.enjoybeauty.entity;

/**
 * 订单详情
 * @Package com.customer.enjoybeauty.entity
 */
public class OrderDetail {

    /**
     * OrderID : 订单号
     * UserID : 用户ID
     * ArtificerID : 技师ID
     * ServiceItemID : 服务项目ID
     * ServiceCategoryID : 服务大类ID
     * ShopID : 门店ID
     * UserHeadImageUrl : 用户头像
     * Nickname : 用户昵称
     * ArtificerName : 技师名称
     * ArtificerHeadImageUrl : 技师头像
     * ServiceItemName : 服务项目名称
     * ServiceItemImageUrl : 服务项目图片
     * ServiceItemPrice : 服务项目价格
     * BookingDate : 预约日期
     * BookingTime : 预约时间
     * Amount : 订单金额
     * Status : 订单状态
     * IsUseAide : 是否使用助服卡
     * BalancePay : 余额支付
     * PointsPay : 积分支付
     * CouponsPay : 优惠券支付
     * CashPay : 现金支付
     * CouponsID : 优惠券ID
     * PromotionID : 优惠活动ID
     * PayTime : 订单支付时间
     * TradeOrderID : 交易订单ID
     * TradeMode : 交易方式
     * ConsumeTime : 订单结账时间
     * CommentTime : 订单评论时间
     * CommentContent : 订单评论内容
     * CommentScore : 订单评论分值
     * CommentImageUrl1 : 评论图片1
     * CommentImageUrl2 : 评论图片2
     * CommentImageUrl3 : 评论图片3
     * CreateTime : 订单创建时间
     * Memo : 备注
     * BookingIsExpired : 该订单的预约时间是否已过期
     */

    private long OrderID;
    /**
     * Only OrderID is long; every other ID here, UserID and ServiceItemID included, is an int
     * capped at 2,147,483,647.
     */
    private int UserID;
    private int ArtificerID;
    private int ServiceItemID;
    private int ServiceCategoryID;
    private int ShopID;
    private String UserHeadImageUrl;
    private String Nickname;
    private String ArtificerName;
    private String ArtificerHeadImageUrl;
    private String ServiceItemName;
    private String ServiceItemImageUrl;
    /**
     * Price, amount and the four payment parts are double, so sums of them carry binary rounding,
     * for example 0.1 + 0.2 gives 0.30000000000000004. Nothing in this class adds them up or
     * rounds them.
     */
    private double ServiceItemPrice;
    /**
     * BookingDate is a String while BookingTime beside it is a double; neither is parsed or
     * checked here.
     */
    private String BookingDate;
    private double BookingTime;
    private double Amount;
    /**
     * Status and TradeMode are bare int codes; this class defines no named values or checks for
     * them.
     */
    private int Status;
    /**
     * Boolean flags default to false, so an order built without calling setIsUseAide reads as not
     * using it.
     */
    private boolean IsUseAide;
    private double BalancePay;
    private double PointsPay;
    private double CouponsPay;
    private double CashPay;
    /**
     * CouponsID and PromotionID default to 0 when never set, so the class cannot tell an unset ID
     * from an ID of 0.
     */
    private int CouponsID;
    private int PromotionID;
    /**
     * PayTime, ConsumeTime, CommentTime and CreateTime are kept as Strings exactly as set, and
     * stay null until set.
     */
    private String PayTime;
    private int TradeOrderID;
    private int TradeMode;
    private String ConsumeTime;
    /**
     * The comment fields match OrderComment in name and type (String time, String content, int
     * score, three String image URLs), so they copy across one to one.
     */
    private String CommentTime;
    private String CommentContent;
    private int CommentScore;
    private String CommentImageUrl1;
    private String CommentImageUrl2;
    private String CommentImageUrl3;
    private String CreateTime;
    private String Memo;
    /**
     * Stored as given; nothing here compares BookingDate or BookingTime with the clock to derive
     * it.
     */
    private boolean BookingIsExpired;

    /**
     * Each parameter shadows its field of the same name, so every setter needs the this. prefix to
     * assign the field rather than the parameter.
     */
    public void setOrderID(long OrderID) {
        this.OrderID = OrderID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public void setArtificerID(int ArtificerID) {
        this.ArtificerID = ArtificerID;
    }

    public void setServiceItemID(int ServiceItemID) {
        this.ServiceItemID = ServiceItemID;
    }

    public void setServiceCategoryID(int ServiceCategoryID) {
        this.ServiceCategoryID = ServiceCategoryID;
    }

    public void setShopID(int ShopID) {
        this.ShopID = ShopID;
    }

    public void setUserHeadImageUrl(String UserHeadImageUrl) {
        this.UserHeadImageUrl = UserHeadImageUrl;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public void setArtificerName(String ArtificerName) {
        this.ArtificerName = ArtificerName;
    }

    public void setArtificerHeadImageUrl(String ArtificerHeadImageUrl) {
        this.ArtificerHeadImageUrl = ArtificerHeadImageUrl;
    }

    public void setServiceItemName(String ServiceItemName) {
        this.ServiceItemName = ServiceItemName;
    }

    public void setServiceItemImageUrl(String ServiceItemImageUrl) {
        this.ServiceItemImageUrl = ServiceItemImageUrl;
    }

    public void setServiceItemPrice(double ServiceItemPrice) {
        this.ServiceItemPrice = ServiceItemPrice;
    }

    public void setBookingDate(String BookingDate) {
        this.BookingDate = BookingDate;
    }

    public void setBookingTime(double BookingTime) {
        this.BookingTime = BookingTime;
    }

    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setIsUseAide(boolean IsUseAide) {
        this.IsUseAide = IsUseAide;
    }

    public void setBalancePay(double BalancePay) {
        this.BalancePay = BalancePay;
    }

    public void setPointsPay(double PointsPay) {
        this.PointsPay = PointsPay;
    }

    public void setCouponsPay(double CouponsPay) {
        this.CouponsPay = CouponsPay;
    }

    public void setCashPay(double CashPay) {
        this.CashPay = CashPay;
    }

    public void setCouponsID(int CouponsID) {
        this.CouponsID = CouponsID;
    }

    public void setPromotionID(int PromotionID) {
        this.PromotionID = PromotionID;
    }

    public void setPayTime(String PayTime) {
        this.PayTime = PayTime;
    }

    public void setTradeOrderID(int TradeOrderID) {
        this.TradeOrderID = TradeOrderID;
    }

    public void setTradeMode(int TradeMode) {
        this.TradeMode = TradeMode;
    }

    public void setConsumeTime(String ConsumeTime) {
        this.ConsumeTime = ConsumeTime;
    }

    public void setCommentTime(String CommentTime) {
        this.CommentTime = CommentTime;
    }

    public void setCommentContent(String CommentContent) {
        this.CommentContent = CommentContent;
    }

    public void setCommentScore(int CommentScore) {
        this.CommentScore = CommentScore;
    }

    public void setCommentImageUrl1(String CommentImageUrl1) {
        this.CommentImageUrl1 = CommentImageUrl1;
    }

    public void setCommentImageUrl2(String CommentImageUrl2) {
        this.CommentImageUrl2 = CommentImageUrl2;
    }

    public void setCommentImageUrl3(String CommentImageUrl3) {
        this.CommentImageUrl3 = CommentImageUrl3;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public void setBookingIsExpired(boolean BookingIsExpired) {
        this.BookingIsExpired = BookingIsExpired;
    }

    /**
     * Getters return the stored field unchanged; none computes or converts anything.
     */
    public long getOrderID() {
        return OrderID;
    }

    public int getUserID() {
        return UserID;
    }

    public int getArtificerID() {
        return ArtificerID;
    }

    public int getServiceItemID() {
        return ServiceItemID;
    }

    public int getServiceCategoryID() {
        return ServiceCategoryID;
    }

    public int getShopID() {
        return ShopID;
    }

    public String getUserHeadImageUrl() {
        return UserHeadImageUrl;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getArtificerName() {
        return ArtificerName;
    }

    public String getArtificerHeadImageUrl() {
        return ArtificerHeadImageUrl;
    }

    public String getServiceItemName() {
        return ServiceItemName;
    }

    public String getServiceItemImageUrl() {
        return ServiceItemImageUrl;
    }

    public double getServiceItemPrice() {
        return ServiceItemPrice;
    }

    public String getBookingDate() {
        return BookingDate;
    }

    public double getBookingTime() {
        return BookingTime;
    }

    public double getAmount() {
        return Amount;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * Boolean getters use the is prefix on the full field name, which yields isIsUseAide here and
     * isBookingIsExpired below.
     */
    public boolean isIsUseAide() {
        return IsUseAide;
    }

    public double getBalancePay() {
        return BalancePay;
    }

    public double getPointsPay() {
        return PointsPay;
    }

    public double getCouponsPay() {
        return CouponsPay;
    }

    public double getCashPay() {
        return CashPay;
    }

    public int getCouponsID() {
        return CouponsID;
    }

    public int getPromotionID() {
        return PromotionID;
    }

    public String getPayTime() {
        return PayTime;
    }

    public int getTradeOrderID() {
        return TradeOrderID;
    }

    public int getTradeMode() {
        return TradeMode;
    }

    public String getConsumeTime() {
        return ConsumeTime;
    }

    public String getCommentTime() {
        return CommentTime;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public int getCommentScore() {
        return CommentScore;
    }

    public String getCommentImageUrl1() {
        return CommentImageUrl1;
    }

    public String getCommentImageUrl2() {
        return CommentImageUrl2;
    }

    public String getCommentImageUrl3() {
        return CommentImageUrl3;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getMemo() {
        return Memo;
    }

    public boolean isBookingIsExpired() {
        return BookingIsExpired;
    }
}
