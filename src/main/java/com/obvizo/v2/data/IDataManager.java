/*
 * Callback and result types for feed loads; DataManager calls the listener from onPostExecute, on
 * the main thread.
 */
package com.obvizo.v2.data;

import java.util.ArrayList;

public interface IDataManager {

	interface ItemsListener {
		void itemsRetrieved(ItemsContainer container);
		void itemsNotRetrieved();
	}

	/** A feed page; isRTLM for a next page. */
	class ItemsContainer {
		public ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
		/**
		 * Null means there is no further page to load.
		 */
		public String nextPage = null;
		public boolean isRTLM = false;
	}
}
