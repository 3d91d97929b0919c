package com.customer.enjoybeauty.view;

/**
 * Supplies one icon resource id for each page index, from 0 up to getCount() - 1.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    int getCount();
}
