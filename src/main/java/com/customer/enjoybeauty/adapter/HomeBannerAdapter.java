/*
 * Feeds a ViewPager of advert banner pages. Each page is an image that loads a URL sized to the
 * screen width and the banner height, and reports taps through OnBannerClickListener.
 * instantiateItem builds a page once per position and keeps it in mViews, while destroyItem only
 * detaches it, so scrolling back reuses the cached page. updateData swaps the list and empties
 * that cache, and because getItemPosition returns POSITION_NONE, the pager then rebuilds every
 * page from the new list.
 */
package com.customer.enjoybeauty.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.entity.Advert;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.view.IconPagerAdapter;

import java.util.List;

public class HomeBannerAdapter extends PagerAdapter implements IconPagerAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Advert> mData;
    /**
     * Pages are keyed by position; entries outlive destroyItem and are dropped only by updateData.
     */
    private SparseArray<View> mViews = new SparseArray<>();
    private OnBannerClickListener mListener;

    public interface OnBannerClickListener {
        void onBannerClick(Advert ad);
    }

    public HomeBannerAdapter(Context context, List<Advert> data, OnBannerClickListener listener) {
        mContext = context;
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        mInflater = ((Activity) mContext).getLayoutInflater();
        mData = data;
        mListener = listener;
    }

    public void updateData(List<Advert> data) {
        mData = data;
        // The cache must be emptied here, or instantiateItem would hand back pages built from the
        // old list.
        mViews.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getIconResId(int index) {
        // The same indicator drawable is used for every index.
        return R.drawable.indicator_selector;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone, so notifyDataSetChanged destroys and re-instantiates all of
        // them instead of keeping stale banners.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View view;

        // A page is inflated and loaded only when no cached view exists for this position.
        if (mViews.size() == 0 || mViews.get(position) == null) {
            view = mInflater.inflate(R.layout.banner_item_layout, container, false);
            ImageView img = (ImageView) view.findViewById(R.id.img_banner);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The list is read at tap time, using the position captured when the page
                        // was built.
                        mListener.onBannerClick(mData.get(position));
                    }
                }
            });
            // Doubling each % stops URL characters from being read as format specifiers, so
            // "a%20b" comes out of String.format as "a%20b" again; the two %d slots then take the
            // width and height in that order.
            String format = mData.get(position).getImageUrl().replace("%", "%%") + "@%dw_%dh_1e_1c_1o.png";
            int imgWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int imgHeight = mContext.getResources().getDimensionPixelSize(R.dimen.banner_height);

            String imgUrl = String.format(format, imgWidth, imgHeight);
            ImageLoaderMgr.displayImage(img, imgUrl);
            // Caching the page lets the next instantiateItem for this position skip inflating and
            // reloading the image.
            mViews.put(position, view);
        } else {
            view = mViews.get(position);
        }

        // Both new and cached pages are attached here, since destroyItem removed the cached ones
        // from the container.
        container.addView(view);
        return view;

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
