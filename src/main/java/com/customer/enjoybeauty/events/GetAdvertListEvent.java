/*
 * Result event that adds a list of Advert objects to the shared success flag and error message;
 * the list is stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.Advert;

import java.util.List;

public class GetAdvertListEvent  extends BaseEvent{
    public List<Advert> advertList;
    public GetAdvertListEvent(boolean isSuccess, String errMsg,List<Advert> advertList) {
        super(isSuccess, errMsg);
        this.advertList=advertList;
    }
}
