/*
 * Shows one profile field whose value is picked from a list. In edit mode initField shows a gray
 * label with the field name and a spinner filled from the field's choices in Settings; in view
 * mode it instead shows the name as a title styled from section settings. getFieldData returns the
 * selected choice as a quoted JSON name and value pair keyed by the field id, read from the
 * spinner that only edit mode sets up.
 */
package com.obvizo.v2.views.profile;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvizo.iobimboroma.R;
import com.obvizo.v2.adapters.FormsDrowpdownCustomAdapter;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GBProfileFieldDropdown extends GBProfileFieldCommon {

    private TextView mEndtitle;
    private TextView mInfoTextView;
    private Spinner mSpinner;
    private FormsDrowpdownCustomAdapter mAdapter;
	
	public GBProfileFieldDropdown(Context context) {
		super(context);
	
		LayoutInflater.from(context).inflate(R.layout.profile_field_dropdown, this, true);
	
	}
	
	public GBProfileFieldDropdown(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.profile_field_dropdown, this, true);
	
	}
	
	public GBProfileFieldDropdown(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater.from(context).inflate(R.layout.profile_field_dropdown, this, true);
	
	}

	@Override
	public void initField(String sectionId, int fieldIndex, boolean isEditMode) {
		// Runs first so mId and the font fields used below are filled.
		super.initField(sectionId, fieldIndex, isEditMode);
		
		mEndtitle = findViewById(R.id.profile_field_endtitle);
		mInfoTextView = findViewById(R.id.profile_field_infos_title);
		
		if(isEditMode) {
			// Field name label
			mInfoTextView.setTextSize(mFieldInfosSize);
			mInfoTextView.setTypeface(mFieldInfosTypeface);
			mInfoTextView.setTextColor(Color.GRAY);
			mInfoTextView.setText(Settings.getGbsettingsSectionsFieldsName(sectionId, fieldIndex));
			
			// Choices spinner
			mSpinner = findViewById(R.id.profile_field_spinner);
			mSpinner.setVisibility(View.VISIBLE);
			// A null background drops the spinner's default drawing.
			mSpinner.setBackgroundDrawable(null);
			
			generateSpinnerElements(sectionId, fieldIndex);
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
	
	private void generateSpinnerElements(String sectionId, int fieldIndex) {
		// choices must not be null, since its length is read; an empty array gives an empty
		// spinner.
		String[] choices = Settings.getGbsettingsSectionsFieldsChoices(sectionId, fieldIndex);
		
		List<String> spinnerElementsList = new ArrayList<String>();
		for(int i = 0 ; i < choices.length ; i++) {
			spinnerElementsList.add(choices[i]);
		}

		// Items are drawn in black with the section's info font size and typeface.
		mAdapter = new FormsDrowpdownCustomAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerElementsList, Color.BLACK, mFieldInfosSize, mFieldInfosTypeface, false);
		mSpinner.setAdapter(mAdapter);
	}

	@Override
	public  String getFieldData() {
		// The selected choice, as the basic fields give their data.
		return JSONObject.quote(mId) + ":" + JSONObject.quote((String) mSpinner.getSelectedItem());
	}
}
