package com.dortatra.wcl.vcard;

import com.dortatra.wcl.jni.Native;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.List;

/**
 * VCard properties
 */
public final class VCardProperty extends Native
{
	/* Standard Properties */
	public static String VCARD_ADDRESS = "ADR";
	/**
	 * VCard.getProperties(String) compares these names with equals, so they must keep their exact
	 * upper-case spelling.
	 */
	public static String VCARD_AGENT = "AGENT";
	public static String VCARD_BIRTHDAY = "BDAY";
	public static String VCARD_CATEGORIES = "CATEGORIES";
	public static String VCARD_CLASS = "CLASS";
	public static String VCARD_DELIVERY_LABEL = "LABEL";
	public static String VCARD_EMAIL = "EMAIL";
	public static String VCARD_FORMATTED_NAME = "FN";
	public static String VCARD_GEOGRAPHIC_POSITION = "GEO";
	public static String VCARD_KEY = "KEY";
	public static String VCARD_LOGO = "LOGO";
	public static String VCARD_MAILER = "MAILER";
	public static String VCARD_NAME = "N";
	public static String VCARD_NICKNAME = "NICKNAME";
	public static String VCARD_NOTE = "NOTE";
	public static String VCARD_ORGANIZATION = "ORG";
	public static String VCARD_PHOTO = "PHOTO";
	public static String VCARD_PRODUCT_IDENTIFIER = "PRODID";
	public static String VCARD_REVISION = "REV";
	public static String VCARD_ROLE = "ROLE";
	public static String VCARD_SORT_STRING = "SORT-STRING";
	public static String VCARD_SOUND = "SOUND";
	public static String VCARD_TELEPHONE = "TEL";
	public static String VCARD_TIME_ZONE = "TZ";
	public static String VCARD_TITLE = "TITLE";
	public static String VCARD_URL = "URL";
	/**
	 * The AddressFields, NameFields and GeographicPositionFields indices below follow the
	 * parameter order of createAddress, createName and createGeographicPosition. For example,
	 * Street is 2 and is the third argument of createAddress.
	 */
	public static String VCARD_VERSION = "VERSION";

	/**
	 * Generic fields
	 */
	@Retention( RetentionPolicy.SOURCE )
	public @interface GenericFields
	{
		/** Default value **/
		int DefaultValue = 0;
	}

	/**
	 * Address fields
	 */
	@Retention( RetentionPolicy.SOURCE )
	public @interface AddressFields
	{
		/** Post office box **/
		int PostOfficeBox = 0;
		/** Extended address **/
		int ExtendedAddress = 1;
		/** Street **/
		int Street = 2;
		/** Locality **/
		int Locality = 3;
		/** Region **/
		int Region = 4;
		/** Postal code **/
		int PostalCode = 5;
		/** Country **/
		int Country = 6;
	}

	/**
	 * Name fields
	 */
	@Retention( RetentionPolicy.SOURCE )
	public @interface NameFields
	{
		/** Last name **/
		int Lastname = 0;
		/** First name **/
		int Firstname = 1;
		/** Additional names **/
		int Additional = 2;
		/** Prefixes **/
		int Prefix = 3;
		/** Surfixes **/
		int Suffix = 4;
	}

	/**
	 * Geographic position fields
	 */
	@Retention( RetentionPolicy.SOURCE )
	public @interface GeographicPositionFields
	{
		/** Latitude **/
		int Latitude = 0;
		/** Longitude **/
		int Longitude = 1;
	}

	/**
	 * The overloads pair a single value or a list of values with either a parameter list or a
	 * value type string. Each returns the native handle that the constructors store in m_native.
	 */
	@Override
	protected native long jniCtor();
	protected native long jniCtor( String name, List<byte[]> values, List<VCardParam> params );
	protected native long jniCtor( String name, byte[] value, List<VCardParam> params );
	protected native long jniCtor( String name, List<byte[]> values, String valueType );
	protected native long jniCtor( String name, byte[] value, String valueType );
	@Override
	protected native void jniDtor( long m_native );

	/**
	 * Public Constructor.
	 */
	public VCardProperty()
	{
		super();
	}

	/**
	 * Public Constructor.
	 *
	 * @param name the name of the property
	 * @param value the value of the property
	 * @param vcardParams a list of parameters
	 *
	 * @see VCardParam
	 */
	public VCardProperty( String name, byte[] value, List<VCardParam> vcardParams )
	{
		// With value as byte[], a bare null third argument matches both this constructor and the
		// String valueType one, so it does not compile. Cast it to List<VCardParam> or String.
		super( 0L );

		// m_native is 0 until this returns.
		m_native = jniCtor( name, value, vcardParams );
	}

	/**
	 * Public Constructor.
	 *
	 * @param name the name of the property
	 * @param value the value of the property
	 * @param valueType the type of the value
	 *
	 * @see VCardProperty#VCARD_*
	 */
	public VCardProperty( String name, byte[] value, String valueType )
	{
		// The value type is passed as a string, not as VCardParam objects, so no parameter list is
		// attached through this constructor.
		super( 0L );

		m_native = jniCtor( name, value, valueType );
	}

	/**
	 * Public Constructor.
	 * 
	 * @param name the name of the property
	 * @param values a list of values of the property
	 * @param vCardParams a list of parameters
	 *
	 * @see VCardParam
	 */
	public VCardProperty( String name, List<byte[]> values, List<VCardParam> vCardParams )
	{
		// The same null ambiguity applies to a List<byte[]> of values: a bare null third argument
		// needs a cast.
		super( 0L );

		m_native = jniCtor( name, values, vCardParams );
	}

	/**
	 * Public Constructor.
	 *
	 * @param name the name of the property
	 * @param values a list of values of the property
	 * @param valueType the type of the value
	 */
	public VCardProperty( String name, List<byte[]> values, String valueType )
	{
		super( 0L );

		m_native = jniCtor( name, values, valueType );
	}

	/**
	 * Creates a name property
	 *
	 * @param lastName the last name of the contact
	 * @param firstName the first name of the contact
	 * @param additionalNames the additional names of the contact
	 * @param prefixes the prefixes of the contact name
	 * @param suffixes the suffixes of the contact name
	 * @param params the param list
	 *
	 * @return the property
	 *
	 * @see VCardProperty
	 */
	public native static VCardProperty createName( String lastName, String firstName, String additionalNames,
													String prefixes, String suffixes, List<VCardParam> params );

	/**
	 * Creates a birthday property
	 * 
	 * @param birthday property date
	 * @param params param list
	 * @return property
	 * @see VCardProperty
	 */
	public native static VCardProperty createBirthday( String birthday, List<VCardParam> params );

	/**
	 * Creates an birthday property (With date)
	 *
	 * @param birthday property date
	 * @param params param list
	 *
	 * @return property
	 *
	 * @see VCardProperty
	 */
	public native static VCardProperty createBirthday( Date birthday, List<VCardParam> params );

	/**
	 * Creates a geographic position property
	 *
	 * @param latitude geographic position
	 * @param longitude geographic position
	 * @param params param list
	 *
	 * @return property
	 *
	 * @see VCardProperty
	 */
	public native static VCardProperty createGeographicPosition( String latitude, String longitude,
																	List<VCardParam> params );

	/**
	 * Creates an organization property
	 *
	 * @param name organization name
	 * @param organizationUnits organization units
	 * @param params param list
	 *
	 * @return property
	 *
	 * @see VCardProperty
	 */
	public native static VCardProperty createOrganization( String name, List<String> organizationUnits,
															List<VCardParam> params );

	/**
	 * Creates an address property
	 *
	 * @param postalOfficeBox property PO box
	 * @param extendedAddress property address
	 * @param street property address
	 * @param locality property address
	 * @param region property address
	 * @param postalCode property address
	 * @param country property address
	 * @param params param list
	 *
	 * @return property
	 *
	 * @see VCardProperty
	 */
	public native static VCardProperty createAddress( String postalOfficeBox, String extendedAddress, String street,
														String locality, String region, String postalCode, String country, List<VCardParam> params );

	/**
	 * Gets the property name
	 *
	 * @return name of the property
	 */
	public native String getName();

	/**
	 * Gets the first property value
	 *
	 * @return property value
	 */
	public native byte[] getValue();

	/**
	 * Gets the first property value (decoded)
	 *
	 * @return property value
	 */
	public native byte[] getValueDecoded();

	/**
	 * Gets the list of values from this property
	 *
	 * @return list of values
	 */
	public native List<byte[]> getValues();

	/**
	 * Gets the list of values (decoded) from this property
	 *
	 * @return list of values
	 */
	public native List<byte[]> getValuesDecoded();

	/**
	 * Adds a value to this property
	 *
	 * @param value data
	 */
	public native void addValue( byte[] value );

	/**
	 * Sets the property name
	 *
	 * @param name property name
	 */
	public native void setName( String name );

	/**
	 * Gets the list of params from this property
	 *
	 * @return list of params
	 */
	public native List<VCardParam> getParams();

	/**
	 * Sets the property params
	 *
	 * @param params param list
	 */
	public native void setParams( List<VCardParam> params );

	/**
	 * Adds a param to the property
	 *
	 * @param param param to be added
	 */
	public native void addParameter( VCardParam param );

	/**
	 * Sets the property values
	 *
	 * @param values list of values
	 */
	public native void setValues( List<byte[]> values );

	/**
	 * checks is property is valid
	 * 
	 * @return true if valid, false otherwise
	 */
	public native boolean isValid();

	/**
	 * Transforms the property into a byte array and encodes it.
	 *
	 * @param vCardVersion vCardVersion to encode
	 *
	 * @return the byte array
	 */
	public native String toByteArray( int vCardVersion );
}
