/*
 * Result event that adds a server time string and an int order type to the shared success flag and
 * error message, each set once in the constructor.
 */
package com.customer.enjoybeauty.events;

public class GetServerTimeEvent extends BaseEvent {
    public String serverTime;
    public  int orderType;
    /**
     * The time stays an unparsed string.
     */
    public GetServerTimeEvent(boolean isSuccess, String errMsg, String serverTime,int orderType) {
        super(isSuccess, errMsg);
        this.serverTime = serverTime;
        this.orderType=orderType;
    }
}
