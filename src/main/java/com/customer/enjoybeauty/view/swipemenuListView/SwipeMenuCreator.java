package com.customer.enjoybeauty.view.swipemenuListView;

/**
 * Single-method callback that is handed a SwipeMenu to build.
 */
public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);

}
