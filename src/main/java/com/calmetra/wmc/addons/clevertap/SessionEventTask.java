/*
 * Sends one named event with its data map to the default CleverTap instance, and does nothing when
 * CleverTapUtils.isEnabled() is false.
 */
package com.calmetra.wmc.addons.clevertap;

import com.clevertap.android.sdk.CleverTapAPI;
import com.dortatra.wcl.COMLibApp;

import java.util.Map;

import unnamed.BaseRunnable;
import unnamed.CleverTapUtils;
import unnamed.UiLog;

class SessionEventTask extends BaseRunnable {
    final CleverTapManagerImpl manager;
    final String eventName;
    final Map eventData;

    SessionEventTask(CleverTapManagerImpl manager, String eventName, Map eventData) {
        this.manager = manager;
        this.eventName = eventName;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        if (!CleverTapUtils.isEnabled()) {
            return;
        }
        try {
            // The stored event name and data map are passed to pushEvent as given; any exception
            // from the lookup or the push is logged with its stack trace and swallowed.
            CleverTapAPI.getDefaultInstance(COMLibApp.getContext()).pushEvent(this.eventName, this.eventData);
        } catch (Exception e) {
            UiLog.error("CleverTapManager", "onCleverTapSession | Unable to send session event with exception: ", e);
        }
    }
}
