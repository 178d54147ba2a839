package com.calmetra.wmc.chats.ui.composer;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Routes the back key of the dialog-hosted composer to dismissOnBack.
 */
class ComposerBackKeyListener implements DialogInterface.OnKeyListener {

    final ComposerFragment fragment;

    ComposerBackKeyListener(ComposerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Fires once per back press, on the up event; the down event is consumed. Other
        // keys fall through to the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                fragment.dismissOnBack();
            }
            return true;
        }
        return false;
    }
}
