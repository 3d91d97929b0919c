/*
 * Builds the home screen: a banner carousel that advances itself every five seconds, a city label,
 * a call button and three category tiles whose images are sized to the screen. initView wires the
 * views and creates an empty banner adapter. initData then queues four background jobs, and each
 * result comes back through an onEventMainThread method that fills in its own part of the screen.
 * The auto-advance runs on a TimerHandler that holds the fragment only weakly; it starts in
 * onResume and stops in onPause and onDestroy. Banner taps and view clicks open other pages
 * through Navigation.
 */
package com.customer.enjoybeauty.activity.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseFragment;
import com.customer.enjoybeauty.activity.SelectCityActivity;
import com.customer.enjoybeauty.adapter.HomeBannerAdapter;
import com.customer.enjoybeauty.dialog.UpdateDialog;
import com.customer.enjoybeauty.entity.Advert;
import com.customer.enjoybeauty.entity.City;
import com.customer.enjoybeauty.entity.Industry;
import com.customer.enjoybeauty.events.CityChangeEvent;
import com.customer.enjoybeauty.events.GetAdvertListEvent;
import com.customer.enjoybeauty.events.GetConfigEvent;
import com.customer.enjoybeauty.events.GetIndustryListEvent;
import com.customer.enjoybeauty.events.GetLastVersionEvent;
import com.customer.enjoybeauty.jobs.GetAdvertListJob;
import com.customer.enjoybeauty.jobs.GetConfigJob;
import com.customer.enjoybeauty.jobs.GetIndustryListJob;
import com.customer.enjoybeauty.jobs.GetLastVersionJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.IconPageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener,
        HomeBannerAdapter.OnBannerClickListener {
    private TextView mLocation;
    private ImageView mCall;
    private ViewPager mPager;
    private IconPageIndicator mIndicator;
    private LinearLayout mIndustryContainer;
    private HomeBannerAdapter mBannerAdapter;
    /**
     * Drives the banner auto-advance. Its pending message 0 is the only timer state, so queuing or
     * removing that message is how the loop starts and stops.
     */
    private TimerHandler mTimerHandler;

    private List<Industry> mIndustryList;

    private ImageView mImgMeifa;
    private ImageView mImgMeiJia;
    private ImageView mImgMeiRong;
    private int mIndustryID;

    /**
     * Filled from DataCenter at each tap on the call button, not from the config result.
     */
    private String phone;

    public HomeFragment() {
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        setOnClick(new int[]{R.id.location, R.id.call, R.id.img_mei_fa, R.id.img_mei_jia, R.id.img_mei_rong});
        mLocation = findView(R.id.location);
        mCall = findView(R.id.call);
        mPager = findView(R.id.banner_pager);
        mIndicator = findView(R.id.indicator);
        mImgMeifa = findView(R.id.img_mei_fa);
        mImgMeiJia = findView(R.id.img_mei_jia);
        mImgMeiRong = findView(R.id.img_mei_rong);

        // The adapter starts with no data, and the advert-list result fills it later through
        // updateData. This fragment receives its banner clicks.
        mBannerAdapter = new HomeBannerAdapter(getActivity(), null, this);
        mPager.setAdapter(mBannerAdapter);

        mTimerHandler = new TimerHandler(this);

        // The label shows whatever city DataCenter holds now, and a later CityChangeEvent
        // refreshes it the same way.
        City city = DataCenter.getInstance().getCity();
        mLocation.setText(city.getCityName());
    }

    @Override
    protected void initData() {
        // One loading indicator covers all four jobs. Whichever of the advert, config or industry
        // results arrives first stops it, and the version result never touches it.
        startLoading(null);
        JobManager.addJob(new GetAdvertListJob(1));
        JobManager.addJob(new GetConfigJob());
        JobManager.addJob(new GetIndustryListJob());
        JobManager.addJob(new GetLastVersionJob());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location:
                Navigation.goPage(getActivity(), SelectCityActivity.class);
                break;
            case R.id.call:
                // The number is read at tap time, so the latest value in DataCenter is dialled. An
                // empty or null number makes the tap do nothing.
                phone = DataCenter.getInstance().getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    Intent intentPhone = new Intent();
                    intentPhone.setAction(Intent.ACTION_CALL);
                    intentPhone.setData(Uri.parse("tel:" + phone));
                    startActivity(intentPhone);
                }
                break;
            case R.id.img_mei_fa:
                // All three tiles open the same page and differ only in the category id 11, 12 or
                // 13, the same ids refreshUI puts into the tile image paths.
                Navigation.goHairPage(getActivity(), 11);//美发
                break;
            case R.id.img_mei_jia:
                Navigation.goHairPage(getActivity(), 12);//美甲
                break;
            case R.id.img_mei_rong:
                Navigation.goHairPage(getActivity(), 13);//美容
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Queues the first advance 5000 ms out. TimerHandler then requeues itself, so this single
        // call keeps the carousel moving until onPause removes the message.
        mTimerHandler.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing message 0 breaks the self-requeue chain, so nothing advances while the fragment
        // is paused.
        mTimerHandler.removeMessages(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimerHandler.removeMessages(0);
    }

    /**
     * 刷新主页显示
     */
    private void refreshUI() {
        // Sizes the tiles to fill the screen below the title bar and banner. The left tile takes
        // 7/17 of the width left after three margins and the full remaining height. The two right
        // tiles share the other 10/17 of the width, and each gets half that height less one
        // margin.
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int screenH = getResources().getDisplayMetrics().heightPixels;
        int bannerH = getResources().getDimensionPixelSize(R.dimen.banner_height);
        int titleBarH = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        int industryMarin = getResources().getDimensionPixelSize(R.dimen.industry_margin);

        // With a 1080 px width and a 20 px margin, (1080 - 60) * 7 / 17 = 420 for the left tile
        // and 1020 * 10 / 17 = 600 for the right ones; integer division drops any remainder.
        int meifaW = (screenW - industryMarin * 3) * 7 / 17;
        // With a 1920 px height, a 400 px banner and a 120 px title bar: 1920 - 40 - 400 - 120 =
        // 1360. Each right tile then gets (1360 - 20) / 2 = 670.
        int meifaH = (screenH - industryMarin * 2 - bannerH -titleBarH);

        int meijiaW = (screenW - industryMarin * 3) * 10 / 17;
        int meijiaH = (meifaH - industryMarin) / 2;

        // Each tile's path gets its computed pixel width and height appended through this pattern.
        String format = "%s@%dw_%dh_1e_0c_1o.png";
        String meifaUrl = String.format(format, "http://img.salon-cdn.example/res/category/" + 11 + ".png", meifaW, meifaH);
        String meijiaUrl = String.format(format, "http://img.salon-cdn.example/res/category/" + 12 + ".png", meijiaW, meijiaH);
        String meirongUrl = String.format(format, "http://img.salon-cdn.example/res/category/" + 13 + ".png", meijiaW, meijiaH);
        int radius = getResources().getDimensionPixelSize(R.dimen.item_corner_radius);
        // One rounded-corner option set, using the item corner radius, is shared by all three
        // tiles.
        DisplayImageOptions dispOption = ImageLoaderMgr.buildCustomDisplayImageOptions(new RoundedBitmapDisplayer(radius));
        ImageLoaderMgr.displayImage(mImgMeifa, meifaUrl, dispOption);
        ImageLoaderMgr.displayImage(mImgMeiJia, meijiaUrl, dispOption);
        ImageLoaderMgr.displayImage(mImgMeiRong, meirongUrl, dispOption);
    }



    /**
     * Holds the fragment through a WeakReference so that a queued message does not keep a
     * destroyed fragment in memory.
     */
    static class TimerHandler extends Handler {
        private WeakReference<HomeFragment> weakWrap;

        public TimerHandler(HomeFragment fragment) {
            weakWrap = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null referent means the fragment has been collected; returning here also ends the
            // requeue chain.
            HomeFragment fragment = weakWrap.get();
            if (fragment == null) {
                return;
            }
            // The page moves only while the fragment is attached and visible, but the next tick is
            // queued below in either case.
            if (!fragment.isDetached() && fragment.isVisible()) {
                int curPageIndex = fragment.mPager.getCurrentItem() + 1;
                // Wraps to the first page after the last. With 3 pages and page 2 showing, 2 + 1 =
                // 3 equals the count, so it jumps back to 0; every move is animated.
                if (curPageIndex == fragment.mPager.getAdapter().getCount()) {
                    fragment.mPager.setCurrentItem(0, true);
                } else {
                    fragment.mPager.setCurrentItem(curPageIndex, true);
                }
            }

            // Requeuing on each tick keeps the 5000 ms loop going until onPause or onDestroy
            // removes message 0.
            fragment.mTimerHandler.sendEmptyMessageDelayed(0, 5000);

        }
    }

    /**
     * Shows the update dialog only when the server's version is strictly newer than the installed
     * versionName. Methods named onEventMainThread follow the greenrobot EventBus convention for
     * delivery on the main thread.
     */
    public void onEventMainThread(GetLastVersionEvent event) {
        if (event.isSuccess) {
            try {
                PackageManager packageManager = getActivity().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
                String curVersionName = packageInfo.versionName.toLowerCase();
                String newVersionName = event.vl.getNewVersion().toLowerCase();
                // Compared part by part as numbers: "1.10" counts as newer than "1.9", and a missing
                // part counts as 0. Any failure, such as a missing version name or a part that is
                // not a number, is caught and no dialog is shown.
                String[] curParts = curVersionName.split("\\."), newParts = newVersionName.split("\\.");
                int diff = 0;
                // The loop stops at the first part that differs. Installed 2.3.9 against 2.4 gives
                // 0 for the first part, then 4 - 3 = 1 for the second, so the third part is never
                // read and the dialog shows.
                for (int i = 0; diff == 0 && i < Math.max(curParts.length, newParts.length); i++) {
                    diff = (i < newParts.length ? Integer.parseInt(newParts[i]) : 0) - (i < curParts.length ? Integer.parseInt(curParts[i]) : 0);
                }
                if (diff > 0) {
                    new UpdateDialog(getActivity(), event.vl).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The event's own fields are not read; the city is fetched again from DataCenter.
     */
    public void onEventMainThread(CityChangeEvent event) {
        City city = DataCenter.getInstance().getCity();
        mLocation.setText(city.getCityName());
    }

    public void onEventMainThread(GetIndustryListEvent event) {
        stopLoading();

        // Only a success redraws the tiles; a failure shows its error message briefly.
        if (event.isSuccess) {
            mIndustryList = event.dataList;
            refreshUI();
        } else {
            T.showShort(event.errMsg);
        }
    }

    public void onEventMainThread(GetAdvertListEvent event) {
        stopLoading();

        if (event.isSuccess) {
            mBannerAdapter.updateData(event.advertList);
            mIndicator.setViewPager(mPager, 0);
        } else {
            T.showLong(event.errMsg);
        }
    }

    public void onEventMainThread(GetConfigEvent event) {
        stopLoading();

        // Only the button's visibility depends on this result. The number dialled is read from
        // DataCenter at tap time.
        if (event.isSuccess) {
            if (TextUtils.isEmpty(event.phone)) {
                mCall.setVisibility(View.GONE);
            } else {
                mCall.setVisibility(View.VISIBLE);
            }
        } else {
            T.showShort(event.errMsg);
        }
    }

    @Override
    public void onBannerClick(Advert item) {
        // The target decides how location is read: 1 as a web address, 2 as an int shop id, 3 and
        // 4 as long ids. Any other target does nothing.
        switch (item.getTarget()) {
            case 1:
                Navigation.goWebViewPage(getActivity(), item.getLocation());
                break;

            case 2:
                Navigation.goShopDetailPage(getActivity(), Integer.parseInt(item.getLocation()));
                break;

            case 3:
                Navigation.goArtificerDetailPage(getActivity(), Long.parseLong(item.getLocation()));
                break;

            case 4:
                Navigation.goProjectDetailPage(getActivity(), Long.parseLong(item.getLocation()));
                break;
        }
    }
}
