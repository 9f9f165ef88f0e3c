// Stand-in for the Facebook SDK 3 (not served), whose sign-in is not rebuilt: the session is open
// while the system property facebook.account holds the device's account as JSON.
package com.facebook;

public class Session {

	private static final Session mActiveSession = new Session();

	/**
	 * Never null here, unlike the SDK, before a session is set.
	 */
	public static Session getActiveSession() {
		return mActiveSession;
	}

	public boolean isOpened() {
		return System.getProperty("facebook.account") != null;
	}
}
