/*
 * Toggle row that controls whether read notifications are sent to one chatbot URI. isChecked reads
 * a per-URI peer setting and falls back to the app-wide preference, which in turn falls back to
 * SettingsManager's toggle default. onBind writes the new state to two stores, the per-URI peer
 * setting and the account settings API.
 */
package com.calmetra.wmc.chatbots.details;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.settings.Settings;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.peers.PeerSettingsManager;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ClickableOption;

final class ReadNotificationSetting extends ClickableOption.Handler2 {

    final URI uri;

    ReadNotificationSetting(URI uri) {
        this.uri = uri;
    }

    @Override
    protected void onBind(BaseFragment fragment, RecyclerView.Adapter adapter, boolean isEnabled) {
        // The peer setting and the account setting are written together, so both stores hold the
        // same value.
        PeerSettingsManager.getInstance().setSetting(uri, "chatbot_send_read_notification", isEnabled);
        AccountManager.getInstance().getAccount().getSettingsApi().setValue(
                Settings.APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED, uri, isEnabled);
    }

    @Override
    public boolean isChecked() {
        boolean value = PreferencesProvider.getDefaultPreferences().getBoolean(COMLibApp.getContext(),
                "chatbot_send_read_notification",
                SettingsManager.getInstance().getToggleDefaultValue("setting_chatbot_send_read_notification"));

        // Example: with no peer entry and no stored preference, the result is the SettingsManager
        // toggle default.
        return PeerSettingsManager.getInstance().getSetting(
                uri, "chatbot_send_read_notification", value);
    }
}
