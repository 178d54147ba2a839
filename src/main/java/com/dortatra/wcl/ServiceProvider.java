package com.dortatra.wcl;

/**
 * A service provider the user can pick as primary identity: its network name, the country it
 * serves, that country's calling code and its international dialling prefix.
 */
public class ServiceProvider {

	private final String m_networkName;
	private final String m_countryName;
	private final String m_countryCode;
	private final String m_internationalPrefix;

	public ServiceProvider(String networkName, String countryName, String countryCode, String internationalPrefix) {
		m_networkName = networkName;
		m_countryName = countryName;
		m_countryCode = countryCode;
		m_internationalPrefix = internationalPrefix;
	}

	public String getNetworkName() { return m_networkName; }

	public String getCountryName() { return m_countryName; }

	public String getCountryCode() { return m_countryCode; }

	public String getInternationalPrefix() { return m_internationalPrefix; }

	@Override
	public String toString() {
		return m_countryName + " (+" + m_countryCode + ")";
	}
}
