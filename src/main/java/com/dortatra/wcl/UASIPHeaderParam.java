package com.dortatra.wcl;

import android.text.TextUtils;

/**
 * Represents a custom SIP Header parameter that allows to provide custom data to be sent via SIP Messages
 */
public class UASIPHeaderParam 
{

	private String mName;
	private String mValue;
	/**
	 * Not part of equals or hashCode, so two parameters differing only in wrap are equal.
	 */
	private boolean mWrap;

	/**
	 * Default Constructor
	 */
	public UASIPHeaderParam() 
	{
		this(null, null, false);
	}
	
	/**
	 * Constructor
	 * @param name the parameter name
	 * @param value the parameter value
	 * @param wrap whether the parameter should be wrapped
	 */
	public UASIPHeaderParam(String name, String value, boolean wrap) 
	{
		mName = name;
		mValue = value;
		mWrap = wrap;
	}
	
	/**
	 * Constructor with a name only
	 * @param name the parameter name
	 */
	public UASIPHeaderParam(String name) 
	{
		this(name, null, false);
	}

	@Override
	public boolean equals(Object o) 
	{
		if (o == this) 
		{
			return true;
		}
		
		// instanceof lets subclass instances compare equal to this class.
		if (o == null || !(o instanceof UASIPHeaderParam)) 
		{
			return false;
		}
		
		UASIPHeaderParam other = (UASIPHeaderParam) o;

		// Null and "" are treated as equal. This matches hashCode, which skips empty fields.
		String name = mName == null ? "" : mName;
		String value = mValue == null ? "" : mValue;
		String otherName = other.mName == null ? "" : other.mName;
		String otherValue = other.mValue == null ? "" : other.mValue;
		
		if (!name.equals(otherName) || !value.equals(otherValue))
		{
			return false;
		}

		return true;
	}

	/**
	 * Returns the name of the parameter
	 * @return the Parameter name
	 */
	public String getName() 
	{
		return mName;
	}

	/**
	 * Returns the value associated with the parameter
	 * @return the Parameter Value
	 */
	public String getValue() 
	{
		return mValue;
	}

	@Override
	public int hashCode() 
	{
		// Empty fields are skipped. Name "a" with no value and value "a" with no name both hash to
		// 31 + 97 = 128 but are not equal.
		int hash = 1;
		
		if (!TextUtils.isEmpty(mName)) 
		{
			hash = hash * 31 + mName.hashCode();
		}
		
		if (!TextUtils.isEmpty(mValue)) 
		{
			hash = hash * 31 + mValue.hashCode();
		}

		return hash;
	}
	
	/**
	 * Returns <code>TRUE</code> if the parameter should be wrapped, <code>FALSE</code> otherwise
	 * @return Whether the parameter should be wrapped.
	 */
	public boolean isWrap() 
	{
		return mWrap;
	}

	/**
	 * Sets the Name of the Parameter
	 * @param name New Name
	 */
	public void setName(String name) 
	{
		this.mName = name;
	}

	/**
	 * Sets the Value of the Parameter
	 * @param value New Value
	 */
	public void setValue(String value) 
	{
		this.mValue = value;
	}

	/**
	 * Sets whether the parameter should be wrapped.
	 * @param wrap whether the parameter should be wrapped
	 */
	public void setWrap(boolean wrap) 
	{
		this.mWrap = wrap;
	}
}
