package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.ForwardSettingAction;
import unnamed.SettingItem;

/**
 * Setting item factory for the "call forward no reply time" row
 */
class NoReplyTimeProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    NoReplyTimeProvider(SettingsInitializer aSettingsInitializer) {
        owner = aSettingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        // True when any one of the five telephony flags of the configuration is set (the same
        // expression as the other forwarding factories).
        boolean hasForwarding = !AccountManager.getInstance().getConfiguration().isTelephonyVoiceEnabled() && !AccountManager.getInstance().getConfiguration().isTelephonyVideoEnabled() &&
                !AccountManager.getInstance().getConfiguration().isTelephonyForwardingEnabled() && !AccountManager.getInstance().getConfiguration().getPaniApi() &&
                !AccountManager.getInstance().getConfiguration().getPreferences() ? false : true;
        ForwardSettingAction forwardItem = new ForwardSettingAction();
        forwardItem.setCaption("settings_call_forwarding_no_reply_time");
        forwardItem.setEnabled(true);
        // The placeholder shows the accepted range of 5 to 180 seconds. NoReplyTimeItem and
        // NoReplyTimeGetCallback check the same bounds, so change all three together.
        forwardItem.setLabel(COMLibApp.getContext().getString(R.string.calls_supp_services_no_reply_time_dialog_place_holder, new Object[]{5, 180}));
        forwardItem.setSourceType(3);
        // setLocked gets true only when forwarding exists and no flag disables it.
        forwardItem.setLocked(hasForwarding && !FeatureFlags.isDisabledByFlag());
        forwardItem.setAction(new NoReplyTimeItem(this, "settings_call_forwarding_no_reply_time"));
        return forwardItem;
    }
}
