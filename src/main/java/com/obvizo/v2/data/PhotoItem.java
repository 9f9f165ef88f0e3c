/*
 * Immutable photo record, parcelled so the photo list can travel in an intent extra to the detail
 * screen.
 */
package com.obvizo.v2.data;

import android.os.*;

public class PhotoItem implements Parcelable {

	public final String id;
	public final String title;
	public final String imageUrl;

	public PhotoItem(String id, String title, String imageUrl) {
		this.id = id;
		this.title = title;
		this.imageUrl = imageUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(imageUrl);
	}

	public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
		@Override
		public PhotoItem createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the reads match the write order id,
			// title, imageUrl; changing either order swaps fields.
			return new PhotoItem(source.readString(), source.readString(), source.readString());
		}

		@Override
		public PhotoItem[] newArray(int size) {
			return new PhotoItem[size];
		}
	};
}
