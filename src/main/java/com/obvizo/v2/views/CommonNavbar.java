/*
 * Horizontal bar with a section title, styled from the section settings, followed by any number of
 * buttons on the right.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.view.*;
import android.widget.*;

import com.obvizo.iobimboroma.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.utils.UiUtils;

public class CommonNavbar extends LinearLayout {

	public CommonNavbar(Context context, String sectionId) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(context.getResources().getColor(R.color.navbar));

		TextView title = new TextView(context);
		title.setText(Settings.getGbsettingsSectionsTitle(sectionId));
		title.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(sectionId));
		title.setTextSize(Settings.getGbsettingsSectionsTitlefontSize(sectionId));
		title.setPadding(UiUtils.convertDpToPixel(16, context), 0, 0, 0);
		// Width 0 with weight 1 lets the title take all the free width, which pushes the buttons
		// to the right edge.
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * Removes every child after the title at index 0. With no buttons, it removes zero views.
	 */
	public void removeRightButtons() {
		removeViews(1, getChildCount() - 1);
	}

	/**
	 * Buttons are appended, so they appear left to right in the order they were added.
	 */
	public void addRightButton(View button, View.OnClickListener listener) {
		button.setOnClickListener(listener);
		addView(button);
	}
}
