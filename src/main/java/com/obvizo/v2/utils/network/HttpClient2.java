/*
 * Sends GET and POST requests through HttpURLConnection from one shared instance, created the
 * first time it is asked for. All three public methods go through execute. It sets the same value
 * for the connect and read timeouts, writes the entity as the request body when there is one, and
 * wraps the connection in an HttpResult. Creating that result waits for the response status.
 */
package com.obvizo.v2.utils.network;

import org.apache.http.HttpEntity;

import java.io.*;
import java.net.*;

public class HttpClient2 {

	/**
	 * In milliseconds. The same value is used for both the connect and the read timeout.
	 */
	private static final int DEFAULT_TIMEOUT = 5000;
	private static HttpClient2 mInstance;

	public static synchronized HttpClient2 instance() {
		if (mInstance == null)
			mInstance = new HttpClient2();

		return mInstance;
	}

	public HttpResult get(String url) throws IOException {
		return execute(url, null, DEFAULT_TIMEOUT);
	}

	public HttpResult post(String url, HttpEntity entity) throws IOException {
		return execute(url, entity, DEFAULT_TIMEOUT);
	}

	public HttpResult postWithExtendedTimeout(String url, HttpEntity entity, int timeout) throws IOException {
		return execute(url, entity, timeout);
	}

	/**
	 * With a null entity the request stays a GET. With an entity, setDoOutput makes
	 * HttpURLConnection send a POST, and the Content-Type header is copied from the entity.
	 */
	private HttpResult execute(String url, HttpEntity entity, int timeout) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		if (entity != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
			// The output stream is closed before HttpResult reads the response.
			try (OutputStream out = connection.getOutputStream()) {
				entity.writeTo(out);
			}
		}
		return new HttpResult(connection);
	}
}
