/*
 * Fragment counterpart of BaseActivity: onCreateView inflates the layout and runs initView then
 * initData against the new root view, registering on EventBus until onDestroyView. Click, title
 * and loading helpers reuse BaseActivity's static methods or delegate to the host page.
 */
package com.customer.enjoybeauty.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.customer.enjoybeauty.events.BaseEvent;

import de.greenrobot.event.EventBus;

/**
 * Fragment 基类：onCreateView 中依次调用 initLayout、initView、initData，并注册 EventBus
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(initLayout(), container, false);
        // onCreateView can run again for the same fragment, so the check keeps a second register
        // from being attempted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Works only after onCreateView has set rootView.
        return (T) rootView.findViewById(id);
    }

    /**
     * 点击事件交给本 Fragment（若它实现了 View.OnClickListener）
     */
    protected void setOnClick(int... ids) {
        // Unlike the activity version, a fragment that is not a listener is skipped silently.
        if (this instanceof View.OnClickListener) {
            BaseActivity.setOnClick(rootView, (View.OnClickListener) this, ids);
        }
    }

    protected void setActionTitle(String title) {
        BaseActivity.setActionTitle(rootView, title);
    }

    public void startLoading(String msg) {
        // Does nothing when detached (getActivity null) or hosted by another activity type.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startLoading(msg);
        }
    }

    public void stopLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).stopLoading();
        }
    }

    public void onEventMainThread(BaseEvent event) {
    }
}
