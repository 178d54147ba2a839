package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dortatra.wcl.COMLibApp;

/**
 * Reads the MAC address of the home gateway the device is connected to over Wi-Fi (the access
 * point's BSSID) and hands it to the consumer; an empty string when there is none.
 */
public class DeviceMacAddressTask implements Runnable {

    private final StringConsumer consumer;

    public DeviceMacAddressTask(StringConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void run() {
        String mac = "";
        WifiManager wifiManager = (WifiManager) COMLibApp.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        if (info != null && info.getBSSID() != null) {
            mac = info.getBSSID();
        }
        consumer.accept(mac);
    }
}
