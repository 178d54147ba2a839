/*
 * Toggles the urgent flag on the display view and sends the new state to the current peer as a
 * fresh call composer. It checks that the view has a peer with call composer capability, flips
 * urgentView's selection, then builds a composer with peer and importance and passes it to the
 * enriched call manager singleton.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.utils.AppUtils;

import unnamed.EnrichedCallData;
import unnamed.UiLog;

class UrgentCallClickListener implements View.OnClickListener {

    final EnrichedCallDisplayView view;

    UrgentCallClickListener(EnrichedCallDisplayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Without a peer there is nothing to send to, so the click is ignored and the selection
        // stays unchanged.
        if (view.currentUri == null) {
            UiLog.debug("EnrichedCallDisplayView", "setupEnrichedCallData | onClick | Current peer is null. abort urgentCall event.");
            return;
        }

        if (!EnrichedCallUtils.hasCallComposerCapability(view.currentUri)) {
            UiLog.debug("EnrichedCallDisplayView", "setupEnrichedCallData | onClick | Current peer does not support urgency. abort urgentCall event.");
            return;
        }

        // Toggling first means the composer carries the new state: an unselected view becomes
        // selected and sends important = true.
        view.urgentView.setSelected(!view.urgentView.isSelected());
        UiLog.debug("EnrichedCallDisplayView", "setupEnrichedCallData | onClick | Changing importance. | Importance:" + view.urgentView.isSelected());

        // Create and send a new composer
        EnrichedCallingCallComposer composer = new EnrichedCallingCallComposer();
        composer.setPeer(view.currentUri);
        composer.setImportant(view.urgentView.isSelected());
        // Each click gets a new timestamp-based id, and the same id keys the EnrichedCallData.
        composer.setComposerId(AppUtils.getTimestampSuffix());
        EnrichedCallData composerData = new EnrichedCallData(composer, composer.getComposerId());
        EnrichedCallManagerHolder.getInstance().sendEnrichedCall(composerData, view.currentUri);
    }
}
