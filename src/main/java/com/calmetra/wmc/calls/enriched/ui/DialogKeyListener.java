/*
 * Swallows the Back key for a dialog. On key release it cancels the fragment's compose session and
 * has the hosting activity register its background data receiver.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

    final  com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment fragment;

    DialogKeyListener(com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only key-up acts, so one Back press cancels once, while key-down is still consumed.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                fragment.cancelComposeSession();
                ((EnrichedCallActivity) fragment.getActivity()).registerBackgroundDataReceiver();
            }
            return true;
        }

        return false;
    }
}
