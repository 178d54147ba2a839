package com.callator.mobile.sdk;

import android.os.Bundle;

import java.util.Map;

/**
 * The app that hosts the ad SDK, handed to CallatorService.init: told of SDK events and asked
 * for what only the app knows.
 */
public interface HostApplication {

    enum CallatorEvent {
        REGISTERED
    }

    void onCallatorEvent(CallatorEvent event, Bundle extras);

    /** New ads arrived: the app refreshes its inbox of offers. */
    void onRefreshInbox();

    /** Extra attributes the app adds to a survey submission of the campaign, or null. */
    Map<String, Object> onSupplySurveySubmissionAttributes(String campaignId, String urlEncodedTags);

    /** Whether the SDK may register the subscriber on its own now. */
    boolean canAutoRegisterNow();
}
