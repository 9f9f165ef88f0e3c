// Stand-in for the Facebook SDK 3 (not served).
package com.facebook;

/**
 * The SDK also has POST and DELETE.
 */
public enum HttpMethod {
	GET
}
