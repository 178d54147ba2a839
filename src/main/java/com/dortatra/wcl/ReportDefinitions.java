package com.dortatra.wcl;

/**
 * Identifiers of the usage reports that a ReportOrganizer keeps, and of the values each report
 * holds. The engine's report ids are filled in by the reporting client.
 */
public class ReportDefinitions {

	public enum ReportID {
	}

	public enum ReportKey {
	}

	private ReportDefinitions() {
	}
}
