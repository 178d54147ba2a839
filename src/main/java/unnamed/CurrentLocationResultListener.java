package unnamed;

/**
 * Receives the result of a request for the device's current location.
 */
public interface CurrentLocationResultListener {

    /**
     * @param state 4 when the location and its address were found; 0 acquiring failed, 1 location
     *              permission missing, 2 no location provider, 3 accuracy must be improved (then
     *              the coordinates are Integer.MAX_VALUE and the texts null)
     */
    void onCurrentLocation(int state, double latitude, double longitude, String address, String locality, String country);
}
