/*
 * Decides what to do with a current location result, whose state and values are captured at
 * construction and only read in run. It either hands the result to the owner's listener or asks
 * the owner to query the cell location instead.
 */
package unnamed;

class FindCellularLocationTask extends BaseRunnable {

    final CellularLocationTask owner;
    final int state;
    final double latitude;
    final double longitude;
    final String country;
    final String city;
    final String region;

    FindCellularLocationTask(CellularLocationTask owner,
                                      int state, double latitude, double longitude, String country, String city, String region) {
        this.owner = owner;
        this.state = state;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.city = city;
        this.region = region;
    }

    @Override
    public void run() {
        int networkType = NetworkObserver.get().getNetworkType();

        UiLog.debug("FindCellularNetworkLocationTask", "onCurrentLocation | networkType= " + networkType + " currentLocationState=" + state + " latitude=" + latitude + " longitude=" + longitude + " country=" + country);

        // The cell location is queried only when the state is not 4 and the network type is 1. For
        // example, state 2 on type 1 queries it, while state 4 on any network type reports the
        // captured values.
        if (state != 4 && networkType == 1) {
            owner.queryCellLocation();
        } else {
            owner.listener.onCurrentLocation(state, latitude, longitude, city, region, country);
        }

    }
}
