package com.dortatra.wcl;

import java.util.List;

/**
 * Values the engine hands with a formatted string request, in the order the string's
 * placeholders take them.
 */
public class AppSettingsDefinitionsFormatData {

	private final List<String> m_values;

	public AppSettingsDefinitionsFormatData(List<String> values) {
		m_values = values;
	}

	public List<String> getValues() {
		return m_values;
	}
}
