package com.customer.enjoybeauty.events;

public class GetServerTimeEvent extends BaseEvent {
    public String serverTime;
    public  int orderType;
    /**
     * The flag parameter is stored into orderType, and the time stays an unparsed string.
     */
    public GetServerTimeEvent(boolean isSuccess, String errMsg, String serverTime,int flag) {
        super(isSuccess, errMsg);
        this.serverTime = serverTime;
        this.orderType=flag;
    }
}
