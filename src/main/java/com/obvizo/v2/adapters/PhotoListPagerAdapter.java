/*
 * Pager adapter with one page per subsection of a section, each a Pinterest photo list for that
 * subsection index, titled from Settings.
 */
package com.obvizo.v2.adapters;

import android.support.v4.app.*;

import com.obvizo.v2.data.*;
import com.obvizo.v2.fragments.photos.PhotoListPinterest;

/**
 * The state variant saves and drops fragments that move off screen, keeping only nearby pages
 * alive.
 */
public class PhotoListPagerAdapter extends FragmentStatePagerAdapter {

	private String mSectionId;

	/** Pinterest is the only template, and the pages make their own first cell. */
	public PhotoListPagerAdapter(FragmentManager fm, String sectionId, boolean firstCell, boolean underNavbar, SettingsConstants.TemplateType template) {
		super(fm);
		mSectionId = sectionId;
	}

	@Override
	public Fragment getItem(int position) {
		return new PhotoListPinterest(mSectionId, position);
	}

	@Override
	public int getCount() {
		return Settings.getGbsettingsSectionsSubsectionsCount(mSectionId);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, position);
	}
}
