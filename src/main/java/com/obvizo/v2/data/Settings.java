/*
 * Reads the section configuration from the settings.json asset once and answers every section
 * query from the parsed "sections" array. Each getter finds the section by id with a linear scan,
 * then reads one key; missing strings come back empty, missing numbers and booleans as 0 or false.
 * Colors, templates and field types are parsed from strings and throw on values they do not know.
 */
package com.obvizo.v2.data;

import android.graphics.Color;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.utils.*;

import org.json.*;

public class Settings {

	/**
	 * Null until first use; it stays null after a failed parse, so the next call tries again.
	 */
	private static JSONArray mSections;

	/**
	 * Throws IllegalStateException when the asset cannot be read or parsed.
	 */
	public static int getGbsettingsSectionsCount() {
		return sections().length();
	}

	public static String getGbsettingsSectionsId(int index) {
		// The index must be within the array, else optJSONObject gives null and this call throws
		// NullPointerException.
		return sections().optJSONObject(index).optString("id");
	}

	public static String getGbsettingsSectionsType(String sectionId) {
		return section(sectionId).optString("type");
	}

	public static String getGbsettingsSectionsTitle(String sectionId) {
		return section(sectionId).optString("title");
	}

	public static SettingsConstants.TemplateType getGbsettingsSectionsTemplate(String sectionId) {
		// valueOf needs the exact enum name, for example "PINTEREST"; a missing key gives "" and
		// an IllegalArgumentException.
		return SettingsConstants.TemplateType.valueOf(section(sectionId).optString("template"));
	}

	public static SettingsConstants.CategoryTemplate getGbsettingsSectionsCategoriesTemplate(String sectionId) {
		return SettingsConstants.CategoryTemplate.valueOf(section(sectionId).optString("categoriesTemplate"));
	}

	public static boolean getGbsettingsSectionsSearchEnabled(String sectionId) {
		// Search and subsections default to off when their keys are missing.
		return section(sectionId).optBoolean("searchEnabled");
	}

	public static boolean getGbsettingsSectionsSubsectionsEnabled(String sectionId) {
		return section(sectionId).optBoolean("subsectionsEnabled");
	}

	public static int getGbsettingsSectionsSubsectionsCount(String sectionId) {
		// Requires a "subsections" array on the section; without it optJSONArray gives null.
		return section(sectionId).optJSONArray("subsections").length();
	}

	public static String getGbsettingsSectionsSubsectionsTitle(String sectionId, int subsectionIndex) {
		return subsection(sectionId, subsectionIndex).optString("title");
	}

	/**
	 * This url is the feed address DataManager requests for the subsection.
	 */
	public static String getGbsettingsSectionsSubsectionsUrl(String sectionId, int subsectionIndex) {
		return subsection(sectionId, subsectionIndex).optString("url");
	}

	public static int getGbsettingsSectionsMarginLeft(String sectionId, boolean inPixels) {
		return margin(sectionId, "marginLeft", inPixels);
	}

	public static int getGbsettingsSectionsMarginTop(String sectionId, boolean inPixels) {
		return margin(sectionId, "marginTop", inPixels);
	}

	public static int getGbsettingsSectionsMarginRight(String sectionId, boolean inPixels) {
		return margin(sectionId, "marginRight", inPixels);
	}

	public static int getGbsettingsSectionsMarginBottom(String sectionId, boolean inPixels) {
		return margin(sectionId, "marginBottom", inPixels);
	}

	public static int getGbsettingsSectionsListbackgroundcolor(String sectionId) {
		return color(sectionId, "listbackgroundcolor");
	}

	public static float getGbsettingsSectionsListbackgroundopacity(String sectionId) {
		// A missing opacity defaults to 1, fully opaque.
		return (float) section(sectionId).optDouble("listbackgroundopacity", 1);
	}

	public static int getGbsettingsSectionsBordercolor(String sectionId) {
		return color(sectionId, "bordercolor");
	}

	public static int getGbsettingsSectionsEditbuttonbackgroundcolor(String sectionId) {
		return color(sectionId, "editbuttonbackgroundcolor");
	}

	public static int getGbsettingsSectionsTitlefontColor(String sectionId) {
		return color(sectionId, "titlefontColor");
	}

	public static int getGbsettingsSectionsTitlefontSize(String sectionId) {
		// Font sizes default to 0 when the key is missing.
		return section(sectionId).optInt("titlefontSize");
	}

	public static String getGbsettingsSectionsTitlefontUrl(String sectionId) {
		return section(sectionId).optString("titlefontUrl");
	}

	public static int getGbsettingsSectionsSubtitlefontColor(String sectionId) {
		return color(sectionId, "subtitlefontColor");
	}

	public static int getGbsettingsSectionsSubtitlefontSize(String sectionId) {
		return section(sectionId).optInt("subtitlefontSize");
	}

	public static String getGbsettingsSectionsSubtitlefontUrl(String sectionId) {
		return section(sectionId).optString("subtitlefontUrl");
	}

	public static int getGbsettingsSectionsEntitledfontColor(String sectionId) {
		return color(sectionId, "entitledfontColor");
	}

	public static int getGbsettingsSectionsEntitledfontSize(String sectionId) {
		return section(sectionId).optInt("entitledfontSize");
	}

	public static String getGbsettingsSectionsEntitledfontUrl(String sectionId) {
		return section(sectionId).optString("entitledfontUrl");
	}

	public static int getGbsettingsSectionsInfosfontColor(String sectionId) {
		return color(sectionId, "infosfontColor");
	}

	public static int getGbsettingsSectionsInfosfontSize(String sectionId) {
		return section(sectionId).optInt("infosfontSize");
	}

	public static String getGbsettingsSectionsInfosfontUrl(String sectionId) {
		return section(sectionId).optString("infosfontUrl");
	}

	public static int getGbsettingsSectionsFieldsCount(String sectionId) {
		// Requires a "fields" array, as the subsection count requires "subsections".
		return section(sectionId).optJSONArray("fields").length();
	}

	public static String getGbsettingsSectionsFieldsId(String sectionId, int fieldIndex) {
		return field(sectionId, fieldIndex).optString("id");
	}

	public static String getGbsettingsSectionsFieldsName(String sectionId, int fieldIndex) {
		return field(sectionId, fieldIndex).optString("name");
	}

	public static SettingsConstants.ProfileFieldType getGbsettingsSectionsProfileFieldsFieldtype(String sectionId, int fieldIndex) {
		return SettingsConstants.ProfileFieldType.valueOf(field(sectionId, fieldIndex).optString("type"));
	}

	public static boolean getGbsettingsSectionsFieldsRequired(String sectionId, int fieldIndex) {
		return field(sectionId, fieldIndex).optBoolean("required");
	}

	public static String[] getGbsettingsSectionsFieldsChoices(String sectionId, int fieldIndex) {
		JSONArray choices = field(sectionId, fieldIndex).optJSONArray("choices");
		// A field without "choices" gives an empty array rather than null.
		String[] result = new String[choices == null ? 0 : choices.length()];
		for (int i = 0 ; i < result.length ; i++)
			result[i] = choices.optString(i);
		return result;
	}

	/**
	 * Synchronized so concurrent first calls parse the file only once and all callers share the
	 * same array.
	 */
	private static synchronized JSONArray sections() {
		if (mSections == null) {
			try {
				mSections = new JSONObject(Utils.getTextFromStream(GBApplication.getContext().getAssets().open("settings.json"))).getJSONArray("sections");
			} catch (Exception e) {
				// Any read or JSON failure becomes an IllegalStateException with the cause kept.
				throw new IllegalStateException("settings.json is unreadable", e);
			}
		}
		return mSections;
	}

	private static JSONObject section(String sectionId) {
		JSONArray sections = sections();
		for (int i = 0 ; i < sections.length() ; i++) {
			// The first section whose id matches wins, so a duplicate id later in the file is
			// never reached.
			if (sections.optJSONObject(i).optString("id").equals(sectionId))
				return sections.optJSONObject(i);
		}
		// An unknown id always throws; this method never returns null.
		throw new IllegalArgumentException("No section " + sectionId);
	}

	private static JSONObject field(String sectionId, int fieldIndex) {
		// Out-of-range indexes give a null object, so callers must stay below the fields count.
		return section(sectionId).optJSONArray("fields").optJSONObject(fieldIndex);
	}

	private static JSONObject subsection(String sectionId, int subsectionIndex) {
		return section(sectionId).optJSONArray("subsections").optJSONObject(subsectionIndex);
	}

	private static int color(String sectionId, String key) {
		// parseColor accepts "#RRGGBB", "#AARRGGBB" and some color names; an empty or unknown
		// value throws IllegalArgumentException.
		return Color.parseColor(section(sectionId).optString(key));
	}

	private static int margin(String sectionId, String key, boolean inPixels) {
		// Missing margins are 0; with inPixels the dp value goes through UiUtils.convertDpToPixel
		// with the application context, otherwise it is returned as dp.
		int dp = section(sectionId).optInt(key);
		return inPixels ? UiUtils.convertDpToPixel(dp, GBApplication.getContext()) : dp;
	}
}
