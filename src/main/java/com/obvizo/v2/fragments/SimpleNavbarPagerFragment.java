/*
 * Extends the navbar fragment with a ViewPager. initPagerBehaviour shows the pager header only
 * when the section has subsections enabled and more than one of them, and then opens the page
 * given by the subsection index.
 */
package com.obvizo.v2.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.obvizo.iobimboroma.R;
import com.obvizo.v2.data.Settings;

public class SimpleNavbarPagerFragment extends SimpleNavbarFragment {

	protected ViewPager mPager;
	protected boolean mFirstCell = true;
	protected boolean mUnderNavbar;

	public SimpleNavbarPagerFragment() {
	}

	public SimpleNavbarPagerFragment(String pSectionId, int pSubsectionIndex) {
		super(pSectionId, pSubsectionIndex);
	}

	/**
	 * A subclass must assign mPager before this runs.
	 */
	protected void initPagerBehaviour() {
		boolean showHeader = Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1;
		mPager.findViewById(R.id.multicat_pager_header).setVisibility(showHeader ? View.VISIBLE : View.GONE);
		mPager.setCurrentItem(mSubsectionIndex);
	}
}
