/*
 * Listens for the dismissal of CleverTap in-app notifications. When a dismissal carries action
 * extras, it forwards them as session properties through the owning task's manager.
 */
package com.calmetra.wmc.addons.clevertap;

import androidx.annotation.Nullable;

import com.clevertap.android.sdk.InAppNotificationListener;

import java.util.Map;

import unnamed.UiLog;

class FeedbackDismissListener implements InAppNotificationListener {
    final RegisterLifecycleCallbackTask owner;

    FeedbackDismissListener(RegisterLifecycleCallbackTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean beforeShow(Map<String, Object> map) {
        // Returning true lets every in-app notification be shown, because no filtering is done
        // before display.
        return true;
    }

    @Override
    public void onDismissed(Map<String, Object> map, @Nullable Map<String, Object> actionExtras) {
        UiLog.debug("CleverTapManager", "registerFeedbackSurveyListener | onDismissed | " +
                "extras=" + map + " actionExtras=" + actionExtras);
        // Null or empty action extras are skipped, so only dismissals that carry action data reach
        // pushSessionProperties.
        if (actionExtras != null && !actionExtras.isEmpty()) {
            owner.manager.pushSessionProperties(actionExtras);
        }
    }
}
