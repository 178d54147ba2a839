/*
 * Exposes an address book contact entirely through native getters and setters; the class declares
 * no fields of its own, so every read and write goes through the native object.
 */
package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.Date;
import java.util.List;

public class NABContact extends Native {
	/**
	 * Unlike every other property here, the account id has a getter but no setter.
	 */
	public native int getAccId();

	public native String getDisplayName();

	public native List<NABContactAddr> getEmails();

	public native String getFirstName();

	public native int getId();

	public native boolean getIsMyProfile();

	public native List<NABContactAddr> getNumbers();

	public native List<String> getOrganizations();

	public native FileStorePath getPicturePath();

	public native boolean getStarred();

	public native String getSurname();

	public native Date getTimestamp();

	public native void setDisplayName(String displayName);

	public native void setEmails(List<NABContactAddr> emails);

	public native void setFirstName(String firstName);

	public native void setId(int id);

	public native void setIsMyProfile(boolean isMyProfile);

	public native void setNumbers(List<NABContactAddr> numbers);

	public native void setOrganizations(List<String> organizations);

	public native void setPicturePath(FileStorePath picturePath);

	public native void setStarred(boolean starred);

	public native void setSurname(String surname);

	public native void setTimestamp(Date timestamp);

	public NABContact() {
		super();
	}

	/**
	 * Takes an existing native pointer and passes it to the superclass, whereas the public
	 * constructor passes nothing.
	 */
	private NABContact(long ptr) {
		super(ptr);
	}

	@Override
	protected native long jniCtor();

	@Override
	protected native void jniDtor(long ptr);
}
