/*
 * A zoomable PhotoView image view that adds a simpler single-tap callback, which reports taps
 * without their coordinates.
 */
package com.customer.enjoybeauty.tools.zoomImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The served zoomable image view, with a single-tap listener.
 */
public class ZoomImageView extends PhotoView {
    public interface onSingleTapConfirmedListener {
        void onSingleTapConfirmed();
    }

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Installs a view-tap listener on PhotoView, replacing any set before. The tap position is
     * dropped, and listener is called with no null check, so it must not be null.
     */
    public void setOnSingleTapListener(final onSingleTapConfirmedListener listener) {
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                listener.onSingleTapConfirmed();
            }
        });
    }
}
