/*
 * Waits for configuration-change notifications on behalf of a BaseExternalIntentReceiver and
 * resumes its flow once the receiver reports the configuration ready. Until then each notification
 * only logs a warning and returns, so the listener stays registered. When the configuration is
 * ready, it unregisters itself and then asks the receiver to show the passcode if needed.
 */
package com.calmetra.wmc.application.receivers;

import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.config.ConfigurationCache;

import unnamed.UiLog;

/**
 * Config change listener to be called when the configuration has changed.
 */
class ConfigWaitListener implements ConfigurationCache.ConfigChangedListener {

    final BaseExternalIntentReceiver receiver;

    ConfigWaitListener(BaseExternalIntentReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onConfigChanged(Configuration cfg, boolean isFull, Account account) {
        if (!receiver.isConfigReady(cfg)) {
            // Config is not ready. Keep waiting
            UiLog.warnMessage(receiver.TAG, "handleGenericExternalIntentReceiver | onConfigurationUpdated | "
                    + "Configuration is not ready yet. Waiting for it to be available");
            return;
        }
        UiLog.info(receiver.TAG, "handleGenericExternalIntentReceiver | onConfigurationUpdated | Config is now available.");
        // Unregistering before continuing keeps later configuration notifications from running
        // showPasscodeIfNeeded again.
        receiver.removeConfigListener(this);
        receiver.showPasscodeIfNeeded();
    }
}
