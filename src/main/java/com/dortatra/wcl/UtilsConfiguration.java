/*
 * Read-only view of the phone number and URI rules and two file paths. The class never writes its
 * protected fields itself; they are filled from outside it, by a subclass or code in this package.
 * Until then each getter returns null or false.
 */
package com.dortatra.wcl;

import java.util.List;

/**
 * The engine's phone number and URI rules of the current account (country code, dialling
 * prefixes, URI schemas) plus the file paths, pushed to the Java side when they change.
 */
public class UtilsConfiguration {

	protected String m_countryCode;
	protected String m_networkCountryCode;
	/**
	 * Both list getters hand back these list references themselves, so a caller that changes a
	 * returned list changes what every later caller sees.
	 */
	protected List<String> m_internationalReplaceByCountryCode;
	protected List<String> m_internationalDialPrefixes;
	protected boolean m_allowCountryCodeDup;
	/**
	 * Kept as a plain pattern string; nothing here compiles or validates it.
	 */
	protected String m_shortCodeRegex;
	protected String m_defaultDomain;
	protected String m_intNumberSchema;
	protected String m_natNumberSchema;
	protected boolean m_uriEnforceInternationalFormat;
	protected String m_receivedFilesPath;
	protected String m_temporaryFilesPath;

	public String getCountryCode() { return m_countryCode; }

	public String getNetworkCountryCode() { return m_networkCountryCode; }

	public List<String> getInternationalReplaceByCountryCode() { return m_internationalReplaceByCountryCode; }

	public List<String> getInternationalDialPrefixes() { return m_internationalDialPrefixes; }

	public boolean getAllowCountryCodeDup() { return m_allowCountryCodeDup; }

	public String getShortCodeRegex() { return m_shortCodeRegex; }

	public String getDefaultDomain() { return m_defaultDomain; }

	public String getIntNumberSchema() { return m_intNumberSchema; }

	public String getNatNumberSchema() { return m_natNumberSchema; }

	public boolean getUriEnforceInternationalFormat() { return m_uriEnforceInternationalFormat; }

	public String getReceivedFilesPath() { return m_receivedFilesPath; }

	public String getTemporaryFilesPath() { return m_temporaryFilesPath; }
}
