/*
 * Shows one swipeable page per photo of the list passed in the intent, starting at the selected
 * one, with each page built the same way as a list cell.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.*;
import android.view.*;

import com.obvizo.v2.adapters.PhotoListPinterestAdapter;
import com.obvizo.v2.data.*;

import java.util.ArrayList;

public class PhotoDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<PhotoItem> items = getIntent().getParcelableArrayListExtra("items");
		// The "sectionIndex" extra holds the section id, the same way
		// ProfileListSettingsClassicActivity stores it.
		final String sectionId = getIntent().getStringExtra("sectionIndex");

		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(sectionId));
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is its own view, as returned by instantiateItem, so identity is
				// the match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = PhotoListPinterestAdapter.createPhotoView(PhotoDetailActivity.this, items.get(position), sectionId);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Set after the adapter so the pager has pages to move to; a missing extra gives page 0.
		pager.setCurrentItem(getIntent().getIntExtra("selectedItem", 0));
		setContentView(pager);
	}
}
