package com.customer.enjoybeauty.view.autoloadListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list with one LoadingFooter (not selectable, so an empty list counts 1). Scrolling to the end
 * while the footer is Idle and rows are shown sets it Loading and asks the listener for the next page.
 */
public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnLoadNextListener {
        void onLoadNext();
    }

    private final LoadingFooter footer;
    private OnLoadNextListener listener;

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LoadingFooter(context, null);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadNextListener(OnLoadNextListener listener) {
        this.listener = listener;
    }

    public void setState(LoadingFooter.State state) {
        footer.setState(state);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (footer.getState() == LoadingFooter.State.Idle && listener != null
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            footer.setState(LoadingFooter.State.Loading);
            listener.onLoadNext();
        }
    }
}
