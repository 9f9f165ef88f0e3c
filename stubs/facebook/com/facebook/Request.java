// Stand-in for the Facebook SDK 3 (not served): "/me" of an open session answers the device's
// account, the JSON of the system property facebook.account; other requests get no graph object.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session mSession;
	private final String mGraphPath;
	private final Callback mCallback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		mSession = session;
		mGraphPath = graphPath;
		mCallback = callback;
	}

	/**
	 * Sends nothing and returns nothing, unlike the SDK, which runs the batch and returns its list
	 * of responses.
	 */
	public static void executeBatchAndWait(Request... requests) {
		for (Request request : requests) {
			GraphObject graphObject = null;
			try {
				if ("/me".equals(request.mGraphPath) && request.mSession.isOpened())
					graphObject = new GraphObject(new JSONObject(System.getProperty("facebook.account")));
			} catch (Exception e) {
				// An unreadable account gives no graph object.
			}
			request.mCallback.onCompleted(new Response(graphObject));
		}
	}
}
