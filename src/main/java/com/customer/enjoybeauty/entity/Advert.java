package com.customer.enjoybeauty.entity;

/**
 * 广告: Target 1 web URL in Location, 2 shop id, 3 artificer id, 4 item id.
 */
public class Advert {
    private String ImageUrl;
    private int Target;
    private String Location;

    public String getImageUrl() {
        return ImageUrl;
    }

    public int getTarget() {
        return Target;
    }

    public String getLocation() {
        return Location;
    }
}
