/*
 * Shows the signed-in user's profile for one section: the header's name and email text, the edit
 * button and the info container are styled from that section's settings, then filled with one view
 * per configured field. Login state decides the content: refreshUI adds a settings navbar button
 * and rewrites the header and fields when logged in, and otherwise clears the navbar's right
 * buttons. The fragment listens to the login view so that a successful login rebuilds the screen.
 * onResume either wires a newly inflated login view or asks the existing one to recheck its state,
 * then refreshes.
 */
package com.obvizo.v2.fragments.profile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.iobimboroma.R;
import com.obvizo.v2.activities.ProfileListEditActivity;
import com.obvizo.v2.activities.ProfileListSettingsClassicActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.social.GBApiUserManager;
import com.obvizo.v2.data.social.GBAppApiUser;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.GBProfileUtils;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.CommonNavbarButton;
import com.obvizo.v2.views.login.GBCommonLoginView;

public class ProfileListClassic extends SimpleNavbarFragment implements GBCommonLoginView.GBUserApiLoginListener {

	private static final String TAG = ProfileListClassic.class.getSimpleName();
	
	private LinearLayout mInfosContainer;
	
	public ProfileListClassic() {
		recoverBundle(getArguments());
	}

	public ProfileListClassic(String pSectionId) {
		super(pSectionId, -1);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
		View v = super.onCreateView(inflater, parent, bundle); 
		View layout = inflater.inflate(R.layout.profile_classic, getContentView(), true);
		
		// Profile header
		TextView name = layout.findViewById(R.id.profile_name);
		name.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		name.setTextSize(Settings.getGbsettingsSectionsTitlefontSize(mSectionId));
		name.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));
		
		TextView description = layout.findViewById(R.id.profile_description);
		description.setTextColor(Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId));
		description.setTextSize(Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId));
		description.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId)));
		
		Button editProfile = layout.findViewById(R.id.profile_picture_change_button);
		editProfile.setText(Languages.getEditYourProfile());
		editProfile.setTextColor(Color.CYAN);
		editProfile.setBackgroundColor(Settings.getGbsettingsSectionsEditbuttonbackgroundcolor(mSectionId));
		editProfile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ProfileListEditActivity.class);
				i.putExtra("sectionIndex", mSectionId);
				startActivity(i);
			}
		});
		
		mInfosContainer = layout.findViewById(R.id.profile_infos_container); 
		mInfosContainer.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)));
		
		// The listener is attached only when a login view was actually inflated, so
		// loginSuccessful can reach refreshUI only through that view.
		inflateLoginViewIfNecessary();
		
		if (mGBCommonLoginView != null) {
			mGBCommonLoginView.setGBUserApiLoginListener(this);
		}
		
		// When logged out, the header keeps its styled but empty texts and no fields are added
		// until a login or resume refresh.
		if (GBApiUserManager.instance().isLoggedIn())
			refreshUI();
		
		return v;
	}
	
	/**
	 * Called from onCreateView, loginSuccessful and onResume, so it may run several times on the
	 * same views and must stay repeatable.
	 */
	private void refreshUI() {
		GBLog.d(TAG, "refreshing profile");
		if (GBApiUserManager.instance().isLoggedIn()) {
			addSettingsButton();
			
			refreshProfile();
			
			refreshSocialInfos();
			
			refreshProfileInfos();
		} else {
			// Takes away a settings button added while logged in, so it does not linger after
			// logout.
			mNavbar.removeRightButtons();
		}
	}

	private void refreshProfile() {
		((TextView)getContentView().findViewById(R.id.profile_name)).setText(GBAppApiUser.instance().getNickname());
		((TextView)getContentView().findViewById(R.id.profile_description)).setText(GBAppApiUser.instance().getEmail());
	}
	
	private void refreshSocialInfos() {
		
	}
	
	private void refreshProfileInfos() {
		// Clearing first keeps repeated refreshes from stacking fields: with a field count of 3,
		// two refreshes without this would show 6 views.
		mInfosContainer.removeAllViews();
		
		final int fieldCount = Settings.getGbsettingsSectionsFieldsCount(mSectionId);
		for (int i = 0 ; i < fieldCount ; ++i) {
			mInfosContainer.addView(GBProfileUtils.createProfileField(getActivity(), mSectionId, i));
		}
	}

	@Override
	public void loginSuccessful() {
		refreshUI();
	}
	
	public void addSettingsButton() {
		// Removing before adding leaves exactly one settings button however often refreshUI runs.
		mNavbar.removeRightButtons();
		mNavbar.addRightButton(CommonNavbarButton.createSettingsButton(getActivity(), mSectionId), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProfileListSettingsClassicActivity.startActivity(getActivity(), mSectionId);
				}
			});
	}

	@Override
	public void onResume() {
		super.onResume();
		// A login view may not exist yet on first resume, so it is inflated and wired here,
		// otherwise its state is rechecked.
		if (mGBCommonLoginView == null) {
			inflateLoginViewIfNecessary();
			if (mGBCommonLoginView != null)
				mGBCommonLoginView.setGBUserApiLoginListener(this);
		} else {
			mGBCommonLoginView.checkLoginViewState();
		}
		// Refreshing on every resume makes header, fields and navbar follow the current login
		// state whenever the screen returns.
		refreshUI();
	}
}
