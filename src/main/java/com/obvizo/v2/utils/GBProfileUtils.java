/*
 * Builds the view for one profile field of a section and fills in the current user's value for it.
 * The view class is chosen from the field type in the section settings.
 */
package com.obvizo.v2.utils;

import android.app.Activity;
import android.widget.TextView;

import com.obvizo.iobimboroma.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.social.GBAppApiUser;
import com.obvizo.v2.views.profile.*;

public class GBProfileUtils {

	public static GBProfileFieldCommon createProfileField(Activity activity, String sectionId, int fieldIndex) {
		return createProfileField(activity, sectionId, fieldIndex, false);
	}

	/**
	 * Any field type other than DROPDOWN or EMPTY gets the basic view. initField runs before the
	 * lookup below, which reads the field's views and its field id.
	 */
	public static GBProfileFieldCommon createProfileField(Activity activity, String sectionId, int fieldIndex, boolean isEditMode) {
		GBProfileFieldCommon field;
		switch (Settings.getGbsettingsSectionsProfileFieldsFieldtype(sectionId, fieldIndex)) {
			case DROPDOWN:
				field = new GBProfileFieldDropdown(activity);
				break;

			case EMPTY:
				field = new GBProfileFieldEmpty(activity);
				break;

			default:
				field = new GBProfileFieldBasic(activity);
				break;
		}
		field.initField(sectionId, fieldIndex, isEditMode);

		// In edit mode the value goes into the edit text, otherwise into the plain title. A field
		// without that view keeps no value.
		TextView value = field.findViewById(isEditMode ? R.id.profile_field_infos_title_edittext : R.id.profile_field_infos_title);
		if (value != null)
			value.setText(GBAppApiUser.instance().getProfileInfo(field.getFieldId()));
		return field;
	}
}
