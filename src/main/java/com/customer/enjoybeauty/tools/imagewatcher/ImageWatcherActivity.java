/*
 * Shows a swipeable, zoomable list of image URLs passed in the launching Intent, one fragment per
 * page, with an optional top bar for going back and deleting the current image. initData reads the
 * list, start page and mode from the Intent, builds a FragmentVPAdapter whose fragments share one
 * single-tap listener, and wires up the pager and indicator; it runs on every onResume. Deleting
 * edits mImgs in place and rebuilds all pages, and on leaving, the remaining entries come back
 * under the "list" extra with their first seven characters removed.
 */
package com.customer.enjoybeauty.tools.imagewatcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.tools.zoomImageView.ZoomImageView;
import com.customer.enjoybeauty.view.LinePageIndicator;

import java.util.ArrayList;

/**
 * 图片查看器,有viewpager查看
 */

public class ImageWatcherActivity extends BaseActivity implements View.OnClickListener {
    /**
     * EXTRA_IMAGE_INTENT must hold EXTRA_PAGE_INTENT_OK to show the bar with the delete button;
     * any other value gives a read-only viewer.
     */
    public static final String EXTRA_IMAGE_ARRAY = "image_array";
    public static final String EXTRA_IMAGE_INTENT = "intent";
    public static final String EXTRA_PAGE_INTENT_NO = "no";
    public static final String EXTRA_PAGE_INTENT_OK = "ok";
    public static final String EXTRA_PAGE_POSITION = "page_position";

    private ViewPager mViewPager = null;
    private LinePageIndicator mIndicator = null;

    private FragmentVPAdapter pagerAdapter = null;
    private RelativeLayout rl = null;
    /**
     * Page to open first, read from EXTRA_PAGE_POSITION with a default of 0.
     */
    private int pagePositon = 0;
    /**
     * Replaced by the Intent's list in initData; the adapter, instantiateItem and the delete
     * handler all work on that same list object.
     */
    private ArrayList<String> mImgs = new ArrayList<String>();
    private ImageButton deleteIB;
    private RelativeLayout titleRL;

    @Override
    protected int initLayout() {
        return R.layout.tools_img_watcher_activity;
    }

    @Override
    protected void initView() {
        setOnClick(new int[]{R.id.imgbtn_action_back});
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mIndicator = (LinePageIndicator) findViewById(R.id.indicator);
        deleteIB = findView(R.id.imgbtn_action_delete);
        // titleRL and rl are both found from R.id.rl_action, so they refer to the same bar.
        titleRL = findView(R.id.rl_action);
        rl = findView(R.id.rl_action);
    }

    @Override
    protected void initData() {
        titleRL.setBackgroundColor(Color.BLACK);
        rl.getBackground().setAlpha(150);
        mImgs = getIntent().getStringArrayListExtra(EXTRA_IMAGE_ARRAY);
        pagePositon = getIntent().getIntExtra(EXTRA_PAGE_POSITION, 0);
        if (getIntent().getStringExtra(EXTRA_IMAGE_INTENT).equals(EXTRA_PAGE_INTENT_OK)) {
            rl.setVisibility(View.VISIBLE);
            // In edit mode a single tap slides the bar out or back in, switching its visibility
            // right after the animation starts.
            pagerAdapter = new FragmentVPAdapter(getSupportFragmentManager(), mImgs, new ZoomImageView.onSingleTapConfirmedListener() {

                @Override
                public void onSingleTapConfirmed() {
                    if (rl.getVisibility() == View.VISIBLE) {
                        Animation a = AnimationUtils.loadAnimation(ImageWatcherActivity.this, R.anim.tools_slide_out_to_up);
                        rl.startAnimation(a);
                        rl.setVisibility(View.GONE);
                    } else {
                        Animation a = AnimationUtils.loadAnimation(ImageWatcherActivity.this, R.anim.tools_slide_in_from_up);
                        rl.startAnimation(a);
                        rl.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {

            rl.setVisibility(View.GONE);
            // In read-only mode a single tap closes the viewer without setting a result.
            pagerAdapter = new FragmentVPAdapter(getSupportFragmentManager(), mImgs, new ZoomImageView.onSingleTapConfirmedListener() {

                @Override
                public void onSingleTapConfirmed() {
                    finish();
                    overridePendingTransition(R.anim.anim_stay, R.anim.default_anim_out);
                }
            });
        }
        mViewPager.setAdapter(pagerAdapter);
        mIndicator.setViewPager(mViewPager);
        pagerAdapter.setFragments(mImgs);
        mViewPager.setCurrentItem(pagePositon);
        deleteIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with four images, deleting page 2 leaves three and moves to page 1;
                // deleting page 0 stays on page 0; deleting the only image returns an empty list
                // and finishes.
                int index = mViewPager.getCurrentItem();
                mImgs.remove(index);
                if (mImgs.size() == 0) {
                    setResult();
                } else {
                    pagerAdapter.setFragments(mImgs);
                    if (index > 0) {
                        mViewPager.setCurrentItem(index - 1);
                    } else if (index == 0 && mImgs.size() != 0) {
                        mViewPager.setCurrentItem(0);
                    } else if (mImgs.size() == 0) {
                        Intent data = new Intent();
                        data.putExtra("list", mImgs);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }
            }
        });
    }

    public static ArrayList<String> processLocalImgs(ArrayList<String> urlList) {
        ArrayList<String> list = new ArrayList<String>();
        for (String str : urlList) {
            if (!str.startsWith("http") && !str.startsWith("file")) {
                str = "file://" + str;
            }
            list.add(str);
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Only the back button's id is handled; it ends the viewer with the current list as the
        // result.
        switch (v.getId()) {
            case R.id.imgbtn_action_back:
                setResult();
                break;
            default:
                break;
        }
    }

    private void setResult() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < mImgs.size(); i++) {
            // 去掉 "file://" 前缀
            String str = mImgs.get(i).substring(7, mImgs.get(i).length());
            list.add(str);
        }
        Intent data = new Intent();
        data.putExtra("list", list);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public class FragmentVPAdapter extends FragmentPagerAdapter {


        /**
         * One fragment per URL, rebuilt from scratch by initFragment, all sharing listener.
         */
        private ArrayList<ImageWatcherViewPagerItemFragment> fragments = new ArrayList<ImageWatcherViewPagerItemFragment>();
        private ZoomImageView.onSingleTapConfirmedListener listener;
        private FragmentManager fm;

        public FragmentVPAdapter(FragmentManager fm, ArrayList<String> urlList, ZoomImageView.onSingleTapConfirmedListener listener) {
            super(fm);
            this.fm = fm;
            this.listener = listener;
            initFragment(urlList);
        }

        private void initFragment(ArrayList<String> list) {
            fragments.clear();
            for (String str : list) {
                ImageWatcherViewPagerItemFragment fragment = ImageWatcherViewPagerItemFragment.newInstance(str, listener);
                fragments.add(fragment);
            }
        }

        public void setFragments(ArrayList<String> urlList) {
            if (fragments != null) {
                // Removes every current fragment and runs the transaction at once, so the
                // FragmentManager holds none of the old pages before the new ones are created.
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : fragments) {
                    ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();
            }
            initFragment(urlList);
            notifyDataSetChanged();
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as gone after
            // notifyDataSetChanged, so it asks for all pages again instead of keeping old ones.
            return FragmentVPAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment that is already in the FragmentManager, so the
            // URL is set again from mImgs at this position.
            ImageWatcherViewPagerItemFragment f = (ImageWatcherViewPagerItemFragment) super.instantiateItem(container, position);
            if (mImgs.size() != 0) {
                f.setUrl(mImgs.get(position));
            }
            return f;
        }

    }
}
