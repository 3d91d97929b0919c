/*
 * Serializable holder for one tag: an id, a title, a checked flag, and resource ids for a left
 * drawable, a right drawable and a background. It has plain getters and setters with no
 * validation.
 */
package com.customer.enjoybeauty.view.tagView;

import java.io.Serializable;

/**
 * @Description 标签实体类
 */
public class Tag implements Serializable {

    /**
     * A fixed id keeps serialized Tags readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 2684657309332033242L;

    private boolean isChecked;

    private int id;
    private String title;

    /**
     * These resource ids stay 0 unless set, and 0 is never a valid Android resource id.
     */
    private int leftDrawableResId;
    private int rightDrawableResId;
    private int backgroundResId;


    /**
     * Leaves id at 0, title null and isChecked false until the setters are called.
     */
    public Tag() {
    }

    /**
     * Sets only id and title; every other field keeps its default.
     */
    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getId() {
        return id;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }


    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftDrawableResId(int resId) {
        this.leftDrawableResId = resId;
    }

    public void setRightDrawableResId(int resId) {
        this.rightDrawableResId = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
