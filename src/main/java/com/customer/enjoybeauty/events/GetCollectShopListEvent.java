/*
 * Result event that adds a list of ShopItem objects to the shared success flag and error message;
 * the list is stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.ShopItem;

import java.util.List;

public class GetCollectShopListEvent extends BaseEvent {
    public List<ShopItem> dataList;

    public GetCollectShopListEvent(boolean isSuccess, String errMsg,List<ShopItem> dataList) {
        super(isSuccess, errMsg);
        this.dataList=dataList;
    }
}
