/*
 * Enum names that settings.json strings must match exactly for valueOf.
 */
package com.obvizo.v2.data;

public class SettingsConstants {

	public enum TemplateType {
		PINTEREST
	}

	public enum CategoryTemplate {
		CIRCLEBAND, PAGER
	}

	public enum ProfileFieldType {
		TEXT, NUMBER, PHONE, LOCATION, DROPDOWN, EMPTY
	}
}
