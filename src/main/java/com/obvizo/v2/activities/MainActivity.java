/*
 * Builds the main screen in code: a content frame above a row with one button per section from
 * Settings, each button swapping the fragment shown in that frame.
 */
package com.obvizo.v2.activities;

import android.os.Bundle;
import android.support.v4.app.*;
import android.view.View;
import android.widget.*;

import com.obvizo.iobimboroma.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.photos.PhotoListPagerFragment;
import com.obvizo.v2.fragments.profile.ProfileListClassic;

public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout content = new FrameLayout(this);
		content.setId(R.id.main_content);
		// Height 0 with weight 1 lets the frame take all the height the button row leaves.
		layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout buttons = new LinearLayout(this);
		// Buttons follow the order of the sections array, so section 0 is also the one shown by
		// default.
		for (int i = 0 ; i < Settings.getGbsettingsSectionsCount() ; i++) {
			final String sectionId = Settings.getGbsettingsSectionsId(i);
			Button button = new Button(this);
			button.setText(Settings.getGbsettingsSectionsTitle(sectionId));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSection(sectionId);
				}
			});
			buttons.addView(button);
		}
		layout.addView(buttons);
		setContentView(layout);

		// Only on a first creation; after recreation the fragment manager restores the fragment
		// already in the frame.
		if (savedInstanceState == null)
			showSection(Settings.getGbsettingsSectionsId(0));
	}

	private void showSection(String sectionId) {
		Fragment fragment;
		// A section typed "profile" gets the profile list; any other type opens the photo pager on
		// subsection 0 with the section's template.
		if ("profile".equals(Settings.getGbsettingsSectionsType(sectionId)))
			fragment = new ProfileListClassic(sectionId);
		else
			fragment = new PhotoListPagerFragment(sectionId, 0, Settings.getGbsettingsSectionsTemplate(sectionId));
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
	}
}
