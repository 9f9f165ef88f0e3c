/*
 * Shows one profile field whose value is free text, in one of two modes chosen by initField: edit
 * mode fills a visible EditText under a gray label, while view mode shows the field name as a
 * title styled from section settings. The shared setup in the base class must run first, since
 * styling and the input type both read fields it fills. getFieldData later reads the EditText and
 * gives the value as one quoted JSON name and value pair keyed by the field id.
 */
package com.obvizo.v2.views.profile;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvizo.iobimboroma.R;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

public class GBProfileFieldBasic extends GBProfileFieldCommon {
	
	private TextView mEndtitle;
    private TextView  mInfoTextView;
    private EditText mInfoEditText;

	public GBProfileFieldBasic(Context context) {
		super(context);
		// Inflating into this view with attachToRoot true adds the layout's children to this view,
		// so initField can find them by id; each constructor does this before initField can run.
		LayoutInflater.from(context).inflate(R.layout.profile_field_basic, this, true);
	}
	
	public GBProfileFieldBasic(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.profile_field_basic, this, true);
	}
	
	public GBProfileFieldBasic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.profile_field_basic, this, true);
	}
	
	@Override
	public void initField(String sectionId, int fieldIndex, boolean isEditMode) {
		// Must come first: it sets mFieldType and the font settings read below and in
		// setEditTextInput.
		super.initField(sectionId, fieldIndex, isEditMode);
		
		mEndtitle = findViewById(R.id.profile_field_endtitle);
		mInfoTextView = findViewById(R.id.profile_field_infos_title);
		mInfoEditText = findViewById(R.id.profile_field_infos_title_edittext);
		
		if(isEditMode) {
			// Field name label
			mInfoTextView.setTextSize(mFieldInfosSize);
			mInfoTextView.setTypeface(mFieldInfosTypeface);
			mInfoTextView.setTextColor(Color.GRAY);
			mInfoTextView.setText(Settings.getGbsettingsSectionsFieldsName(sectionId, fieldIndex));
			
			// Edit text
			mInfoEditText.setVisibility(View.VISIBLE);
			mInfoEditText.setTextSize(mFieldInfosSize);
			mInfoEditText.setTypeface(mFieldInfosTypeface);
			mInfoEditText.setTextColor(Color.BLACK);
			mInfoEditText.setText(Settings.getGbsettingsSectionsFieldsName(sectionId, fieldIndex));
			setEditTextInput();
		} else {
			mEndtitle.setVisibility(View.VISIBLE);
			mEndtitle.setTextColor(mFieldEntitledColor);
			mEndtitle.setTextSize(mFieldEntitledSize);
			mEndtitle.setTypeface(mFieldEntitledTypeface);
			mEndtitle.setText(Settings.getGbsettingsSectionsFieldsName(sectionId, fieldIndex));
			
			mInfoTextView.setTextColor(mFieldInfosColor);
			mInfoTextView.setTextSize(mFieldInfosSize);
			mInfoTextView.setTypeface(mFieldInfosTypeface);
		}
	}
	
	private void setEditTextInput() {
		// Types other than the four listed keep the input type and line settings from the layout.
		switch (mFieldType) {
			case NUMBER:
				mInfoEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
				mInfoEditText.setMaxLines(1);
				mInfoEditText.setSingleLine(true);
				break;
				
			case PHONE:
				mInfoEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				mInfoEditText.setMaxLines(1);
				mInfoEditText.setSingleLine(true);
				break;
				
			case TEXT:
			case LOCATION:
				mInfoEditText.setMaxLines(1);
				mInfoEditText.setSingleLine(true);
				break;

			default:
				break;
		}
	}

	/** This field's member of the profile JSON: its id with the data. */
	private String formatToJson(String data) {
		// JSONObject.quote escapes and wraps each string, so id age with data 42 gives the text
		// "age":"42", with no braces around it.
		return JSONObject.quote(mId) + ":" + JSONObject.quote(data);
	}
	
	@Override
	public String getFieldData() {
		String data;
		switch (mFieldType) {
			case NUMBER:
				// Commas become points so a number typed with a decimal comma reads as one: 3,5 is
				// sent as 3.5.
				data = formatToJson(mInfoEditText.getText().toString().replace(",", "."));
				break;

			default:
				data = formatToJson(mInfoEditText.getText().toString());
				break;
		}
		return data;
	}



}
