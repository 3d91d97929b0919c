/*
 * Result event that adds a list of BalanceLog entries to the shared success flag and error
 * message; the list is stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.BalanceLog;

import java.util.List;

public class GetBalanceLogEvent extends BaseEvent {
    public List<BalanceLog> balanceLogList;
    public GetBalanceLogEvent(boolean isSuccess, String errMsg, List<BalanceLog> balanceLogList) {
        super(isSuccess, errMsg);
        this.balanceLogList=balanceLogList;
    }
}
