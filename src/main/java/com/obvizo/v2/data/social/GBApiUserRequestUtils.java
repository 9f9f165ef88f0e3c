/*
 * Builds the form-encoded request bodies for the user API, each from fixed names and given values;
 * a body is null when any value fails Utils.isStringValid.
 */
package com.obvizo.v2.data.social;

import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.utils.Utils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.*;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GBApiUserRequestUtils {

	public static HttpEntity getHttpEntityForLogin(String login, String password) {
		return form("login", login, "password", password);
	}

	public static HttpEntity getHttpEntityForCreate(String email, String password, String nickname) {
		return form("email", email, "password", password, "nickname", nickname);
	}

	public static HttpEntity getHttpEntityForTwitterLogin(TwitterSharer.TwitterPerson person) {
		return form("network", "twitter", "socialId", person.id, "nickname", person.screenName, "name", person.name, "picture", person.picture);
	}

	public static HttpEntity getHttpEntityForFacebookLogin(JSONObject facebookJson) {
		// Facebook's whole JSON is also sent as "data", next to its id and name.
		return form("network", "facebook", "socialId", facebookJson.optString("id"), "nickname", facebookJson.optString("name"), "data", facebookJson.toString());
	}

	public static HttpEntity getHttpEntityForLogout(String userId) {
		return form("userId", userId);
	}

	public static HttpEntity getHttpEntityForForgotPassword(String email) {
		return form("email", email);
	}

	public static HttpEntity getHttpEntityForProfileUpdate(String userId, String profileJson) {
		return form("userId", userId, "profile", profileJson);
	}

	/**
	 * Takes alternating names and values, so the array length must be even; an odd length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static HttpEntity form(String... namesAndValues) {
		StringBuilder body = new StringBuilder();
		try {
			for (int i = 0 ; i < namesAndValues.length ; i += 2) {
				// One invalid value drops the whole body, not just that pair.
				if (!Utils.isStringValid(namesAndValues[i + 1]))
					return null;
				// Only values are encoded and names go in as written:
				// ("userId","42","profile","{}") gives "userId=42&profile=%7B%7D".
				body.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		return new StringEntity(body.toString(), ContentType.APPLICATION_FORM_URLENCODED);
	}
}
