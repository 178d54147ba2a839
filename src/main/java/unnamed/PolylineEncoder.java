package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Writes a path in the encoded polyline format that the static maps "enc:" path parameter reads.
 */
public final class PolylineEncoder {

    private PolylineEncoder() {
    }

    /**
     * Each point is written as the difference to the previous one, in 1e-5 degrees.
     */
    public static String encode(List<LatLng> points) {
        StringBuilder result = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (LatLng point : points) {
            long lat = Math.round(point.latitude * 1e5);
            long lng = Math.round(point.longitude * 1e5);
            encodeValue(lat - lastLat, result);
            encodeValue(lng - lastLng, result);
            lastLat = lat;
            lastLng = lng;
        }
        return result.toString();
    }

    private static void encodeValue(long value, StringBuilder result) {
        // Sign in the lowest bit, then 5-bit chunks, low chunk first, each offset by 63.
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            result.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        result.append((char) (value + 63));
    }
}
