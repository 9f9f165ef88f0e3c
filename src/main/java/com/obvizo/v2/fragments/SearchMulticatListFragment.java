/*
 * Base for photo list fragments that adds search, pull-to-refresh and load-more on top of the
 * navbar fragment, all through DataManager with this fragment as the listener. The result
 * callbacks are left to subclasses. Nothing here sets mNextPage, so load-more asks for whatever
 * value a subclass left in it.
 */
package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.text.*;
import android.view.*;
import android.widget.*;

import com.obvizo.v2.data.*;
import com.obvizo.v2.views.PullToRefreshLayout;

import java.util.ArrayList;

public abstract class SearchMulticatListFragment extends SimpleNavbarFragment implements IDataManager.ItemsListener, PullToRefreshLayout.OnRefreshListener {

	protected View mFirstCell;
	protected boolean mUnderNavbar;
	protected SettingsConstants.CategoryTemplate mCategoryTemplate;
	protected boolean mSearchEnabled;
	protected LinearLayout mSearchLL;
	protected String mNextPage;
	private ArrayList<PhotoItem> mItemsList = new ArrayList<PhotoItem>();

	public SearchMulticatListFragment() {
	}

	public SearchMulticatListFragment(String pSectionId, int pSubsectionIndex) {
		super(pSectionId, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mFirstCell = new View(getActivity());
		// Both settings are read again on each view creation; an unknown category template throws
		// here.
		mCategoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
		mSearchEnabled = Settings.getGbsettingsSectionsSearchEnabled(mSectionId);
		if (mSearchEnabled) {
			EditText search = new EditText(getActivity());
			search.setHint(Languages.getText("search"));
			search.setSingleLine(true);
			search.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					DataManager.instance().searchItems(SearchMulticatListFragment.this, mSectionId, mSubsectionIndex, s.toString());
				}
			});
			// The search row is built only when search is enabled and is not added to the view
			// here, so mSearchLL stays null otherwise.
			mSearchLL = new LinearLayout(getActivity());
			mSearchLL.addView(search, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		return v;
	}

	public ArrayList<PhotoItem> getmItemsList() {
		// Returns the live list itself, which the Pinterest adapter reads directly.
		return mItemsList;
	}

	@Override
	public void onPullToRefresh() {
		// Reloads the first page of the current subsection, with the cache flag passed as false.
		DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, false);
	}

	@Override
	public void onReleaseToLoadMore() {
		DataManager.instance().getNextItems(this, mNextPage);
	}
}
