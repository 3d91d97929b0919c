/*
 * Result event that adds a list of OrderComment objects and an int index to the shared success
 * flag and error message. The constructor takes the index before the list.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.OrderComment;

import java.util.List;

public class GetCommentListEvent extends BaseEvent{
    public List<OrderComment> dataList;
    public int index;

    public GetCommentListEvent(boolean isSuccess, String errMsg,int index,List<OrderComment> dataList) {
        super(isSuccess, errMsg);
        this.dataList = dataList;
        this.index=index;
    }
}
