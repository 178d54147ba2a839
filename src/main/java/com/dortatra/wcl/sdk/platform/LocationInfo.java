package com.dortatra.wcl.sdk.platform;

/**
 * A location fix handed to the engine: coordinates in degrees, accuracy in metres and the time of
 * the fix in milliseconds since the epoch.
 */
public class LocationInfo {

    private final double mLatitude;
    private final double mLongitude;
    private final float mAccuracy;
    private final long mTime;

    public LocationInfo(double latitude, double longitude, float accuracy, long time) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAccuracy = accuracy;
        mTime = time;
    }

    public double getLatitude() { return mLatitude; }

    public double getLongitude() { return mLongitude; }

    public float getAccuracy() { return mAccuracy; }

    public long getTime() { return mTime; }
}
