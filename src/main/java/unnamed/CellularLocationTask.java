/*
 * Finds the device location and passes it on. With GPS status 1 it asks the location manager for a
 * fix. With network type 1 it asks the Google Geolocation API using the network's MAC address.
 * Otherwise it reports that no location was found. Coordinates equal to Integer.MAX_VALUE mark a
 * missing location throughout. A position found by the API query is turned into an address by the
 * location manager. Fixes from the location manager come back through onCurrentLocation and are
 * handed to a new task.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CellularLocationTask extends BaseRunnable implements CurrentLocationResultListener
{
    private static final String TAG = "FindCellularNetworkLocationTask";

    @androidx.annotation.NonNull
    CurrentLocationResultListener listener;

    public CellularLocationTask(@androidx.annotation.NonNull CurrentLocationResultListener listener)
    {
        this.listener = listener;
    }

    // Reports that no location could be found
    private void notifyUnavailable()
    {
        // Result 0, both coordinates at Integer.MAX_VALUE and no address parts together form the
        // report that no location was found.
        listener.onCurrentLocation(0, Integer.MAX_VALUE, Integer.MAX_VALUE, null, null, null);
    }

    @Override
    public void run()
    {
        final int gpsStatus = LocationManager.getInstance().getGpsStatus();
        final int networkType = NetworkObserver.get().getNetworkType();
        UiLog.debug(TAG, "run | gpsStatus=" + gpsStatus + " networkType=" + networkType);

        if(gpsStatus == 1)
        {
            // This task is the callback, so the fix arrives in onCurrentLocation.
            LocationManager.getInstance().requestLocation(this);
        }
        else if(networkType == 1)
        {
            queryCellLocation();
        }
        else
        {
            notifyUnavailable();
        }
    }

    @Override
    public void onCurrentLocation(int result, double latitude, double longitude, @androidx.annotation.Nullable String address, @androidx.annotation.Nullable String thoroughfare, @androidx.annotation.Nullable String postalCode)
    {
        // The result and its address parts are passed on to a new task started through
        // TaskExecutors.launchSafely.
        TaskExecutors.launchSafely(new FindCellularLocationTask(this, result, latitude, longitude, postalCode, address, thoroughfare));
    }

    private void resolveLocation(final double latitude, final double longitude)
    {
        // Only the pair of sentinels counts as missing. queryCellLocation either sets both
        // coordinates or neither.
        if(latitude == Integer.MAX_VALUE && longitude == Integer.MAX_VALUE)
        {
            notifyUnavailable();
        }
        else
        {
            LocationManager.getInstance().resolveAddress(latitude, longitude, new CellularLocationListener(this, latitude, longitude));
        }
    }

    final void queryCellLocation()
    {
        String macAddress = NetworkObserver.get().getNetworkMacAddress();
        double latitude, longitude;
        // Both coordinates start at the sentinel, so any failure below leaves the location
        // missing.
        latitude = longitude = Integer.MAX_VALUE;

        Response response = null;

        try
        {
            JSONObject json = new JSONObject();
            JSONArray macArray = new JSONArray();
            JSONObject macObj = new JSONObject();

            macObj.put("macAddress", macAddress);
            macArray.put(macObj);
            // The request body is {"wifiAccessPoints":[{"macAddress": mac}]}.
            json.put("wifiAccessPoints", macArray);
            String location = json.toString();

            String url = "https://www.googleapis.com/geolocation/v1/geolocate?key="
                    + AppUtils.getMetaData("com.galsavik.join.maps.browser.API_KEY");
            OkHttpClient client = HttpClientFactory.createDefaultClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), location);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(body);
            // execute is a blocking call that waits for the response.
            response = client.newCall(builder.build()).execute();

            UiLog.debug(TAG, "run | response=" + response);

            if(response != null && response.isSuccessful())
            {
                ResponseBody responseBody = response.body();
                String jsonString = responseBody != null ? responseBody.string() : "";
                JSONObject locationObject = new JSONObject(jsonString).getJSONObject("location");

                if(locationObject != null)
                {
                    // Latitude is held in a local until longitude has also parsed. A bad lng value
                    // therefore leaves both coordinates at the sentinel instead of setting only
                    // one.
                    double parsedLatitude = Double.parseDouble(locationObject.getString("lat"));
                    longitude = Double.parseDouble(locationObject.getString("lng"));
                    latitude = parsedLatitude;
                }
            }
        }
        catch(Exception error)
        {
            UiLog.error(TAG, "run | Unable to find WiFI Network Location", error);
        }
        finally
        {
            // The response is closed even when parsing throws.
            AppUtils.closeQuietly(response);
        }
        // This runs after both success and failure. resolveLocation then chooses between reporting
        // a missing location and resolving the address.
        resolveLocation(latitude, longitude);
    }

}
