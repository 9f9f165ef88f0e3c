/*
 * Looks up localized strings through the application context, either by resource name or by fixed
 * resource id.
 */
package com.obvizo.v2.data;

import android.content.Context;

import com.obvizo.iobimboroma.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.utils.Utils;

public class Languages {

	/** The text of the string named by the key; the empty key is the generic failure. */
	public static String getText(String key) {
		Context c = GBApplication.getContext();
		// The key is resolved by name among the package's string resources; a name with no such
		// resource gives id 0, and getString then throws Resources.NotFoundException.
		return c.getString(c.getResources().getIdentifier(Utils.isStringValid(key) ? key : "generic_failure", "string", c.getPackageName()));
	}

	public static String getPullToRefreshLoading() {
		return get(R.string.pull_to_refresh_loading);
	}

	public static String getPleaseEnterEmail() {
		return get(R.string.please_enter_email);
	}

	public static String getOk() {
		return get(R.string.ok);
	}

	public static String getCancel() {
		return get(R.string.cancel);
	}

	public static String getEditYourProfile() {
		return get(R.string.edit_your_profile);
	}

	private static String get(int id) {
		// Needs GBApplication.onCreate to have run first.
		return GBApplication.getContext().getString(id);
	}
}
