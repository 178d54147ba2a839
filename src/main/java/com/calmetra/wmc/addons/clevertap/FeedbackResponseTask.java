/*
 * Pushes a feedback survey's answers to the default CleverTap instance as a profile update, and
 * skips the push with a debug log when CleverTapUtils.isEnabled() is false.
 */
package com.calmetra.wmc.addons.clevertap;

import com.clevertap.android.sdk.CleverTapAPI;
import com.dortatra.wcl.COMLibApp;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseRunnable;
import unnamed.CleverTapUtils;
import unnamed.UiLog;

class FeedbackResponseTask extends BaseRunnable {
    final CleverTapManagerImpl manager;
    final Map properties;

    FeedbackResponseTask(CleverTapManagerImpl manager, Map properties) {
        this.manager = manager;
        this.properties = properties;
    }

    @Override
    public void run() {
        if (!CleverTapUtils.isEnabled()) {
            UiLog.debug("CleverTapManager", "handleFeedbackSurveyResponse | Event push statistics disable on configuration.");
            return;
        }
        // Copies every entry of the given properties into a new HashMap, and that new map is what
        // gets pushed; an empty properties map yields an empty profile update.
        HashMap profileUpdate = new HashMap();
        for (Object o : properties.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            profileUpdate.put(entry.getKey(), entry.getValue());
        }
        // Any exception from the instance lookup or the push is logged with its stack trace and
        // not rethrown, so the task ends quietly.
        try {
            CleverTapAPI
                    .getDefaultInstance(COMLibApp.getContext())
                    .pushProfile(profileUpdate);

            UiLog.debug("CleverTapManager", "handleFeedbackSurveyResponse | profileUpdate=" + profileUpdate);
        } catch (Exception e) {
            UiLog.error("CleverTapManager", "handleFeedbackSurveyResponse | Exception=", e);
        }
    }
}
