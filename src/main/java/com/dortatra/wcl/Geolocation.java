/*
 * Value type for a position with a precision and an optional description. It has no setters, so
 * fields are fixed once constructed. equals compares all five fields, and hashCode passes the same
 * five to JavaUtils.hashCode, so equal instances get the same hash input.
 */
package com.dortatra.wcl;

import com.dortatra.wcl.util.JavaUtils;

public class Geolocation
{
    private boolean mIsValid;
    private double  mLatitude;
    private double  mLongitude;
    private double  mPrecision;
    private String  mDescription;

    public Geolocation()
    {
        // The default instance is invalid, with zero coordinates and precision and a null
        // description.
        mIsValid = false;
        mLatitude = 0.0;
        mLongitude = 0.0;
        mPrecision = 0.0;
    }

    /**
     * Stores the numbers as given, whatever their range, and marks the instance valid; the
     * description stays null.
     */
    public Geolocation(double latValue, double longValue, double precision)
    {
        mIsValid = true;
        mLatitude = latValue;
        mLongitude = longValue;
        mPrecision = precision;
    }

    public Geolocation(double latValue, double longValue, double precision, String description)
    {
        mIsValid = true;
        mLatitude = latValue;
        mLongitude = longValue;
        mPrecision = precision;
        mDescription = description;
    }

    /**
     * Copies through the getters, so a null geo throws NullPointerException; the description
     * String reference is shared.
     */
    public Geolocation(Geolocation geo)
    {
        mIsValid = geo.isValid();
        mLatitude = geo.getLatitude();
        mLongitude = geo.getLongitude();
        mPrecision = geo.getPrecision();
        mDescription = geo.getDescription();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Requires the exact class, so an instance of a subclass is never equal to a Geolocation.
        if (o == null || Geolocation.class != o.getClass()) return false;

        Geolocation that = (Geolocation) o;

        if (mIsValid != that.mIsValid) return false;
        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0.
        if (Double.compare(that.mLatitude, mLatitude) != 0) return false;
        if (Double.compare(that.mLongitude, mLongitude) != 0) return false;
        if (Double.compare(that.mPrecision, mPrecision) != 0) return false;
        // Two null descriptions count as equal; null against non-null does not.
        return mDescription != null ? mDescription.equals(that.mDescription) : that.mDescription == null;

    }

    public String getDescription()
    {
        return mDescription;
    }

    public double getLatitude()
    {
        return mLatitude;
    }

    public double getLongitude()
    {
        return mLongitude;
    }

    public double getPrecision()
    {
        return mPrecision;
    }

    @Override
    public int hashCode()
    {
        // Boxed Double hashes follow the same bit comparison as Double.compare above, so NaN and
        // -0.0 stay consistent with equals.
        return JavaUtils.hashCode(Boolean.valueOf(mIsValid), Double.valueOf(mLatitude), Double.valueOf(mLongitude),
                Double.valueOf(mPrecision), mDescription);
    }

    public boolean isValid()
    {
        return mIsValid;
    }

    public String toString()
    {
        return "valid=" + mIsValid
                + ", lat=" + mLatitude
                + ", long=" + mLongitude
                + ", precision=" + mPrecision
                + ", description=" + mDescription;
    }
}
