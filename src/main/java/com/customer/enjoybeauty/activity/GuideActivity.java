/*
 * Shows four guide images in a swipeable pager and, when the user drags past the last page,
 * decides where to go next. If the stored user has no ID or token, it opens MainActivity at once.
 * Otherwise it queues a token login job and waits for a LoginEvent, which clears the stored
 * credentials on failure and opens MainActivity either way. LastPageJumpListener combines the
 * pager's three callbacks: a drag that starts while the last index is selected arms it, and the
 * next scroll report resting exactly on that page fires the command once.
 */
package com.customer.enjoybeauty.activity;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.EnjoyBeautyApplication;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.adapter.GuideAdapter;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.LoginEvent;
import com.customer.enjoybeauty.jobs.LoginByTokenJob;
import com.customer.enjoybeauty.tools.JobManager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    private ViewPager viewPager;

    @Override
    protected int initLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        viewPager = findView(R.id.guide_pager);
    }

    @Override
    protected void initData() {
        // The list order is the page order, and the index 3 passed below is the last of these four
        // entries, so adding or removing a page means changing that number too.
        List<Integer> drawablesIds = new ArrayList<>();
        drawablesIds.add(R.mipmap.guide1);
        drawablesIds.add(R.mipmap.guide2);
        drawablesIds.add(R.mipmap.guide3);
        drawablesIds.add(R.mipmap.guide4);
        viewPager.setAdapter(new GuideAdapter(this, drawablesIds));
        viewPager.setOnPageChangeListener(new LastPageJumpListener(3, new Runnable() {
            @Override
            public void run() {
                User user = DataCenter.getInstance().getUser();
                // Either a zero ID or an empty token counts as logged out, so no login job is sent
                // and the guide closes straight away.
                if (user.getUserID() == 0 || TextUtils.isEmpty(user.getToken())) {
                    Navigation.goPage(GuideActivity.this, MainActivity.class);
                    finish();
                } else {
                    // The activity stays open here; onEventMainThread receives the job's result
                    // and does the navigation and finish.
                    JobManager.addJob(new LoginByTokenJob(DataCenter.getInstance().getDeviceID(), EnjoyBeautyApplication.latitude, EnjoyBeautyApplication.longitude));
                }
            }
        }));
    }

    /**
     * On failure the token and ID are reset to the values the check in initData treats as logged
     * out, so the next pass through the guide skips the token login.
     */
    public void onEventMainThread(LoginEvent event) {
        if (!event.isSuccess) {
            User user = DataCenter.getInstance().getUser();
            user.setToken("");
            user.setUserID(0);
            DataCenter.getInstance().setUser(user);
        }
        Navigation.goPage(GuideActivity.this, MainActivity.class);
        finish();
    }

    private class LastPageJumpListener implements ViewPager.OnPageChangeListener {
        private Runnable command;
        private int lastIndex;
        /**
         * Set only by a drag that begins on the last page, and cleared by any other scroll-state
         * change or once the command runs, so the command fires at most once per such drag.
         */
        private boolean canJump;
        private String TAG = "LastPageJumpListener";
        private int curPosition;

        public LastPageJumpListener(int lastIndex, Runnable command) {
            this.lastIndex = lastIndex;
            this.command = command;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.e(TAG, "onPageScrolled position:" + position);
            // Dragging on the last page toward a page that does not exist leaves position at
            // lastIndex with zero offset, which fires the command. Dragging back toward earlier
            // pages reports a smaller position with a nonzero offset, so it does not fire.
            if (position == lastIndex && positionOffset == 0 && positionOffsetPixels == 0 && canJump) {
                canJump = false;
                command.run();
            }
        }

        @Override
        public void onPageSelected(int position) {
            curPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.e(TAG, "onPageScrollStateChanged state:" + state);
            // Any other state, such as settling or idle, disarms the listener, so only a drag that
            // starts on the last page can trigger the jump.
            if (state == ViewPager.SCROLL_STATE_DRAGGING && curPosition == lastIndex) {
                canJump = true;
            } else {
                canJump = false;
            }
        }
    }
}
