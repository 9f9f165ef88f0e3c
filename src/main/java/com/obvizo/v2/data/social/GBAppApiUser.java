/*
 * Holds the signed-in user as a process-wide singleton that is refreshed from API JSON, copied in
 * from a deserialized cached instance, or reset. The profile is kept as a JSON string and parsed
 * on each read.
 */
package com.obvizo.v2.data.social;

import com.obvizo.v2.utils.Utils;

import org.json.JSONObject;

import java.io.Serializable;

public class GBAppApiUser implements Serializable {

	private static final long serialVersionUID = 1L;
	private static GBAppApiUser mInstance;

	private String mId;
	private String mNickname;
	private String mEmail;
	private String mProfileInfos = "{}";

	public static synchronized GBAppApiUser instance() {
		if (mInstance == null)
			mInstance = new GBAppApiUser();

		return mInstance;
	}

	public void refreshUserFromJson(JSONObject json) {
		// Keys missing from the reply become empty strings, not null.
		mId = json.optString("id");
		mNickname = json.optString("nickname");
		mEmail = json.optString("email");
		JSONObject profile = json.optJSONObject("profile");
		mProfileInfos = profile == null ? "{}" : profile.toString();
	}

	public void restoreFromCache(GBAppApiUser user) {
		mId = user.mId;
		mNickname = user.mNickname;
		mEmail = user.mEmail;
		mProfileInfos = user.mProfileInfos;
	}

	public void resetUser() {
		mId = null;
		mNickname = null;
		mEmail = null;
		mProfileInfos = "{}";
	}

	public boolean isValid() {
		return Utils.isStringValid(mId);
	}

	public String getGBUserId() {
		return mId;
	}

	public String getNickname() {
		return mNickname;
	}

	public String getEmail() {
		return mEmail;
	}

	public String getProfileInfo(String fieldId) {
		try {
			// Parses on every call; a missing field gives "", and an unparsable string also gives
			// "".
			return new JSONObject(mProfileInfos).optString(fieldId);
		} catch (Exception e) {
			return "";
		}
	}
}
