/*
 * Touch listener that logs the current tech and focuses the chat input when no messaging tech is
 * selected yet.
 */
package com.calmetra.wmc.chats.ui.composer;

import android.view.MotionEvent;
import android.view.View;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.wmc.chats.ui.ChatInputFormFragment;

import unnamed.UiLog;

class ComposerTouchListener implements View.OnTouchListener {

    final SingleChatComposerFragment composer;

    ComposerTouchListener(SingleChatComposerFragment composer) {
        this.composer = composer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UiLog.debug(composer.logTag, "setSpecificUIComponents | onTouch | current tech: " + composer.shareTechManager.getTech());

        // Once a tech is chosen, a touch changes nothing. The input fragment can be absent, hence
        // the null check.
        if (composer.shareTechManager.getTech() == ChatMessage.Tech.TECH_NONE) {
            ChatInputFormFragment inputFragment = composer.getChatFragment();
            if (inputFragment != null) {
                inputFragment.focusInput();
            }
        }

        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
