/*
 * Lazily created singleton that hands out the active Facebook session only while it is opened, and
 * null otherwise.
 */
package com.obvizo.v2.data.sharing;

import com.facebook.Session;

public class FacebookSharer {

	private static FacebookSharer mInstance;

	public static synchronized FacebookSharer getInstance() {
		if (mInstance == null)
			mInstance = new FacebookSharer();

		return mInstance;
	}

	public Session retrieveFacebookUserForGBUserApi() {
		Session session = Session.getActiveSession();
		return session != null && session.isOpened() ? session : null;
	}
}
