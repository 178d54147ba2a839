/*
 * Dialog key listener that consumes both the down and up Back key events and cancels the group
 * fragment's participant selection once, on release; other keys pass through.
 */
package com.calmetra.wmc.chats.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final NewGroupChatFragment fragment;

    BackKeyListener(final NewGroupChatFragment groupFragment) {
        fragment = groupFragment;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                fragment.cancelParticipantSelection();
            }
            return true;
        }
        return false;
    }

}
