/*
 * Keeps the names of the Wi-Fi networks VoWiFi was switched on for as a string set in the default
 * SharedPreferences, and shows them as a list. addKnownNetwork grows the set; the main settings
 * screen calls it when its VoWiFi switch is turned on. buildElements reads the current Wi-Fi
 * connection and the stored set each time the view is created. onCreateView shows the result, with
 * each row's text taken from VoWifiElement.getText().
 */
package com.calmetra.wmc.vowifi.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.vowifi.entities.VoWifiElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Wi-Fi networks VoWiFi knows: the network the device is on (or offline), then every network
 * VoWiFi was turned on for.
 */
public class VoWifiListSettingsFragment extends BaseFragment {

    /**
     * Key of a string set in the default SharedPreferences. Entries are added and never removed in
     * this code.
     */
    static final String KEY_KNOWN_NETWORKS = "setting_known_networks_vowifi";

    public static VoWifiListSettingsFragment newInstance() {
        return new VoWifiListSettingsFragment();
    }

    public VoWifiListSettingsFragment() {
        logTag = "VoWifiListSettingsFragment";
    }

    /** Remembers a network VoWiFi was turned on for; an empty name is ignored. */
    static void addKnownNetwork(Context context, String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The set returned by getStringSet must not be modified, so it is copied before adding.
        // Writing back a new instance also makes apply() store the change. A name already present
        // leaves the set unchanged.
        Set<String> networks = new HashSet<>(preferences.getStringSet(KEY_KNOWN_NETWORKS, new HashSet<String>()));
        networks.add(ssid);
        preferences.edit().putStringSet(KEY_KNOWN_NETWORKS, networks).apply();
    }

    static List<VoWifiElement> buildElements(Context context) {
        List<VoWifiElement> elements = new ArrayList<>();
        String current = null;
        // A networkId of -1 means the device has no Wi-Fi connection, so current stays null and
        // the first row becomes the offline row.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        if (info != null && info.getNetworkId() != -1) {
            current = info.getSSID();
        }
        if (current != null) {
            elements.add(new VoWifiElement(VoWifiElement.ELEMENT_TYPE.CONNECTED_TO, current, true));
        } else {
            elements.add(new VoWifiElement(VoWifiElement.ELEMENT_TYPE.OFFLINE, context.getString(R.string.vowifi_offline), false));
        }
        elements.add(new VoWifiElement(VoWifiElement.ELEMENT_TYPE.SEPARATOR, context.getString(R.string.vowifi_known_networks), false));
        // HashSet order, so known networks appear in no fixed order. A row is marked only when its
        // stored name equals current exactly. For example, connected to "Home" with
        // {"Home","Office"} stored, the rows are CONNECTED_TO Home (true), SEPARATOR, then NETWORK
        // Home (true) and NETWORK Office (false) in either order.
        Set<String> networks = PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(KEY_KNOWN_NETWORKS, new HashSet<String>());
        for (String ssid : networks) {
            elements.add(new VoWifiElement(VoWifiElement.ELEMENT_TYPE.NETWORK, ssid, ssid.equals(current)));
        }
        return elements;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vowifi_list_settings_fragment, container, false);
        final List<VoWifiElement> elements = buildElements(inflater.getContext());
        ListView list = view.findViewById(R.id.lv_vowifi_networks);
        list.setAdapter(new ArrayAdapter<VoWifiElement>(inflater.getContext(), android.R.layout.simple_list_item_1, elements) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 inflates a bare TextView, so the cast holds. setText replaces
                // the toString() text that ArrayAdapter would show with the element's own text,
                // including on recycled rows.
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getText());
                return row;
            }
        });
        return view;
    }

    /** No key of this screen is handled here; the activity's default handling runs. */
    public boolean handleKeyUp(int keyCode) {
        return false;
    }
}
