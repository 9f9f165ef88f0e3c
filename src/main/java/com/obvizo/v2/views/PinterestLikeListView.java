/*
 * Scrollable view with header views stacked above two columns of item views taken from a
 * ListAdapter. setAdapter wraps the adapter and observes it, so every data change lays out all
 * items again. Item i goes into column i % 2. For example, items 0, 2 and 4 go on the left and
 * items 1, 3 and 5 on the right.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.*;
import android.widget.*;

import com.obvizo.v2.adapters.HeaderViewListAdapter;

public class PinterestLikeListView extends ScrollView {

	private static final int COLUMN_COUNT = 2;

	/**
	 * Headers stay above both columns and are not touched by layoutItems.
	 */
	private LinearLayout mHeaders;
	private LinearLayout mColumns;
	private HeaderViewListAdapter mAdapter;
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutItems();
		}
	};

	public PinterestLikeListView(Context context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		mHeaders = new LinearLayout(context);
		mHeaders.setOrientation(LinearLayout.VERTICAL);
		content.addView(mHeaders);

		mColumns = new LinearLayout(context);
		for (int i = 0 ; i < COLUMN_COUNT ; i++) {
			LinearLayout column = new LinearLayout(context);
			column.setOrientation(LinearLayout.VERTICAL);
			mColumns.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(mColumns);
		addView(content);
	}

	public void addHeaderView(View view) {
		mHeaders.addView(view);
	}

	public void removeHeaderView(View view) {
		mHeaders.removeView(view);
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = new HeaderViewListAdapter(adapter);
		// The observer is registered on the adapter that was passed in, not on the wrapper.
		adapter.registerDataSetObserver(mObserver);
		layoutItems();
	}

	public HeaderViewListAdapter getAdapter() {
		return mAdapter;
	}

	public void resetToTop() {
		scrollTo(0, 0);
	}

	/**
	 * Each layout empties both columns and asks the adapter for a new view per item, passing no
	 * view to reuse. Item views therefore do not survive a data change. setAdapter must have run
	 * first, because mAdapter is null before that.
	 */
	private void layoutItems() {
		ListAdapter adapter = mAdapter.getWrappedAdapter();
		for (int i = 0 ; i < COLUMN_COUNT ; i++)
			((ViewGroup) mColumns.getChildAt(i)).removeAllViews();

		for (int i = 0 ; i < adapter.getCount() ; i++) {
			ViewGroup column = (ViewGroup) mColumns.getChildAt(i % COLUMN_COUNT);
			column.addView(adapter.getView(i, null, column));
		}
	}
}
