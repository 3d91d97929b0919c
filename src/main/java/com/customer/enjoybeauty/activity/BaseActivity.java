/*
 * Base for every page: onCreate registers the page in the application's activity list and on
 * EventBus, sets the layout, then runs initView before initData so views exist when data arrives;
 * onDestroy undoes both registrations. It also shares view lookup, click and title helpers with
 * BaseFragment through static overloads, one reused loading dialog, a foreground flag, and
 * hide/show switching of fragments inside fragment_container.
 */
package com.customer.enjoybeauty.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.customer.enjoybeauty.EnjoyBeautyApplication;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.events.BaseEvent;

import de.greenrobot.event.EventBus;

/**
 * 页面基类：onCreate 中依次调用 initLayout、initView、initData，并注册 EventBus
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Created on first startLoading and reused; dismissed in onDestroy so no window outlives the
     * page.
     */
    private ProgressDialog loadingDialog;
    private Fragment currentFragment;
    private boolean visible;

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EnjoyBeautyApplication.activities.add(this);
        // Registration works for every subclass because this class declares
        // onEventMainThread(BaseEvent), so a handler is always found.
        EventBus.getDefault().register(this);
        setContentView(initLayout());
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    protected void onDestroy() {
        stopLoading();
        EventBus.getDefault().unregister(this);
        EnjoyBeautyApplication.activities.remove(this);
        super.onDestroy();
    }

    /**
     * 页面是否在前台
     */
    public boolean isVisible() {
        return visible;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * 点击事件交给本页面（页面需实现 View.OnClickListener）
     */
    protected void setOnClick(int... ids) {
        // The cast throws ClassCastException if the subclass does not implement
        // View.OnClickListener.
        setOnClick(getWindow().getDecorView(), (View.OnClickListener) this, ids);
    }

    /**
     * root 中各 id 的点击交给 listener；root 中没有的 id 跳过
     */
    static void setOnClick(View root, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    protected void setActionTitle(String title) {
        setActionTitle(getWindow().getDecorView(), title);
    }

    static void setActionTitle(View root, String title) {
        TextView titleTv = (TextView) root.findViewById(R.id.tv_action_title);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    public void startLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.setMessage(msg == null ? "加载中..." : msg);
        // A finishing page is not shown the dialog, though its message is still updated.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void stopLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 在 fragment_container 中显示 tag 对应的 Fragment（没有则用 args 创建），隐藏当前的
     */
    protected void showFragment(Class<? extends Fragment> cls, String tag, Bundle args) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(tag);
        // Example: showing A then B hides A and adds B; showing A again hides B and shows the
        // existing A found by tag, so each tag is created once and keeps its state.
        if (currentFragment != null && currentFragment != fragment) {
            ft.hide(currentFragment);
        }
        if (fragment == null) {
            fragment = Fragment.instantiate(this, cls.getName(), args);
            ft.add(R.id.fragment_container, fragment, tag);
        } else {
            ft.show(fragment);
        }
        // commitAllowingStateLoss does not throw after onSaveInstanceState, at the cost of the
        // change being lost if the state is restored.
        ft.commitAllowingStateLoss();
        // currentFragment is held only in memory, so after the page is recreated the first call
        // hides nothing.
        currentFragment = fragment;
    }

    /**
     * 所有 BaseEvent（及其子类）都会送到这里；子类处理自己的事件
     */
    public void onEventMainThread(BaseEvent event) {
    }
}
