/*
 * Plain holder for an industry entry's image URL, numeric ID, name and memo, with one setter and
 * one getter per field and no logic or checks.
 */
package com.customer.enjoybeauty.entity;

public class Industry {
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
