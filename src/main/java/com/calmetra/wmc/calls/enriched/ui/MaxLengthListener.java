/*
 * When the composer input reaches its length limit, logs it and shows a short snackbar with the
 * max-length message on the fragment's view.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.components.LimitReachedCallback;
import com.calmetra.wmc.components.SnackbarUtils;

import unnamed.UiLog;

class MaxLengthListener implements LimitReachedCallback {

    final EnrichedCallFragment fragment;

    MaxLengthListener(com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLimitReached() {
        UiLog.info(fragment.logTag, "setupComposerData | onLengthExceeded | Input field exceeded its maximum length");
        SnackbarUtils.showShortRes(fragment.getView(), R.string.chat_max_msg_length_reached);
    }
}
