/*
 * Holds a latitude and longitude with a validity flag. The flag becomes true only when coordinates
 * are supplied, through the two-argument constructor or setCoordinates.
 */
package com.dortatra.wcl;

public class GeoURI
{
    private double  mLatitude;
    private double  mLongitude;
    /**
     * False only on an instance from the no-argument constructor before setCoordinates is called;
     * nothing sets it back to false.
     */
    private boolean mValid;

    public GeoURI()
    {
        mLatitude = 0.0;
        mLongitude = 0.0;
        mValid = false;
    }

    public GeoURI(double latValue, double longValue)
    {
        mLatitude = latValue;
        mLongitude = longValue;
        mValid = true;
    }

    public double getLatitude() { return mLatitude; }
    public double getLongitude() { return mLongitude; }
    public boolean isValid() { return mValid; }

    public void setCoordinates(double latValue, double longValue)
    {
        mLatitude = latValue;
        mLongitude = longValue;
        mValid = true;
    }

    public String toString()
    {
        if (mValid) {
            return "lat=" + mLatitude + ", long=" + mLongitude + ", valid=" + mValid;
        } else {
            // An invalid instance prints as an empty string, so it adds nothing when concatenated
            // into a log line.
            return "";
        }
    }
}
