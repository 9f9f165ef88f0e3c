/*
 * Subclass that builds the platform header-view adapter with no header or footer lists.
 */
package com.obvizo.v2.adapters;

import android.widget.ListAdapter;

/** Wraps the adapter of a PinterestLikeListView, which keeps its header views itself. */
public class HeaderViewListAdapter extends android.widget.HeaderViewListAdapter {

	public HeaderViewListAdapter(ListAdapter adapter) {
		// The platform class treats null lists as empty ones.
		super(null, null, adapter);
	}
}
