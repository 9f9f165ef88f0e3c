/*
 * TextView that initUI turns into a centred, padded message cell. It shows the localized
 * gone_fishing text in the section's info font colour and size, on a background of the given
 * colour with a 1 dp border in the given border colour.
 */
package com.obvizo.v2.views.cells;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.obvizo.v2.data.*;
import com.obvizo.v2.utils.UiUtils;

public class GoneFishingCell extends TextView {

	public GoneFishingCell(Context context) {
		super(context);
	}

	public void initUI(Activity activity, int backgroundColor, int borderColor, String sectionId) {
		setText(Languages.getText("gone_fishing"));
		setGravity(Gravity.CENTER);
		setTextColor(Settings.getGbsettingsSectionsInfosfontColor(sectionId));
		setTextSize(Settings.getGbsettingsSectionsInfosfontSize(sectionId));
		// Each side gets 24 dp, which is 48 px at density 2.
		setPadding(0, UiUtils.convertDpToPixel(24, activity), 0, UiUtils.convertDpToPixel(24, activity));

		// One GradientDrawable carries both the fill and the stroke, so the border is drawn inside
		// the view's bounds.
		GradientDrawable background = new GradientDrawable();
		background.setColor(backgroundColor);
		background.setStroke(UiUtils.convertDpToPixel(1, activity), borderColor);
		setBackground(background);
	}
}
