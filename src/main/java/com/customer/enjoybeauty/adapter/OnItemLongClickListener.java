package com.customer.enjoybeauty.adapter;

import android.view.View;

public interface OnItemLongClickListener<T> {

    /**
     * item长按监听
     * @param view item视图
     * @param model item数据模型
     */
    public void onLongClick(View view, T model);
}
