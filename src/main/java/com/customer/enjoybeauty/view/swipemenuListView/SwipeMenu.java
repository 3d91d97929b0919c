package com.customer.enjoybeauty.view.swipemenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row shows when swiped left, in order.
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
