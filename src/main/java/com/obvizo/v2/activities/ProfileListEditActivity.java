/*
 * Shows an editable form with one field per profile field of the section and, on save, posts the
 * joined field data as the user's profile. The request runs in an AsyncTask. A reply with stat
 * "ok" refreshes the cached user from its "user" object and closes the screen; anything else shows
 * a message.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.os.*;
import android.text.TextUtils;
import android.view.View;
import android.widget.*;

import com.obvizo.v2.data.*;
import com.obvizo.v2.data.social.*;
import com.obvizo.v2.utils.*;
import com.obvizo.v2.utils.network.*;
import com.obvizo.v2.views.profile.GBProfileFieldCommon;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

import java.util.*;

public class ProfileListEditActivity extends Activity {

	private static final String TAG = ProfileListEditActivity.class.getSimpleName();

	/**
	 * Kept in the same order as the views, which is the order their data is joined in on save.
	 */
	private List<GBProfileFieldCommon> mFields = new ArrayList<GBProfileFieldCommon>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String sectionId = getIntent().getStringExtra("sectionIndex");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0 ; i < Settings.getGbsettingsSectionsFieldsCount(sectionId) ; i++) {
			GBProfileFieldCommon field = GBProfileUtils.createProfileField(this, sectionId, i, true);
			mFields.add(field);
			layout.addView(field);
		}

		Button save = new Button(this);
		save.setText(Languages.getText("save"));
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		layout.addView(save);

		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(layout);
		setContentView(scrollView);
	}

	private void save() {
		// The empty field adds nothing.
		List<String> members = new ArrayList<String>();
		for (GBProfileFieldCommon field : mFields) {
			String data = field.getFieldData();
			if (Utils.isStringValid(data))
				members.add(data);
		}
		// With fields giving X and Y the profile sent is "{X,Y}"; with none it is "{}". The entity
		// is null when any value fails Utils.isStringValid in the form builder.
		final HttpEntity entity = GBApiUserRequestUtils.getHttpEntityForProfileUpdate(GBAppApiUser.instance().getGBUserId(), "{" + TextUtils.join(",", members) + "}");

		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// A null entity fails at once, without any request.
				if (entity == null)
					return false;
				try {
					HttpResult response = HttpClient2.instance().post("https://api.userservice.example/userapi/user/update", entity);
					JSONObject json = new JSONObject(Utils.getTextFromStream(response.getDownloadStream()));
					// A stat other than "ok", or any parse or network exception below, counts as
					// failure.
					if (!"ok".equals(json.optString("stat")))
						return false;
					GBApiUserManager.instance().refreshUserWithJson(json.getJSONObject("user"));
					return true;
				} catch (Exception e) {
					GBLog.e(TAG, "Error while updating the profile", e);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result)
					finish();
				else
					GBApiUserManager.instance().displayLocalizedMessage("");
			}
		}.execute();
	}
}
