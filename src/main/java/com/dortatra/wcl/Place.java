/*
 * Mutable holder of a saved place, filled field by field through setters. No setter checks its
 * value, so any latitude, longitude or precision is stored exactly as given.
 */
package com.dortatra.wcl;

/**
 * A place saved by the user: a named position with its address and the precision of the fix.
 */
public class Place {

	/**
	 * Stays -1 until setId is called, while the other fields start at 0 or null, so a fresh Place
	 * can be told apart from one with an assigned id.
	 */
	private int m_id = -1;
	private int m_accId;
	private String m_name;
	private String m_address;
	private double m_latitude;
	private double m_longitude;
	private double m_precision;

	public Place() {
	}

	public int getId() { return m_id; }
	public void setId(int id) { m_id = id; }

	public int getAccId() { return m_accId; }
	public void setAccId(int accId) { m_accId = accId; }

	public String getName() { return m_name; }
	public void setName(String name) { m_name = name; }

	public String getAddress() { return m_address; }
	public void setAddress(String address) { m_address = address; }

	public double getLatitude() { return m_latitude; }
	public void setLatitude(double latitude) { m_latitude = latitude; }

	public double getLongitude() { return m_longitude; }
	public void setLongitude(double longitude) { m_longitude = longitude; }

	public double getPrecision() { return m_precision; }
	public void setPrecision(double precision) { m_precision = precision; }
}
