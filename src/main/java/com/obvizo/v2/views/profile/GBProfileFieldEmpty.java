/*
 * A profile field with no view content and no data: initField loads nothing, so mId, mFieldType
 * and the style fields keep their defaults, and getFieldData gives an empty string.
 */
package com.obvizo.v2.views.profile;

import android.content.Context;
import android.util.AttributeSet;

public class GBProfileFieldEmpty extends GBProfileFieldCommon {

	public GBProfileFieldEmpty(Context context) {
		super(context);
	}
	
	public GBProfileFieldEmpty(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GBProfileFieldEmpty(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initField(String sectionId, int fieldIndex, boolean isEditMode) {
	}

	@Override
	public  String getFieldData() {
		return "";
	}
}
