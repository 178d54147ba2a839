/*
 * Represents one phone or email address whose type, label and value are stored on the native side
 * through the native getters and setters. The factory methods create an empty instance and record
 * in Java whether it is a phone or an email address. They then push the label, the mapped type and
 * the value to native code. getAndroidType reads the native type back and maps it to an Android
 * ContactsContract constant, choosing the phone or email table from the recorded kind.
 */
package com.dortatra.wcl;

import android.provider.ContactsContract;

import com.dortatra.wcl.jni.Native;

// PUBLIC CLASS
public class NABContactAddr extends Native
{
	// PUBLIC PROPERTY: CONTACT TYPE
	public enum ContactType
	{
		CONTACT_PHONE,
		CONTACT_EMAIL;
		
		/**
		 * Numbers follow declaration order, so 1 gives CONTACT_EMAIL; any value outside 0..1
		 * yields null rather than throwing.
		 */
		private static ContactType fromInt(int n)
		{
			switch (n)
			{
				case 0: return CONTACT_PHONE;
				case 1: return CONTACT_EMAIL;
				default: return null;
			}
		}
	}
	/**
	 * Held only in Java and set only by the two factory methods, so an instance built through the
	 * pointer constructor leaves it null.
	 */
	private ContactType m_contactType;
	
	// PUBLIC PROPERTY: TYPE
	public enum AddrType
	{
		ADDR_TYPE_WORK,
		ADDR_TYPE_HOME,
		ADDR_TYPE_FAX, // not applicable for email
		ADDR_TYPE_MOBILE,
		ADDR_TYPE_FIXED,
		ADDR_TYPE_OTHER;
		
		/**
		 * Numbers match the enum ordinals, for example 4 gives ADDR_TYPE_FIXED; values outside
		 * 0..5 yield null.
		 */
		private static AddrType fromInt(int n)
		{
			switch (n)
			{
				case 0: return ADDR_TYPE_WORK;
				case 1: return ADDR_TYPE_HOME;
				case 2: return ADDR_TYPE_FAX;
				case 3: return ADDR_TYPE_MOBILE;
				case 4: return ADDR_TYPE_FIXED;
				case 5: return ADDR_TYPE_OTHER;
				default: return null;
			}
		}
	};

	// Tag specific operations
	public native AddrType getType();				
	public native String getLabel();							
	public native String getValue();

	public native void setType(AddrType type);				
	public native void setLabel(String label);							
	public native void setValue(String value);

	// PRIVATE CONSTRUCTOR (USED BY JNI)
	private NABContactAddr(long objPtr)
	{
		// Wraps a native object that already exists, identified by its pointer.
		super(objPtr);
	}

	// PRIVATE CONSTRUCTOR (USED FOR CREATION FROM FACTORY METHODS BELOW)
	private NABContactAddr()
	{
	}
	
	// FACTORY: MAKE EMAIL CONTACT ADDRESS
	public static NABContactAddr makeEmailContactAddr(int androidType, String value, String label)
	{
		NABContactAddr addr = new NABContactAddr();
		addr.m_contactType = ContactType.CONTACT_EMAIL;
		addr.setLabel(label);
    	// Unknown Android email types fall to ADDR_TYPE_OTHER, and so does TYPE_CUSTOM, so a
    	// custom email tag keeps only its label.
    	addr.setType(androidToNABEmailType(androidType));
    	addr.setValue(value);

		return addr;
	}

	// FACTORY: MAKE NUMBER CONTACT ADDRESS
	public static NABContactAddr makeNumberContactAddr(int androidType, String value, String label)
	{
		NABContactAddr addr = new NABContactAddr();
		addr.m_contactType = ContactType.CONTACT_PHONE;
		addr.setLabel(label);
		addr.setType(androidToNABPhoneType(androidType));
    	addr.setValue(value);

		return addr;
	}	
	
	// CONVERSION: ANDROID TAG TO NAB ADDRESS TYPE
	private static AddrType androidToNABPhoneType(int type)
	{
		switch (type)
		{
	    	case ContactsContract.CommonDataKinds.Phone.TYPE_HOME: return AddrType.ADDR_TYPE_HOME;
	    	case ContactsContract.CommonDataKinds.Phone.TYPE_WORK: return AddrType.ADDR_TYPE_WORK;
	    	case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE: return AddrType.ADDR_TYPE_MOBILE;
	    	// Only work fax becomes ADDR_TYPE_FAX; other fax kinds such as home fax reach the
	    	// default and become ADDR_TYPE_OTHER.
	    	case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK: return AddrType.ADDR_TYPE_FAX;
	    	case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER: return AddrType.ADDR_TYPE_OTHER;
	    	default: return AddrType.ADDR_TYPE_OTHER;
		}
	}

	// CONVERSION: ANDROID TAG TO NAB ADDRESS TYPE
	private static AddrType androidToNABEmailType(int type)
	{
		switch (type)
		{
    		case ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM: return AddrType.ADDR_TYPE_OTHER;
    		case ContactsContract.CommonDataKinds.Email.TYPE_HOME: return AddrType.ADDR_TYPE_HOME;
    		case ContactsContract.CommonDataKinds.Email.TYPE_WORK: return AddrType.ADDR_TYPE_WORK;
    		case ContactsContract.CommonDataKinds.Email.TYPE_OTHER: return AddrType.ADDR_TYPE_OTHER;
    		case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE: return AddrType.ADDR_TYPE_MOBILE;
    		default: return AddrType.ADDR_TYPE_OTHER;
		}
	}

	// CONVERSION: NAB ADDRESS TYPE TO ANDROID TAG
	private static int nabToAndroidPhoneType(AddrType type)
	{
		// The round trip loses detail: ADDR_TYPE_FIXED and ADDR_TYPE_OTHER both become TYPE_OTHER,
		// so a home fax read in becomes OTHER and is written back as TYPE_OTHER.
		switch (type)
		{	
			case ADDR_TYPE_FAX: return ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
			case ADDR_TYPE_HOME: return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
			case ADDR_TYPE_MOBILE: return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
			case ADDR_TYPE_WORK: return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
			default: return ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
		}
	}

	// CONVERSION: NAB ADDRESS TYPE TO ANDROID TAG
	private static int nabToAndroidEmailType(AddrType type)
	{
		// ADDR_TYPE_FAX, ADDR_TYPE_FIXED and ADDR_TYPE_OTHER all become Email.TYPE_OTHER here.
		switch (type)
		{	
			case ADDR_TYPE_WORK: return ContactsContract.CommonDataKinds.Email.TYPE_WORK;
			case ADDR_TYPE_HOME: return ContactsContract.CommonDataKinds.Email.TYPE_HOME;
			case ADDR_TYPE_MOBILE: return ContactsContract.CommonDataKinds.Email.TYPE_MOBILE;
			default: return ContactsContract.CommonDataKinds.Email.TYPE_OTHER;
		}
	}
	
	// CONVERT: NAB ADDRESS TYPE TO ANDROID TAG
	public int getAndroidType()
	{
		// When m_contactType is null, the phone table is used.
		return m_contactType == ContactType.CONTACT_PHONE ? nabToAndroidPhoneType(getType()) : 
									m_contactType == ContactType.CONTACT_EMAIL ?  nabToAndroidEmailType(getType()) : nabToAndroidPhoneType(getType()); // fail-safe, default to phone	
	}
	
	@Override
	protected native long jniCtor();
	
	@Override
	protected native void jniDtor(long objPtr);

	/**
	 * Returns the ordinal of the address type as an int.
	 */
	public int getTypeOrdinal()
	{
		// Uses the same numbering as AddrType.fromInt, so ADDR_TYPE_FAX gives 2.
		return getType().ordinal();
	}

}
