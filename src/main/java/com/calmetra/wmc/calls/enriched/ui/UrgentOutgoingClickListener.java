/*
 * Handles clicks on an existing outgoing enriched call by toggling urgency. It reports the change
 * through the enriched calling API as late call composer info, reusing the id of the call data it
 * was built with rather than creating a new composer.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.utils.AccountApiProvider;

import unnamed.EnrichedCallData;
import unnamed.UiLog;

class UrgentOutgoingClickListener implements View.OnClickListener {

    final EnrichedCallDisplayView view;

    final EnrichedCallData data;

    UrgentOutgoingClickListener(EnrichedCallDisplayView view, EnrichedCallData data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if (!EnrichedCallUtils.hasCallComposerCapability(view.currentUri)) {
            UiLog.debug("EnrichedCallDisplayView", "loadEnrichedCallUrgentOutgoing | onClick | Current peer does not support urgency. abort urgentCall event");
            return;
        }
        // The new state is computed first but applied to the view only after the API check, so a
        // missing API leaves the toggle unchanged.
        boolean isSelected = !view.urgentView.isSelected();

        UiLog.debug("EnrichedCallDisplayView", "loadEnrichedCallUrgentOutgoing | onClick | Changing importance. | isSelected=" + isSelected);
        EnrichedCallingAPI api = AccountApiProvider.getEnrichedCallingApi();
        if (api == null) {
            UiLog.debug("EnrichedCallDisplayView", "loadEnrichedCallUrgentOutgoing | onClick | Invalid api.");
            return;
        }

        view.urgentView.setSelected(isSelected);
        api.sendLateCallComposerInfo(view.currentUri, data.getId(), isSelected);
    }
}
