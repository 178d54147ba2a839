package com.dortatra.wcl.vcard;

import com.dortatra.wcl.jni.Native;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * VCard parameters
 */
public final class VCardParam extends Native
{
	/**
	 * VCard parameter groups
	 */
	@Retention( RetentionPolicy.SOURCE )
	public @interface VCardParamGroup
	{
		/** Type **/
		int Type = 0;
		/** Encoding **/
		int Encoding = 1;
		/** Charset **/
		int Charset = 2;
		/** No group identified **/
		int Undefined = 3;
	}

	/**
	 * Public Constructor.
	 */
	public VCardParam()
	{
		super();
	}

	/**
	 * Public Constructor.
	 *
	 * @param name the name of the parameter
	 * @param paramGroup the paraam group
	 *
	 * @see VCardParamGroup
	 */
	public VCardParam( String name, @VCardParamGroup int paramGroup )
	{
		// The base gets 0L, so m_native is set only once jniCtor with the name and group returns.
		super( 0L );

		// paramGroup is a plain int. VCardParamGroup has SOURCE retention, so nothing at run time
		// keeps the value within 0 to 3.
		m_native = jniCtor( name, paramGroup );
	}

	/**
	 * Public Constructor.
	 *
	 * @param name the name of the parameter
	 *
	 * @see VCardParamGroup#Undefined
	 */
	public VCardParam( String name )
	{
		// This delegates with VCardParamGroup.Undefined, which is 3, the group for a parameter
		// that fits no other group.
		this( name, VCardParamGroup.Undefined );
	}

	@Override
	protected native long jniCtor();
	protected native long jniCtor( String name, int paramGroup );
	@Override
	protected native void jniDtor( long m_native );

	/**
	 * Transforms the parameters list into an byte array and encodes it.
	 *
	 * @param params the list of params
	 * @param vCardVersion vCardVersion to encode
	 *
	 * @return the byte array
	 */
	public native static String toByteArray( List<VCardParam> params, int vCardVersion );

	/**
	 * Gets the parameter group
	 *
	 * @return the parameter group
	 *
	 * @see VCardParamGroup
	 */
	@VCardParamGroup
	public native int getGroup();

	/**
	 * Gets the parameter value
	 *
	 * @return the param value
	 */
	public native String getValue();

	/**
	 * Sets the parameter group
	 *
	 * @param paramGroup the parameter group
	 *
	 * @see VCardParamGroup
	 */
	public native void setGroup( @VCardParamGroup int paramGroup );

	/**
	 * Sets the parameter value
	 *
	 * @param value the parameter value
	 */
	public native void setValue( String value );

	/**
	 * Checks if the parameter is valid
	 * 
	 * @return true if the parameter is valid, false otherwise
	 */
	public native boolean isValid();

	/**
	 * Transforms the parameter into a byte array and encodes it.
	 *
	 * @param vCardVersion vCardVersion to encode
	 *
	 * @return the byte array
	 */
	public native String toByteArray( int vCardVersion );
}
