/*
 * Loads section feeds and images over HTTP and keeps fonts on disk. Feed requests run in an
 * AsyncTask that parses a JSON reply with "stat", "items" and "next_page" into an ItemsContainer
 * and reports it, or the failure, to the listener on the main thread. A "deactivated" stat is kept
 * in a shared flag that other code reads through isAppDeactivate.
 */
package com.obvizo.v2.data;

import android.graphics.*;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.utils.*;
import com.obvizo.v2.utils.network.*;

import org.json.*;

import java.io.File;
import java.nio.file.Files;

public class DataManager implements IDataManager {

	private static final String TAG = DataManager.class.getSimpleName();
	private static DataManager mInstance;

	/** Set by a "deactivated" answer of the content server, cleared by a good one. */
	private volatile boolean mAppDeactivate;

	public static synchronized DataManager instance() {
		if (mInstance == null)
			mInstance = new DataManager();

		return mInstance;
	}

	public void getItems(ItemsListener listener, String sectionId, int subsectionIndex, boolean useCache) {
		// Every load asks the server, there is no cache.
		loadItems(listener, Settings.getGbsettingsSectionsSubsectionsUrl(sectionId, subsectionIndex), false);
	}

	public void getNextItems(ItemsListener listener, String nextPage) {
		loadItems(listener, nextPage, true);
	}

	/**
	 * The query is URL-encoded and appended as "q": "red car" is sent as "?q=red%20car".
	 */
	public void searchItems(ItemsListener listener, String sectionId, int subsectionIndex, String query) {
		loadItems(listener, Settings.getGbsettingsSectionsSubsectionsUrl(sectionId, subsectionIndex) + "?q=" + Uri.encode(query), false);
	}

	public boolean isAppDeactivate() {
		return mAppDeactivate;
	}

	/**
	 * isRTLM is copied into the container so the listener can tell a next page from a first one.
	 */
	private void loadItems(final ItemsListener listener, final String url, final boolean isRTLM) {
		// Started with execute(), so feed loads run one after another on the serial executor.
		new AsyncTask<Void, Void, ItemsContainer>() {
			@Override
			protected ItemsContainer doInBackground(Void... params) {
				try {
					HttpResult response = HttpClient2.instance().get(url);
					if (!response.is2XX())
						return null;

					JSONObject json = new JSONObject(Utils.getTextFromStream(response.getDownloadStream()));
					mAppDeactivate = "deactivated".equals(json.optString("stat"));
					if (mAppDeactivate)
						return null;

					ItemsContainer container = new ItemsContainer();
					JSONArray items = json.getJSONArray("items");
					for (int i = 0 ; i < items.length() ; i++) {
						JSONObject item = items.getJSONObject(i);
						container.items.add(new PhotoItem(item.getString("id"), item.getString("title"), item.getString("image")));
					}
					// An absent next_page and a JSON null both give null, meaning there is no
					// further page.
					container.nextPage = json.isNull("next_page") ? null : json.getString("next_page");
					container.isRTLM = isRTLM;
					return container;
				} catch (Exception e) {
					GBLog.e(TAG, "Impossible to load " + url, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(ItemsContainer container) {
				if (container == null)
					listener.itemsNotRetrieved();
				else
					listener.itemsRetrieved(container);
			}
		}.execute();
	}

	public void loadImage(final String url, final ImageView imageView) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					return BitmapFactory.decodeStream(HttpClient2.instance().get(url).getDownloadStream());
				} catch (Exception e) {
					GBLog.e(TAG, "Impossible to load " + url, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// A failed download gives null, which clears the image.
				imageView.setImageBitmap(bitmap);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** The font at that url, downloaded once, else the default one. */
	public Typeface getTypeface(String url) {
		if (!Utils.isStringValid(url))
			return Typeface.DEFAULT;

		// The file name comes from the url's hash, so the same url maps to the same file; a
		// negative hash keeps its minus sign.
		File font = new File(GBApplication.getSandboxDirPrefix() + "font" + url.hashCode());
		try {
			// Downloads on the calling thread only when the file is missing; otherwise the copy on
			// disk is used.
			if (!font.exists())
				Files.copy(HttpClient2.instance().get(url).getDownloadStream(), font.toPath());
			return Typeface.createFromFile(font);
		} catch (Exception e) {
			GBLog.e(TAG, "Impossible to load the font " + url, e);
			return Typeface.DEFAULT;
		}
	}
}
