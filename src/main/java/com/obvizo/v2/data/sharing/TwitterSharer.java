/*
 * Fetches the signed-in Twitter account as a TwitterPerson for user-API login, returning null when
 * authorization is not enabled or verification fails. The person's fields feed
 * GBApiUserRequestUtils.getHttpEntityForTwitterLogin.
 */
package com.obvizo.v2.data.sharing;

import com.obvizo.v2.utils.GBLog;

import twitter4j.*;

public class TwitterSharer {

	private static final String TAG = TwitterSharer.class.getSimpleName();
	private static TwitterSharer mInstance;

	public static synchronized TwitterSharer getInstance() {
		if (mInstance == null)
			mInstance = new TwitterSharer();

		return mInstance;
	}

	public TwitterPerson retriveTwitterPersonForGBUserApi() {
		Twitter twitter = new TwitterFactory("/").getInstance();
		if (!twitter.getAuthorization().isEnabled())
			return null;

		try {
			// A network call that blocks the calling thread.
			User user = twitter.verifyCredentials();
			// The numeric user id is kept as its decimal string, and the picture is the
			// original-size HTTPS image URL.
			return new TwitterPerson(String.valueOf(user.getId()), user.getName(), user.getScreenName(), user.getOriginalProfileImageURLHttps());
		} catch (TwitterException e) {
			GBLog.e(TAG, "Impossible to verify the Twitter account", e);
			return null;
		}
	}

	public static class TwitterPerson {
		public final String id;
		public final String name;
		public final String screenName;
		public final String picture;

		public TwitterPerson(String id, String name, String screenName, String picture) {
			this.id = id;
			this.name = name;
			this.screenName = screenName;
			this.picture = picture;
		}
	}
}
