/*
 * Wraps a connection whose request has been sent. The constructor reads the status code, which
 * makes HttpURLConnection perform the request. The body stream is fetched only when asked for.
 */
package com.obvizo.v2.utils.network;

import java.io.*;
import java.net.HttpURLConnection;

public class HttpResult {

	private HttpURLConnection mConnection;
	private int mStatus;

	HttpResult(HttpURLConnection connection) throws IOException {
		mConnection = connection;
		mStatus = connection.getResponseCode();
	}

	public boolean is2XX() {
		return mStatus >= 200 && mStatus < 300;
	}

	/**
	 * For a status of 400 or above, HttpURLConnection throws an IOException here rather than
	 * returning the body.
	 */
	public InputStream getDownloadStream() throws IOException {
		return mConnection.getInputStream();
	}
}
