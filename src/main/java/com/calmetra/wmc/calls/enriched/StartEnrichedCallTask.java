/*
 * Runnable that opens the outgoing Enriched Call screen for a peer, using whichever activity is
 * available. run takes an activity from the handler's stored reference or the current one, and
 * gets the video call type for the current account. It then builds the intent either from the
 * handler's composer data (importance, subject, file path, location) or, with no composer, from
 * the task's own URI alone.
 */
package com.calmetra.wmc.calls.enriched;

import android.app.Activity;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.CallUtils;
import unnamed.UiLog;

/**
 * This class is used to start a new Activity
 *
 */
class StartEnrichedCallTask implements Runnable {

    /**
     * Supplies the activity reference, plus the optional composer, file info and peer URI used by
     * the composer branch.
     */
    final EnrichedCallResultHandler params;
    /**
     * Used only when the handler has no composer; the composer branch reads params.uri instead.
     */
    final URI uri;

    /**
     * Constructor
     *
     * @param params Params
     * @param uri    URI to start the call
     */
    StartEnrichedCallTask(EnrichedCallResultHandler params, URI uri) {
        this.params = params;
        this.uri = uri;
    }

    @Override
    public void run() {
        // The stored reference may return null, so the current activity is the fallback; without
        // either, the call is skipped after logging.
        Activity activity = (Activity) params.activityRef.get();
        if (activity == null) {
            activity = BaseActivity.getCurrentActivity();
        }

        if (activity == null) {
            UiLog.debug("EnrichedCallUtils", "startEnrichedCall | onBlockUnblockPeerResult | run | No activity to start call.");
            return;
        }

        // Get call type
        CallDefinitions.CallType callType = CallUtils.CallActions.getVideoCallType(AccountManager.getInstance().getCurrentAccount());

        // Start outgoing Enriched Call activity
        if (params.composer != null) {
            // Open outgoing Enriched Call screen with the composer data
            FileTransferInfo fileInfo = params.fileInfo;
            // Missing file info gives a null path, and latitude and longitude are both null unless
            // hasValidComposerLocation accepts the composer, so they are set or unset together.
            activity.startActivity(IntentCreator.EnrichedCallIntents.enrichedCall(activity, params.uri,
                                                                                 new EnrichedCallFragment.CallTypeWrapper(callType), params.composer.isImportant(), params.composer.getSubject(),
                                                                                 fileInfo != null ? fileInfo.getFilePath().getPath() : null,
                                                                                 EnrichedCallUtils.hasValidComposerLocation(params.composer) ? params.composer.getLocation().getLatitude() : null,
                                                                                 EnrichedCallUtils.hasValidComposerLocation(params.composer) ? params.composer.getLocation().getLongitude() : null));
        } else {
            // Start outgoing Enriched Call screen with no composer message
            activity.startActivity(IntentCreator.EnrichedCallIntents.enrichedCall(activity, uri, callType, 3));
        }
    }
}
