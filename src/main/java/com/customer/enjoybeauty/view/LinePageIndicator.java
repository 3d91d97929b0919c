/*
 * Draws a centred row of lines, one for each page of the attached pager: the current page's line
 * is opaque white and the rest are translucent white. It registers itself as the pager's
 * page-change listener, tracks the current page from onPageSelected or setCurrentItem, redraws,
 * and forwards every callback to an optional outer listener. Sizes scale with screen density.
 */
package com.customer.enjoybeauty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A centred row of short lines, one for each page of a pager; the current page's line is white.
 */
public class LinePageIndicator extends View implements PageIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth, gap;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int current;

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 12 * density;
        gap = 4 * density;
        paint.setStrokeWidth(3 * density);
    }

    private int count() {
        // Returns zero without a pager or adapter, so measuring and drawing still work before
        // setViewPager.
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for room for count lines plus one gap each; resolveSize then fits this to the
        // parent's constraints.
        int width = (int) (count() * (lineWidth + gap)) + getPaddingLeft() + getPaddingRight();
        int height = (int) paint.getStrokeWidth() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        // The row spans count*(lineWidth+gap)-gap. For example, density 2 gives 24 px lines and 8
        // px gaps, so 3 pages in a 200 px view start at x=56 and end at 144, leaving 56 px on each
        // side.
        float x = (getWidth() - count * (lineWidth + gap) + gap) / 2, y = getHeight() / 2f;
        for (int i = 0; i < count; i++, x += lineWidth + gap) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x88FFFFFF);
            canvas.drawLine(x, y, x + lineWidth, y, paint);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (pager != null) pager.removeOnPageChangeListener(this);
        pager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // The pager must be set first.
        pager.setCurrentItem(item);
        current = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The page count may have changed, so the width is measured again before redrawing.
        requestLayout();
        invalidate();
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
