package com.dortatra.wcl;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class Location extends FileTransferInfo {
	/**
	 * These are the ints getLocationServiceType returns. ServiceType has no members and SOURCE
	 * retention, so it does not limit which ints are passed.
	 */
	public static final int GEOLOCATION = 0;
	public static final int BROADCAST = 1;

	@Retention(RetentionPolicy.SOURCE)
	public @interface ServiceType {}

	public enum LocationType {
		LOC_UNKNOWN,
		LOC_OWN_LOCATION,
		LOC_PLACE;

		/**
		 * Builds the enum from its int value
		 *
		 * @param locationType the int
		 * @return the identified enumerated type or <i>LOC_UNKNOWN</i> if not matching
		 */
		private static LocationType fromInt(int locationType) {
			// Unlike the other fromInt methods in this package, an unknown value falls back to
			// LOC_UNKNOWN rather than null. The result is never null.
			switch (locationType) {
				case 0:
					return LOC_UNKNOWN;
				case 1:
					return LOC_OWN_LOCATION;
				case 2:
					return LOC_PLACE;
			}
			return LOC_UNKNOWN;
		}
	}

	/**
	 * Gets the address of the geolocation
	 * @return the address setup on the object
	 */
	public native String getAddress();
	
	/**
	 * Gets the latitude part of the geolocation
	 * @return the latitude of the geolocation as a double
	 */
	public native double getLatitude();
	
	/**
	 * Gets the location label part of the geolocation
	 * @return the location label of the geolocation
	 */
	public native String getLocationLabel();
	
	/**
	 * Gets the type of the location object
	 * @return the location type as a LocationType object
	 */
	public native LocationType getLocationType();
	
	/**
	 * Gets the longitude part of the geolocation
	 * @return the longitude of the geolocation as a double
	 */
	public native double getLongitude();
	
	/**
	 * Gets the provider specific data as string
	 * @return provider specific information
	 */
	@Override
	public native String getOpaqueTag();

	/**
	 * Gets the location service type
	 * @return the service type as an int (GEOLOCATION or BROADCAST)
	 */
    public native int getLocationServiceType();
	
	/**
	 * Gets the precision of the geolocation
	 * @return the precision of the geolocation as a double
	 */
	public native double getPrecision();
	
	/**
	 * Gets the validity of the geolocation
	 * @return the validity of the geolocation as a date
	 */
	@Nullable
	public native Date getValidity();
	
	public native boolean isFromContentShare();
	
	/**
	 * Sets the address for the geolocation
	 * @param address the address to setup as a string
	 */
	public native void setAddress(String address);
	
	/**
	 * Sets the latitude for the geolocation
	 * @param latitude the latitude of the geolocation as double
	 */
	public native void setLatitude(double latitude);
	
	/**
	 * Sets the location label for the geolocation
	 * @param locationLabel the location label of the geolocation as a string
	 */
	public native void setLocationLabel(String locationLabel);
	
	/**
	 * Sets the location type for the geolocation
	 * @param locationType the location type of the geolocation
	 */
	public native void setLocationType(LocationType locationType);
	
	/**
	 * Sets the longitude part of the geolocation
	 * @param longitude the longitude of the geolocation as a double
	 */
	public native void setLongitude(double longitude);
	
	/**
	 * Sets provider specific data
	 * @param opaqueTag ptovider specific data
	 */
	public native void setOpaqueTag(String opaqueTag);
	
	/**
	 * Sets the precision of the geolocation
	 * @param precision the precision of the geolocation as a double
	 */
	public native void setPrecision(double precision);
	
	/**
	 * Sets the validity of the geolocation
	 * @param validity the validity of the geolocation
	 */
	public native void setValidity(Date validity);
	
	/**
	 * The public constructor, for new locations. The private one below wraps an existing object by
	 * pointer.
	 */
	public Location() {
		super();
	}
	
	/**
	 * Takes a pointer to an existing object instead of creating a new one.
	 */
	private Location(long ptr) {
		super(ptr);
	}
	
	@Override
	protected native long jniCtor();

	@Override
	protected native void jniDtor(long ptr);
}
