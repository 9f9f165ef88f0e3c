/*
 * Stores the application context statically in onCreate so any code can reach resources and the
 * private files directory; both getters need onCreate to have run first.
 */
package com.obvizo.v2;

import android.app.Application;
import android.content.Context;

import java.io.File;

public class GBApplication extends Application {

	private static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
	}

	public static Context getContext() {
		return mContext;
	}

	public static String getSandboxDirPrefix() {
		return mContext.getFilesDir().getAbsolutePath() + File.separator;
	}
}
