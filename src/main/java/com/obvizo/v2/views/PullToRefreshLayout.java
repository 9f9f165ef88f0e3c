/*
 * Puts a PinterestLikeListView under a loading bar and adds two triggers. A long enough downward
 * drag while the list is at its top calls onPullToRefresh. Reaching the bottom while scrolling
 * calls onReleaseToLoadMore. Each trigger sets its flag and shows the bar, and while either flag
 * is set neither trigger fires again. The owner clears the flags with hidePullToRefresh or
 * hideReleaseToLoadMore when its load ends. setNoMore(true) turns the bottom trigger off until it
 * is set back to false.
 */
package com.obvizo.v2.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.*;
import android.widget.*;

import com.obvizo.v2.data.*;
import com.obvizo.v2.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.utils.UiUtils;

public class PullToRefreshLayout extends RelativeLayout {

	public enum AbsListViewType {
		GRIDVIEW_PHOTO_PINTEREST
	}

	public interface OnRefreshListener {
		void onPullToRefresh();
		void onReleaseToLoadMore();
	}

	private static final int PULL_DISTANCE_DP = 80;

	private View mList;
	private TextView mLoading;
	private OnRefreshListener mListener;
	private boolean mPtrRefreshed;
	private boolean mRtlmRefreshed;
	private boolean mNoMore;
	private float mDownY;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called before the layout receives touch events, because dispatchTouchEvent reads
	 * mList. Returns the list so the caller can give it an adapter.
	 */
	public View initUI(Activity activity, Fragment fragment, AbsListViewType type, int marginTop, int marginBottom, boolean underNavbar, View underNavbarRef,
			SettingsConstants.CategoryTemplate categoryTemplate, String sectionId, SimpleNavbarPagerFragment parentFragment, OnRefreshListener listener) {
		mListener = listener;
		mList = new PinterestLikeListView(activity);
		mList.setOnScrollChangeListener(new OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// canScrollVertically(1) is false once the bottom is reached. The flag keeps the
				// callback from firing again on each later scroll step.
				if (!mList.canScrollVertically(1) && !mNoMore && !mPtrRefreshed && !mRtlmRefreshed) {
					mRtlmRefreshed = true;
					mLoading.setVisibility(VISIBLE);
					mListener.onReleaseToLoadMore();
				}
			}
		});
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mLoading = new TextView(activity);
		mLoading.setText(Languages.getPullToRefreshLoading());
		mLoading.setBackgroundColor(Color.WHITE);
		mLoading.setVisibility(GONE);
		// Added after the list, so in this RelativeLayout it is drawn over the top 40 dp of the
		// list.
		addView(mLoading, LayoutParams.MATCH_PARENT, UiUtils.convertDpToPixel(40, activity));
		return mList;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The drag is measured from the ACTION_DOWN position and counts only while the list cannot
		// scroll further up. At density 2 the finger must move more than 160 px downward.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			mDownY = event.getY();
		else if (event.getAction() == MotionEvent.ACTION_MOVE && !mPtrRefreshed && !mRtlmRefreshed && !mList.canScrollVertically(-1)
				&& event.getY() - mDownY > UiUtils.convertDpToPixel(PULL_DISTANCE_DP, getContext())) {
			mPtrRefreshed = true;
			mLoading.setVisibility(VISIBLE);
			mListener.onPullToRefresh();
		}
		// The event is always passed on, so the list still gets its touches during a pull.
		return super.dispatchTouchEvent(event);
	}

	public boolean isPtrRefreshed() {
		return mPtrRefreshed;
	}

	public boolean isRtlmRefreshed() {
		return mRtlmRefreshed;
	}

	/**
	 * Clearing the flag lets a new pull fire.
	 */
	public void hidePullToRefresh(boolean success) {
		mPtrRefreshed = false;
		mLoading.setVisibility(GONE);
	}

	public void hideReleaseToLoadMore() {
		mRtlmRefreshed = false;
		mLoading.setVisibility(GONE);
	}

	/**
	 * True stops the bottom trigger. Pull-to-refresh still works.
	 */
	public void setNoMore(boolean noMore) {
		mNoMore = noMore;
	}
}
