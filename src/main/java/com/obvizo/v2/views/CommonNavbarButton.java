/*
 * Creates a navbar button with the localized "settings" text in the section's title colour and a
 * fully transparent background. No click listener is set here.
 */
package com.obvizo.v2.views;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.obvizo.v2.data.*;

public class CommonNavbarButton {

	public static View createSettingsButton(Activity activity, String sectionId) {
		Button button = new Button(activity);
		button.setText(Languages.getText("settings"));
		button.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(sectionId));
		button.setBackgroundColor(0);
		return button;
	}
}
