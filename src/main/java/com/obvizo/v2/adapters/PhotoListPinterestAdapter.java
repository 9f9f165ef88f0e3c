/*
 * List adapter over the photo list held by a PhotoListPinterest fragment; it builds one
 * image-over-title cell per item and hands clicks back to the fragment by position. The static
 * cell builder is shared with the detail screen's pages.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.view.*;
import android.widget.*;

import com.obvizo.v2.data.*;
import com.obvizo.v2.fragments.photos.PhotoListPinterest;
import com.obvizo.v2.utils.UiUtils;

public class PhotoListPinterestAdapter extends BaseAdapter {

	private PhotoListPinterest mFragment;
	private String mSectionId;

	public PhotoListPinterestAdapter(PhotoListPinterest fragment, String sectionId) {
		mFragment = fragment;
		mSectionId = sectionId;
	}

	@Override
	public int getCount() {
		// Reads the fragment's live list, so the count follows that list; the adapter must then be
		// told through notifyDataSetChanged.
		return mFragment.getmItemsList().size();
	}

	@Override
	public PhotoItem getItem(int position) {
		return mFragment.getmItemsList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is built on every call; convertView is not reused.
		View cell = createPhotoView(parent.getContext(), getItem(position), mSectionId);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragment.clickPhoto(position);
			}
		});
		return cell;
	}

	/** The photo's image over its title: a cell, or a page of the detail screen. */
	public static View createPhotoView(Context context, PhotoItem item, String sectionId) {
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		// Right and bottom padding of 4dp leaves a gap between neighbouring cells.
		cell.setPadding(0, 0, UiUtils.convertDpToPixel(4, context), UiUtils.convertDpToPixel(4, context));

		ImageView image = new ImageView(context);
		// With full width and wrapped height, the image keeps its aspect ratio.
		image.setAdjustViewBounds(true);
		cell.addView(image, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The image is filled in later, from a background download.
		DataManager.instance().loadImage(item.imageUrl, image);

		TextView title = new TextView(context);
		title.setText(item.title);
		title.setTextColor(Settings.getGbsettingsSectionsInfosfontColor(sectionId));
		title.setTextSize(Settings.getGbsettingsSectionsInfosfontSize(sectionId));
		cell.addView(title);
		return cell;
	}
}
