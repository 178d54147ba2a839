/*
 * Implements the VoWifiInterface callbacks: a dialog request opens the VoWiFi settings activity
 * with the network name, and registration calls VoWifiManager.bindSettings.
 */
package com.calmetra.wmc.vowifi;

import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.vowifi.ui.VoWifiMainSettingsActivity;

import unnamed.UiLog;
import unnamed.VoWifiInterface;

/**
 * Opens the VoWiFi screen for a network and binds the VoWiFi setting rows on registration.
 */
class VoWifiInterfaceImpl implements VoWifiInterface {

    /**
     * Must stay equal to VoWifiMainSettingsFragment.EXTRA_SSID, which reads this extra to learn
     * which network to remember.
     */
    static final String EXTRA_SSID = "com.galsavik.join.intent.extra.EXTRA_VOWIFI_SSID";

    @Override
    public void showVoWifiDialog(String ssid) {
        UiLog.debug("VoWifiManager", "showVoWifiDialog | ssid=" + ssid);
        Context context = COMLibApp.getContext();
        Intent intent = new Intent(context, VoWifiMainSettingsActivity.class);
        intent.putExtra(EXTRA_SSID, ssid);
        // The launch uses the application context, not an activity, so Android requires a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onRegistered() {
        UiLog.debug("VoWifiManager", "onRegistered");
        VoWifiManager.bindSettings();
    }
}
