/*
 * Key listener for the composer's dialog window that routes the back key to the fragment's
 * dismissOnBack.
 */
package com.calmetra.wmc.chats.ui.composer;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ComposerBackKeyListener implements DialogInterface.OnKeyListener {

    final ComposerFragment fragment;

    ComposerBackKeyListener(ComposerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed, so the dialog does not run its own handling for it; any other key
        // returns false and keeps the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.dismissOnBack();
            return true;
        }
        return false;
    }
}
