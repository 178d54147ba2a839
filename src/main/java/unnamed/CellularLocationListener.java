/*
 * Receives an address resolved for one fixed coordinate pair, logs it with the coordinates, and
 * forwards the address, city and country to the listener held by the owning task.
 */
package unnamed;

class CellularLocationListener implements StringTripleCallback {
    final CellularLocationTask task;
    final double latitude;
    final double longitude;

    CellularLocationListener(CellularLocationTask findCellularNetworkLocationTask, double latitude, double longitude) {
        this.task = findCellularNetworkLocationTask;

        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onResult(String address, String city, String country) {
        UiLog.debug("FindCellularNetworkLocationTask", (new StringBuilder()).append("run | getAddress | latitude=").append(latitude).append(" longitude=").append(longitude).append(" country=").append(country).toString());
        // The constant 4 is passed through unchanged as the first argument, and the coordinates
        // stored at construction go with the resolved names.
        this.task.listener.onCurrentLocation(4, this.latitude, this.longitude, address, city, country);
    }
}
