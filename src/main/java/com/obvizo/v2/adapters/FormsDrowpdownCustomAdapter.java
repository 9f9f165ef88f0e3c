/*
 * Array adapter of string choices that restyles each closed-state view with a fixed color, size,
 * typeface and optional centering.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.*;
import android.widget.*;

import java.util.List;

public class FormsDrowpdownCustomAdapter extends ArrayAdapter<String> {

	private int mColor;
	private int mSize;
	private Typeface mTypeface;
	private boolean mIsCentered;

	public FormsDrowpdownCustomAdapter(Context context, int resource, List<String> choices, int color, int size, Typeface typeface, boolean isCentered) {
		super(context, resource, choices);
		mColor = color;
		mSize = size;
		mTypeface = typeface;
		mIsCentered = isCentered;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only getView is styled; dropdown rows come from getDropDownView unchanged.
		return style(super.getView(position, convertView, parent));
	}

	private View style(View view) {
		// The resource layout's root must be a TextView, else this cast throws.
		TextView text = (TextView) view;
		text.setTextColor(mColor);
		// The int passes to setTextSize(float), which reads the size as scaled pixels.
		text.setTextSize(mSize);
		text.setTypeface(mTypeface);
		if (mIsCentered)
			text.setGravity(Gravity.CENTER);
		return view;
	}
}
