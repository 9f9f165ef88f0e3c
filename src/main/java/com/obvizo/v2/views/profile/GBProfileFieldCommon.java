/*
 * Base view for a profile field: each constructor makes it full width, as tall as its content,
 * with 15 dp of top padding, and initField loads the field's id, type, required flag and name,
 * plus the section's title and info fonts, colors and sizes, from Settings. Subclasses call
 * initField through super before styling their views with these protected fields. Callers then
 * read getFieldId, getFieldType and getFieldData.
 */
package com.obvizo.v2.views.profile;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.UiUtils;

public abstract  class GBProfileFieldCommon extends RelativeLayout {
	
	protected SettingsConstants.ProfileFieldType mFieldType;
	protected boolean mIsRequired;
	protected String mId;
	protected String mName;
	protected Typeface mFieldEntitledTypeface;
	protected Typeface mFieldInfosTypeface;
	protected int mFieldEntitledColor;
	protected int mFieldEntitledSize;
	protected int mFieldInfosColor;
	protected int mFieldInfosSize;
	
	public GBProfileFieldCommon(Context context) {
		super(context);
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setPadding(0, UiUtils.convertDpToPixel(15, context), 0, 0);
	}
	
	public GBProfileFieldCommon(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setPadding(0, UiUtils.convertDpToPixel(15, context), 0, 0);
	}
	
	public GBProfileFieldCommon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setPadding(0, UiUtils.convertDpToPixel(15, context), 0, 0);
	}

	public void initField(String sectionId, int fieldIndex, boolean isEditMode) {
		// The field is found by its section id and its index in that section; per-field values use
		// both, while font values use only the section.
		mId = Settings.getGbsettingsSectionsFieldsId(sectionId, fieldIndex);
		mFieldType = Settings.getGbsettingsSectionsProfileFieldsFieldtype(sectionId, fieldIndex);
		mIsRequired = Settings.getGbsettingsSectionsFieldsRequired(sectionId, fieldIndex);
		mFieldEntitledColor = Settings.getGbsettingsSectionsEntitledfontColor(sectionId);
		mFieldEntitledSize = Settings.getGbsettingsSectionsEntitledfontSize(sectionId);
		// Typefaces come from DataManager by the font URL held in the section settings.
		mFieldEntitledTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsEntitledfontUrl(sectionId));
		mFieldInfosColor = Settings.getGbsettingsSectionsInfosfontColor(sectionId);
		mFieldInfosSize = Settings.getGbsettingsSectionsInfosfontSize(sectionId);
		mFieldInfosTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsInfosfontUrl(sectionId));
		mName = Settings.getGbsettingsSectionsFieldsName(sectionId, fieldIndex);
	}
	
	public String getFieldId() {
		return mId;
	}
	
	/**
	 * Each subclass gives its value as text; the basic and dropdown fields give a quoted name and
	 * value pair keyed by mId.
	 */
	public abstract  String getFieldData();
	
	public SettingsConstants.ProfileFieldType getFieldType() {
		return mFieldType;
	}

}
