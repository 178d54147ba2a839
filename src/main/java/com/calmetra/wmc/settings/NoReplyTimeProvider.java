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
class NoReplyTimeProvider implements SettingsManager2.SettingProvider {
    final SettingsInitializer owner;

    NoReplyTimeProvider(SettingsInitializer aSettingsInitializer) {
        owner = aSettingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        // True when the account has at least one of the five forwarding kinds.
        boolean hasForwarding = !AccountManager.getInstance().getAccount().hasVoiceForwarding() && !AccountManager.getInstance().getAccount().hasVideoForwarding() &&
                !AccountManager.getInstance().getAccount().hasBusyForwarding() && !AccountManager.getInstance().getAccount().hasNoReplyForwarding() &&
                !AccountManager.getInstance().getAccount().hasNotReachableForwarding() ? false : true;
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
