/*
 * Helpers for strings and streams.
 */
package com.obvizo.v2.utils;

import java.io.*;

public class Utils {

	/**
	 * Null and the empty string are invalid. A string of blanks counts as valid.
	 */
	public static boolean isStringValid(String string) {
		return string != null && string.length() > 0;
	}

	/**
	 * Reads the stream to its end in 4 KB chunks and decodes the bytes as UTF-8. The stream is
	 * closed even when a read throws.
	 */
	public static String getTextFromStream(InputStream stream) throws IOException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			for (int read; (read = stream.read(buffer)) > 0; )
				text.write(buffer, 0, read);
		} finally {
			stream.close();
		}
		return text.toString("UTF-8");
	}
}
