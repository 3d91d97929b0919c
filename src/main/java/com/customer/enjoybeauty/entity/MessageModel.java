/*
 * Wraps one page of messages: the total, the page size, the page index and the Message list in
 * Data, each bound to its JSON key by Gson @SerializedName. Message is a static nested holder for
 * one entry's creation time, status, content, extra data, type, user ID and ID. Both classes only
 * store values and do no checks.
 */
package com.customer.enjoybeauty.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageModel {

    /**
     * Total : 0
     * PageSize : 0
     * PageIndex : 0
     * Data : [{"CreateTime":"/Date(1444297896235)/","Status":0,"Content":"string","ExtData":"技师或订单编号","MsgType":1,"UserID":0,"ID":0}]
     */
    @SerializedName("Total")
    private int Total;
    @SerializedName("PageSize")
    private int PageSize;
    @SerializedName("PageIndex")
    private int PageIndex;
    /**
     * CreateTime : /Date(1444297896235)/
     * Status : 0
     * Content : string
     * ExtData : 技师或订单编号
     * MsgType : 1
     * UserID : 0
     * ID : 0
     */
    @SerializedName("Data")
    private List<Message> Data;

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public void setData(List<Message> Data) {
        this.Data = Data;
    }

    /**
     * The paging values come straight from the JSON; nothing here checks them against the size of
     * Data.
     */
    public int getTotal() {
        return Total;
    }

    public int getPageSize() {
        return PageSize;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    /**
     * Returns null when the JSON had no Data key, because Gson leaves absent fields unset, so
     * callers check before iterating.
     */
    public List<Message> getData() {
        return Data;
    }

    /**
     * The class is static, so it can be built without an enclosing MessageModel instance, as Gson
     * does for each list element.
     */
    public static class Message {
        @SerializedName("CreateTime")
        private String CreateTime;
        @SerializedName("Status")
        private int Status;
        @SerializedName("Content")
        private String Content;
        /**
         * ExtData is a string whatever number it carries, so callers convert it themselves.
         */
        @SerializedName("ExtData")
        private String ExtData;
        /**
         * MsgType is a bare int; this class doesn't handle what its values mean.
         */
        @SerializedName("MsgType")
        private int MsgType;
        /**
         * UserID and ID are long, so values beyond the int range fit.
         */
        @SerializedName("UserID")
        private long UserID;
        @SerializedName("ID")
        private long ID;

        public void setID(long ID) {
            this.ID = ID;
        }

        public void setUserID(long UserID) {
            this.UserID = UserID;
        }

        public void setMsgType(int MsgType) {
            this.MsgType = MsgType;
        }

        public void setExtData(String ExtData) {
            this.ExtData = ExtData;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public long getID() {
            return ID;
        }

        public long getUserID() {
            return UserID;
        }

        public int getMsgType() {
            return MsgType;
        }

        public String getExtData() {
            return ExtData;
        }

        public String getContent() {
            return Content;
        }

        public int getStatus() {
            return Status;
        }

        public String getCreateTime() {
            return CreateTime;
        }
    }
}
