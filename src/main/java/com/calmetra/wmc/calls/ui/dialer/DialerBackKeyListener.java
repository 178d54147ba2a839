/*
 * Dialog key listener that turns the Back key into finishing the fragment's host activity and
 * consumes the event. Any other key returns false, so the dialog handles it as usual.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialerBackKeyListener implements DialogInterface.OnKeyListener {

    final DialerFragment fragment;

    DialerBackKeyListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.getActivity().finish();
            return true;
        }
        return false;
    }
}
