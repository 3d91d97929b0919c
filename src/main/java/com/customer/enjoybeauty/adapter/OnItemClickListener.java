package com.customer.enjoybeauty.adapter;

import android.view.View;

public interface OnItemClickListener<T> {

    /**
     * item点击监听
     * @param view item视图
     * @param model item数据模型
     */
    public void onClick(View view, T model);
}
