package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * Points on the earth's surface, taken as a sphere.
 */
public final class GeoMath {

    private static final double EARTH_RADIUS_METERS = 6371009;

    private GeoMath() {
    }

    /**
     * @return the point at the given distance (meters) and heading (degrees clockwise from north)
     * from the start point
     */
    public static LatLng offset(LatLng from, double distance, double heading) {
        double angular = distance / EARTH_RADIUS_METERS;
        double bearing = Math.toRadians(heading);
        double lat = Math.toRadians(from.latitude);
        double lng = Math.toRadians(from.longitude);
        double sinLat = Math.sin(lat) * Math.cos(angular) + Math.cos(lat) * Math.sin(angular) * Math.cos(bearing);
        double newLat = Math.asin(sinLat);
        double newLng = lng + Math.atan2(Math.sin(bearing) * Math.sin(angular) * Math.cos(lat),
                Math.cos(angular) - Math.sin(lat) * sinLat);
        return new LatLng(Math.toDegrees(newLat), Math.toDegrees(newLng));
    }
}
