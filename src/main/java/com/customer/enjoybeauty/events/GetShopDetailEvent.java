/*
 * Result event that adds one ShopDetail object to the shared success flag and error message,
 * stored as passed.
 */
package com.customer.enjoybeauty.events;

import com.customer.enjoybeauty.entity.ShopDetail;

public class GetShopDetailEvent extends BaseEvent {
    public ShopDetail shopDetail;

    public GetShopDetailEvent(boolean isSuccess, String errMsg,  ShopDetail shopDetail) {
        super(isSuccess, errMsg);

        this.shopDetail = shopDetail;
    }
}
