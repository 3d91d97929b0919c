/*
 * Abstract base that joins swipe-to-refresh and load-next callbacks so one object can serve both;
 * it adds no code of its own.
 */
package com.customer.enjoybeauty.view;

import android.support.v4.widget.SwipeRefreshLayout;

import com.customer.enjoybeauty.view.autoloadListView.AutoLoadListView;

public abstract class ZmRefreshListener implements
        SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadNextListener {



}
