/*
 * Base fragment that stacks a section navbar above a FrameLayout that holds the content, and keeps
 * the section id and subsection index in its arguments. The two-argument constructor writes both
 * values into a Bundle and reads them straight back. onCreateView reads the arguments again before
 * it builds anything. Subclasses put their views into getContentView(), which stays null until
 * onCreateView has run. They may call inflateLoginViewIfNecessary() to add a login view over that
 * content.
 */
package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;

import com.obvizo.iobimboroma.R;
import com.obvizo.v2.data.social.GBApiUserManager;
import com.obvizo.v2.views.CommonNavbar;
import com.obvizo.v2.views.login.GBCommonLoginView;

public class SimpleNavbarFragment extends Fragment {

	protected String mSectionId;
	protected int mSubsectionIndex;
	protected CommonNavbar mNavbar;
	protected GBCommonLoginView mGBCommonLoginView;
	private FrameLayout mContentView;

	public SimpleNavbarFragment() {
	}

	public SimpleNavbarFragment(String pSectionId, int pSubsectionIndex) {
		Bundle bundle = new Bundle();
		bundle.putString("sectionId", pSectionId);
		bundle.putInt("subsectionIndex", pSubsectionIndex);
		setArguments(bundle);
		recoverBundle(bundle);
	}

	/**
	 * A null bundle leaves both fields as they are. A missing key gives null for the id and 0 for
	 * the index.
	 */
	protected void recoverBundle(Bundle bundle) {
		if (bundle != null) {
			mSectionId = bundle.getString("sectionId");
			mSubsectionIndex = bundle.getInt("subsectionIndex");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// For a fragment the system made again.
		recoverBundle(getArguments());

		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		mNavbar = new CommonNavbar(getActivity(), mSectionId);
		// A nested fragment gets no navbar on screen. mNavbar is still created, so subclasses can
		// use it without checking for null.
		if (getParentFragment() == null)
			layout.addView(mNavbar, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.navbar_height));

		mContentView = new FrameLayout(getActivity());
		// A height of 0 with weight 1 gives the content all the height the navbar leaves.
		layout.addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return layout;
	}

	protected ViewGroup getContentView() {
		return mContentView;
	}

	/**
	 * This needs onCreateView to have run first. In the FrameLayout the login view is added last,
	 * so it is drawn over the content.
	 */
	protected void inflateLoginViewIfNecessary() {
		if (!GBApiUserManager.instance().isLoggedIn()) {
			mGBCommonLoginView = new GBCommonLoginView(getActivity());
			mContentView.addView(mGBCommonLoginView);
		}
	}
}
