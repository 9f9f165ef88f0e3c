package com.obvizo.v2.fragments.photos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.obvizo.iobimboroma.R;
import com.obvizo.v2.activities.PhotoDetailActivity;
import com.obvizo.v2.adapters.PhotoListPinterestAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SearchMulticatListFragment;
import com.obvizo.v2.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.PinterestLikeListView;
import com.obvizo.v2.views.PullToRefreshLayout;
import com.obvizo.v2.views.cells.GoneFishingCell;

/**
 * Photo list laid out in Pinterest-like columns, with pull to refresh, release to load more, and a
 * gone-fishing header shown while the app is deactivated.
 */
public class PhotoListPinterest extends SearchMulticatListFragment {

	static final String TAG = PhotoListPinterest.class.getSimpleName();
	private PinterestLikeListView photosList;
	private PullToRefreshLayout pullLayout;

	/**
	 * True only while the gone-fishing cell is shown; the next successful load clears it through
	 * unlockPinterestFromGoneFishing.
	 */
	private boolean appWasDeactivate = false;
	private GoneFishingCell mGoneFishingCell = null;

	public PhotoListPinterest() {
	}

	public PhotoListPinterest(String pSectionId, int pSubsectionIndex) {
		super(pSectionId, pSubsectionIndex);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflating common fragment layout and adding common cells
		View v = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.common_list_fragment, getContentView(), true);

		// Getting section associated margins
		int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

		/* SETTING REFERENCES VIEW FOR UNDER-NAVBAR WITH PADDING TOP OR POSITION */
		// Reference View to add to pullLayout to handle navbar underNavbar with padding top
		View underNavBarRef = mFirstCell;
		// With search on, the search bar is the under-navbar reference rather than the first cell.
		if (mSearchEnabled)
			underNavBarRef = mSearchLL;

		// Also calculating view height to determine stop location of navbars and warnings
		View convertView = mFirstCell;
		final Resources res = getResources();
		// The header height starts at the navbar height. A circleband or category pager adds its
		// height only when more than one subsection is enabled: a 50 px navbar plus a 40 px pager
		// gives a 90 px header.
		int height = res.getDimensionPixelSize(R.dimen.navbar_height);

		SettingsConstants.CategoryTemplate categoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
		if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1)) {

			if (categoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND)
				height += res.getDimensionPixelSize(R.dimen.circleband_height);
			else if (categoryTemplate == SettingsConstants.CategoryTemplate.PAGER)
				height += res.getDimensionPixelSize(R.dimen.category_pager_height);
		}
		// AbsListView params are needed because this cell is added to the list as a header view.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

		// Get the different views
		pullLayout = v.findViewById(R.id.items_list);
		photosList = (PinterestLikeListView)pullLayout.initUI(getActivity(), this, PullToRefreshLayout.AbsListViewType.GRIDVIEW_PHOTO_PINTEREST, marginTop, marginBottom, /* For under navbar handling */
				mUnderNavbar, underNavBarRef, mCategoryTemplate, mSectionId, (SimpleNavbarPagerFragment)getParentFragment(), /* End for under navbar handling */
				this);

		// Set multicat border margins
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)photosList.getLayoutParams();
		lp.setMargins(marginLeft, 0, marginRight, 0);

		// Only vertical padding is kept on the list, horizontal spacing comes from the margins
		photosList.setPadding(0, marginTop, 0, marginBottom);

		// Add the header view and load the list
		photosList.addHeaderView(convertView);

		if (mSearchEnabled)
			photosList.addHeaderView(mSearchLL);

		photosList.setAdapter(new PhotoListPinterestAdapter(this, mSectionId));

		// Loading starts only after the adapter is set, because both callbacks unwrap it from
		// getAdapter().
		DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);

		return v;
	}

	// Callback methods

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		// If the app was deactivated, remove the gone fishing cell
		if (appWasDeactivate)
			unlockPinterestFromGoneFishing();

		// If it's a pull to refresh remove the old cells
		if (pullLayout.isPtrRefreshed()) {
			pullLayout.hidePullToRefresh(true);
			// Pull to refresh replaces the items, load more appends to them, and a plain load also
			// replaces them.
			getmItemsList().clear();
		}
		// Check if it's a release to load more
		else if (pullLayout.isRtlmRefreshed()) {
			pullLayout.hideReleaseToLoadMore();
		} else
			getmItemsList().clear();

		// Store the next page
		mNextPage = container.nextPage;

		// Check if there is an other page after this one
		pullLayout.setNoMore(mNextPage == null);

		// Add the new items and refresh the list
		getmItemsList().addAll(container.items);
		((PhotoListPinterestAdapter)photosList.getAdapter().getWrappedAdapter()).notifyDataSetChanged();

		// If it's not a load more, reset Pinterest to top so the columns are recalculated
		if (!container.isRTLM)
			photosList.resetToTop();
	}

	/**
	 * Undoes processPinterestGoneFishing by dropping the warning cell and putting the search bar
	 * back as a header.
	 */
	private void unlockPinterestFromGoneFishing() {
		appWasDeactivate = false;
		photosList.removeHeaderView(mGoneFishingCell);

		if (mSearchEnabled)
			photosList.addHeaderView(mSearchLL);

		mGoneFishingCell = null;
	}

	@Override
	public void itemsNotRetrieved() {
		// Hides whichever refresh indicator is showing; the gone-fishing state is entered only
		// when DataManager reports the app deactivated.
		if (pullLayout.isPtrRefreshed()) {
			pullLayout.hidePullToRefresh(false);
		} else if (pullLayout.isRtlmRefreshed()) {
			pullLayout.hideReleaseToLoadMore();
		}

		if (DataManager.instance().isAppDeactivate()) {
			processPinterestGoneFishing();
		}
	}

	private void processPinterestGoneFishing() {
		// Load more stays off while deactivated.
		pullLayout.setNoMore(true);
		appWasDeactivate = true;

		// Clear the items
		getmItemsList().clear();
		((PhotoListPinterestAdapter)photosList.getAdapter().getWrappedAdapter()).notifyDataSetChanged();

		// The cell is built once and reused across repeated failures until unlock sets it back to
		// null.
		if (mGoneFishingCell == null) {
			// Get the custom values for the warning cell style
			int cellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
			float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
			cellBackgroundColor = UiUtils.addOpacity(cellBackgroundColor, opacity);

			int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);

			mGoneFishingCell = new GoneFishingCell(getActivity());
			mGoneFishingCell.initUI(getActivity(), cellBackgroundColor, borderColor, mSectionId);
		}

		if (mSearchEnabled) {
			photosList.removeHeaderView(mSearchLL);
		}
		// Removing before adding keeps repeated failures from adding the cell twice.
		photosList.removeHeaderView(mGoneFishingCell);
		photosList.addHeaderView(mGoneFishingCell);
	}

	public void clickPhoto(int position) {
		Intent i = new Intent(getActivity(), PhotoDetailActivity.class);
		// The whole list is passed, and selectedItem is the index into it.
		i.putParcelableArrayListExtra("items", getmItemsList());
		i.putExtra("selectedItem", position);
		i.putExtra("sectionIndex", mSectionId);
		final Activity activity = getActivity();

		activity.startActivity(i);
		activity.overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
	}
}
