/*
 * Toggle row that controls whether the device location is shared with one chatbot URI. Turning it
 * on requires fine location permission: if the permission is missing, bindTo requests it and does
 * not pass the change on to the base class. isChecked reads the per-URI peer setting and falls
 * back to the global preference, which defaults to false. onBind stores the new state for this URI
 * only.
 */
package com.calmetra.wmc.chatbots.details;

import android.Manifest;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.peers.PeerSettingsManager;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ClickableOption;

final class ShareLocationSetting extends ClickableOption.Handler2 {

    final URI uri;

    ShareLocationSetting(URI uri) {
        this.uri = uri;
    }

    @Override
    public void bindTo(BaseFragment fragment, RecyclerView.Adapter adapter, ClickableOption option, boolean enabled) {
        // Only enabling is intercepted; turning the toggle off, or turning it on once the
        // permission is granted, goes straight to the base class.
        if (enabled && !PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionUtils.requestPermissions(
                    56, fragment.getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            super.bindTo(fragment, adapter, option, enabled);
        }
    }

    @Override
    public boolean isChecked() {
        // With neither a peer entry nor a global preference, the row shows as off.
        boolean value = PreferencesProvider.getDefaultPreferences().getBoolean(
                COMLibApp.getContext(),
                "chatbot_share_my_location", false);

        return PeerSettingsManager.getInstance().getSetting(uri, "chatbot_share_my_location", value);
    }

    @Override
    protected void onBind(BaseFragment fragment, RecyclerView.Adapter adapter, boolean isClicked) {
        PeerSettingsManager.getInstance().setSetting(uri, "chatbot_share_my_location", isClicked);
    }
}
