package com.dortatra.wcl.vcard;

import com.dortatra.wcl.jni.Native;

import java.util.ArrayList;
import java.util.List;

/**
 * Vcard objects
 */
public final class VCard extends Native
{
	/**
	 * The overloads return the native handle for a card; the constructors below store it in
	 * m_native.
	 */
	@Override
	protected native long jniCtor();
	protected native long jniCtor( List<VCardProperty> properties );
	protected native long jniCtor( String name, List<VCardProperty> properties );
	@Override
	protected native void jniDtor( long m_native );

	/**
	 * Public Constructor.
	 */
	public VCard()
	{
		super();
	}

	/**
	 * Public Constructor.
	 * This is used to created a vcard with a list of properties.
	 * 
	 * @param properties the vcard properties
	 *
	 * @see VCardProperty
	 */
	public VCard( List<VCardProperty> properties )
	{
		// The base gets 0L here, so m_native holds no card until jniCtor with the properties
		// returns.
		super( 0L );

		m_native = jniCtor( properties );
	}

	/**
	 * Public Constructor.
	 * This is used to create a vcard with a name and a list of properties.
	 *
	 * @param name the vcard name
	 * @param properties the vcard properties
	 *
	 * @see VCardProperty
	 */
	public VCard( String name, List<VCardProperty> properties )
	{
		// As above, m_native stays 0 until jniCtor with the name and properties returns.
		super( 0L );

		m_native = jniCtor( name, properties );
	}

	/**
	 * Loads a vcard list from a vcard file.
	 *
	 * @param filePath the vcard file path
	 *
	 * @return a list of vcards.
	 *
	 * @see VCard
	 */
	public native static List<VCard> loadFromFile( String filePath );

	/**
	 * Saves a list of vcards to a vcard file.
	 *
	 * @param vcards the vcards list
	 * @param filePath the file path
	 * @param vcardVersion the vcard version
	 *
	 * @return true on success, false otherwise.
	 *
	 * @see VCard
	 */
	public native static boolean saveToFile( List<VCard> vcards, String filePath, int vcardVersion );

	/**
	 * Gets vcard from byte array.
	 *
	 * @param vcard the byte array
	 *
	 * @return a list of vcards.
	 *
	 * @see VCard
	 */
	public native static List<VCard> fromByteArray( String vcard );

	/**
	 * Adds a list of properties.
	 *
	 * @param properties a list of properties
	 *
	 * @see VCardProperty
	 */
	public native void addProperties( List<VCardProperty> properties );

	/**
	 * Adds a property.
	 *
	 * @param property a property
	 *
	 * @see VCardProperty
	 */
	public native void addProperty( VCardProperty property );

	/**
	 * Saves the vcard into a file
	 * 
	 * @param fileName the path to the file
	 *
	 * @param vcardVersion vcard version to save
	 * @return true if saved successfully, false otherwise.
	 */
	public native boolean saveToFile( String fileName, int vcardVersion );

	/**
	 * Gets the vcard byte array.
	 * 
	 * @param vcardVersion vcard version to encode
	 * @return the vcard as a byte array
	 */
	public native String toByteArray( int vcardVersion );

	/**
	 * Gets the vcard properties.
	 *
	 * @return a list of vcard properties
	 *
	 * @see VCardProperty
	 */
	public native List<VCardProperty> getProperties();

	/**
	 * Gets a list of vcard properties given their name.
	 *
	 * @param key the property name
	 *
	 * @return a list of vcard properties
	 *
	 * @see static final String VCARD_* variables in VCardProperty class for most used names
	 *
	 * @deprecated 
	 */
	@Deprecated
	public List<VCardProperty> getProperties( String key )
	{
		// A new list is built on every call, so adding to or removing from it leaves the card
		// unchanged. No match, or a null key, gives an empty list rather than null.
		List<VCardProperty> filteredProperties = new ArrayList<VCardProperty>();

		// This fetches every property through the native getProperties on each call, so repeated
		// lookups repeat that fetch.
		List<VCardProperty> properties = getProperties();
		for ( VCardProperty property : properties )
		{
			// The match is exact and case-sensitive: "tel" does not find "TEL". A property whose
			// name is null throws NullPointerException here.
			if ( property.getName().equals( key ) )
			{
				filteredProperties.add( property );
			}
		}

		return filteredProperties;
	}

	/**
	 * Gets vcard name
	 *
	 * @return the vcard name
	 */
	public native String getName();

	/**
	 * Sets vcard name
	 *
	 * @param name the vcard name
	 */
	public native void setName( String name );

	/**
	 * Checks if the vcard is valid
	 * 
	 * @return true if the vcard is valid, false otherwise
	 */
	public native boolean isValid();

	/**
	 * Gets the count.
	 * 
	 * @return the count
	 */
	public native int count();
}
