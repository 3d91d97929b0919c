/*
 * Shows one image URL in a full-size ZoomImageView loaded through the Universal Image Loader
 * singleton. The URL travels in the arguments Bundle and is read in onCreate. The single-tap
 * listener lives only in a field set by the two-argument constructor, so a fragment rebuilt
 * through the no-argument constructor has no tap handler.
 */
package com.customer.enjoybeauty.tools.imagewatcher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.customer.enjoybeauty.tools.zoomImageView.ZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageWatcherViewPagerItemFragment extends Fragment {
    private String url = "";
    private ZoomImageView.onSingleTapConfirmedListener listener;
    public static final String EXTRA_IMGURL = "imgUrl";

    public static ImageWatcherViewPagerItemFragment newInstance(String content, ZoomImageView.onSingleTapConfirmedListener listener) {
        ImageWatcherViewPagerItemFragment fragment = new ImageWatcherViewPagerItemFragment(content, listener);
        Bundle bundle = new Bundle();

        bundle.putString(EXTRA_IMGURL, content);

        fragment.setArguments(bundle);
        return fragment;
    }


    public ImageWatcherViewPagerItemFragment() {

    }

    @SuppressLint("ValidFragment")
    public ImageWatcherViewPagerItemFragment(String url, ZoomImageView.onSingleTapConfirmedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString(EXTRA_IMGURL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZoomImageView imageView = new ZoomImageView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        // Skipped when the fragment was created without a listener.
        if (listener != null) {
            imageView.setOnSingleTapListener(listener);
        }
        ImageLoader.getInstance().displayImage(url, imageView);
        return imageView;
    }

    /**
     * Replaces the URL read from the arguments; it changes the shown image only if onCreateView
     * runs afterwards.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
