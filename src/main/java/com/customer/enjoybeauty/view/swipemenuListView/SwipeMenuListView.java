/*
 * Wraps the adapter so each row is a horizontal Row holding the adapter's view plus buttons from
 * the creator, and drives those rows from the list's touch events. A mostly horizontal drag past
 * the touch slop scrolls only the touched row, and release snaps it open or shut. At most one row
 * is recorded as opened; a down elsewhere, a recycle or a button click closes it. The creator must
 * be set before rows are built, since each Row calls it once when made.
 */
package com.customer.enjoybeauty.view.swipemenuListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows, swiped left, show the menu the creator made; a click on a menu button calls
 * onMenuItemClick(position, menu, index) and closes the row. Each row is its content with the menu
 * laid out to its right, shown by scrolling the row.
 */
public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;
    /**
     * touched is the Row under the current gesture's down, or null; opened is the row left
     * scrolled open after a release.
     */
    private Row touched, opened;
    private float downX, downY;
    /**
     * The touched row's scroll at down, so dragging an already open row continues from its open
     * offset instead of from zero.
     */
    private int startScroll;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            {
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled Row is kept only if the adapter returns the same content view it was
                // offered; otherwise a new Row, with a newly created menu, wraps it.
                Row row = (Row) convertView;
                View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
                if (row == null || row.getChildAt(0) != content) row = new Row(parent.getContext(), content);
                row.position = position;
                // Recycled rows may still be scrolled open, so each bound row starts closed, and
                // if it was the opened one that record is dropped.
                row.scrollTo(0, 0);
                if (row == opened) opened = null;
                return row;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                int position = pointToPosition((int) downX, (int) downY);
                // Children are indexed from the first visible position: position 7 with position 5
                // on top is child 2.
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                touched = child instanceof Row ? (Row) child : null;
                // A down on any other row or on empty space closes the open row; a down on the
                // open row keeps it open.
                if (opened != null && opened != touched) {
                    opened.scrollTo(0, 0);
                    opened = null;
                }
                startScroll = touched == null ? 0 : touched.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - ev.getX();
                // A swipe needs a row with buttons and a drag longer than the slop and more
                // horizontal than vertical; the list then gets a cancel so it stops handling this
                // gesture.
                if (!swiping && touched != null && touched.menuWidth > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // dx grows as the finger moves left; with a 360 px menu already open and the
                    // finger 100 px to the right, dx is -100 and the row shows 260, clamped to
                    // 0..360.
                    touched.scrollTo((int) Math.max(0, Math.min(touched.menuWidth, startScroll + dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Snaps to the nearer end: with menuWidth 360, a release at 200 opens (400 >
                    // 360) and one at 150 closes.
                    boolean open = touched.getScrollX() * 2 > touched.menuWidth;
                    touched.scrollTo(open ? touched.menuWidth : 0, 0);
                    opened = open ? touched : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A row: the adapter's view, then the menu buttons beyond the right edge. */
    private class Row extends LinearLayout {
        final SwipeMenu menu = new SwipeMenu();
        int position, menuWidth;

        Row(Context context, View content) {
            super(context);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // The content takes the row's full width, so buttons added after it lie past the right
            // edge until the row scrolls.
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            if (creator != null) creator.create(menu);
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.items.get(i);
                ImageView button = new ImageView(getContext());
                button.setBackground(item.background);
                if (item.icon != 0) button.setImageResource(item.icon);
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollTo(0, 0);
                        opened = null;
                        // position is the row's binding at click time, rewritten on each getView.
                        if (listener != null) listener.onMenuItemClick(position, menu, index);
                    }
                });
                addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                // Two 180 px buttons give 360; with no items menuWidth stays 0 and the row never
                // swipes.
                menuWidth += item.width;
            }
        }
    }
}
