/*
 * Sets a FeedbackDismissListener, built around this task, as the in-app notification listener of
 * the default CleverTap instance. A failure is logged with the exception's string form only, not
 * its stack trace, and is not rethrown.
 */
package com.calmetra.wmc.addons.clevertap;

import com.clevertap.android.sdk.CleverTapAPI;
import com.dortatra.wcl.COMLibApp;

import unnamed.BaseRunnable;
import unnamed.UiLog;

class RegisterLifecycleCallbackTask extends BaseRunnable {
    final CleverTapManagerImpl manager;

    RegisterLifecycleCallbackTask(CleverTapManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            CleverTapAPI.getDefaultInstance(COMLibApp.getContext())
                    .setInAppNotificationListener(new FeedbackDismissListener(this));
        } catch (Exception e) {
            UiLog.errorMessage("CleverTapManager", "registerCleverTapActivityLifecycleCallback | " +
                    "Exception=" + e);
        }
    }
}
