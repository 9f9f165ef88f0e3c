/*
 * Shows a single logout button; the activity is its own listener for the logout request, closing
 * on success and showing a message on failure.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.social.GBApiUserManager;

public class ProfileListSettingsClassicActivity extends Activity implements GBApiUserManager.GBApiUserListener {

	/**
	 * Puts the section id under the "sectionIndex" extra, the key the other section screens read;
	 * this activity itself never reads it.
	 */
	public static void startActivity(Activity activity, String sectionId) {
		Intent i = new Intent(activity, ProfileListSettingsClassicActivity.class);
		i.putExtra("sectionIndex", sectionId);
		activity.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button logout = new Button(this);
		logout.setText(Languages.getText("logout"));
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity goes in as both the context and the listener for the request's
				// outcome.
				GBApiUserManager.instance().doLogout(ProfileListSettingsClassicActivity.this, ProfileListSettingsClassicActivity.this);
			}
		});

		LinearLayout layout = new LinearLayout(this);
		layout.addView(logout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(layout);
	}

	@Override
	public void onRequestSuccess() {
		finish();
	}

	@Override
	public void onRequestFailed() {
		GBApiUserManager.instance().displayLocalizedMessage("");
	}
}
