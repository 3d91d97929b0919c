/*
 * Extends the shop list entry with two counts, ArtificerTotal and ServiceItemTotal. Gson also
 * reads superclass fields, so it fills the inherited ShopItem fields as well.
 */
package com.customer.enjoybeauty.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 门店信息详情
 */
public class ShopDetail extends ShopItem {

    @SerializedName("ArtificerTotal")
    private int ArtificerTotal;
    @SerializedName("ServiceItemTotal")
    private int ServiceItemTotal;

    public void setServiceItemTotal(int ServiceItemTotal) {
        this.ServiceItemTotal = ServiceItemTotal;
    }

    public void setArtificerTotal(int ArtificerTotal) {
        this.ArtificerTotal = ArtificerTotal;
    }

    public int getServiceItemTotal() {
        return ServiceItemTotal;
    }

    public int getArtificerTotal() {
        return ArtificerTotal;
    }

}
