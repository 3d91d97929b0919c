package com.customer.enjoybeauty.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that shows all its rows inside a scroll view. GridLayoutManager's auto-measure already
 * does that, counting the spacing decoration, so space needs no handling here.
 */
public class FullGridLayoutManager extends GridLayoutManager {
    public FullGridLayoutManager(Context context, int spanCount, int space, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
