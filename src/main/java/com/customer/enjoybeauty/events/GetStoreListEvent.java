/*
 * Result event that adds a list of ShopItem objects to the shared success flag and error message;
 * the list is stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.ShopItem;

import java.util.List;

public class GetStoreListEvent extends BaseEvent{
    public List<ShopItem> storeList;

    public GetStoreListEvent(boolean isSuccess, String errMsg,List<ShopItem> storeList) {
        super(isSuccess, errMsg);
        this.storeList=storeList;
    }
}
