/*
 * Holds one service category: a numeric ID, a name, an image URL and memo text. Plain setters and
 * getters expose these with no validation. Unset Strings stay null and the ID stays 0.
 */
package com.customer.enjoybeauty.entity;

/**
 * 服务大类
 */

public class ServiceCategory {

    /**
     * ImageUrl : 服务大类Logo
     * ID : 服务大类ID
     * Name : 服务大类的名称
     * Memo : 服务大类的说明
     */

    private String ImageUrl;
    private int ID;
    private String Name;
    private String Memo;

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getMemo() {
        return Memo;
    }
}
