/*
 * Binds the two VoWiFi switches to boolean preferences through PreferenceUtils and opens the
 * known-networks list on tap. Switching VoWiFi on also records the network named in the hosting
 * activity's launch intent, through VoWifiListSettingsFragment.addKnownNetwork. Switching it off
 * removes nothing from that list.
 */
package com.calmetra.wmc.vowifi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.PreferenceUtils;

/**
 * VoWiFi settings: calls over Wi-Fi on or off, whether to ask on new Wi-Fi networks, and the
 * list of Wi-Fi networks VoWiFi was used on. Turning VoWiFi on while a network is named in the
 * launch intent adds that network to the list.
 */
public class VoWifiMainSettingsFragment extends BaseFragment {

    static final String KEY_VOWIFI = "setting_vowifi";
    static final String KEY_ASK_ENABLE = "setting_ask_enable_vowifi";
    /**
     * Must match VoWifiInterfaceImpl.EXTRA_SSID, the key the activity's launch intent carries the
     * network under.
     */
    static final String EXTRA_SSID = "com.galsavik.join.intent.extra.EXTRA_VOWIFI_SSID";

    public static VoWifiMainSettingsFragment newInstance() {
        return new VoWifiMainSettingsFragment();
    }

    public VoWifiMainSettingsFragment() {
        logTag = "VoWifiMainSettingsFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vowifi_main_settings_fragment, container, false);
        final Context context = inflater.getContext();

        SwitchCompat vowifiSwitch = view.findViewById(R.id.sw_vowifi);
        // The stored state is applied before the listener is attached, so showing the screen
        // neither writes the preference nor adds a network.
        vowifiSwitch.setChecked(PreferenceUtils.getBoolean(context, KEY_VOWIFI, false));
        vowifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                PreferenceUtils.putBoolean(context, KEY_VOWIFI, checked);
                // The network is read on each change from the activity's intent. With no activity
                // or no extra it is null, and addKnownNetwork ignores null.
                String ssid = getActivity() != null ? getActivity().getIntent().getStringExtra(EXTRA_SSID) : null;
                if (checked) {
                    VoWifiListSettingsFragment.addKnownNetwork(context, ssid);
                }
            }
        });

        SwitchCompat askSwitch = view.findViewById(R.id.sw_ask_enable_vowifi);
        // Unlike the VoWiFi switch, asking defaults to on until the user stores a value.
        askSwitch.setChecked(PreferenceUtils.getBoolean(context, KEY_ASK_ENABLE, true));
        askSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                PreferenceUtils.putBoolean(context, KEY_ASK_ENABLE, checked);
            }
        });

        TextView knownNetworks = view.findViewById(R.id.tv_known_networks_vowifi);
        knownNetworks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, VoWifiListSettingsActivity.class));
            }
        });
        return view;
    }
}
