/*
 * When the chat input form starts, this wires the form's listeners to the composer: emoticon grid,
 * share actions, send, input focus, pending layout, URL sending and share.
 */
package com.calmetra.wmc.chats.ui.composer;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ui.ChatInputFormFragment;
import com.calmetra.wmc.components.font.OnImageUriListener;

class ComposerStartListener implements BaseFragment.FragmentStateListener {

    final SingleChatComposerFragment composer;
    final ChatInputFormFragment view;

    ComposerStartListener(SingleChatComposerFragment composer, ChatInputFormFragment view) {
        this.composer = composer;
        this.view = view;
    }

    @Override
    public void onStart() {
        // It removes itself first, so the wiring happens only once even if the form starts again.
        view.removeActivityListener(this);
        view.setEmoticonGridListener(new KeyboardVisibilityListener(this));
        view.setShareActionsListener(composer.sessionController);
        // These casts require the composer to implement each listener interface; otherwise
        // ClassCastException is thrown here.
        view.setSendListener((ChatInputFormFragment.SendListener) composer);
        view.setInputFocusChangeListener((View.OnFocusChangeListener) composer);
        view.setPendingListener((ChatInputFormFragment.LayoutListener) composer);
        view.setSendUrlListener((OnImageUriListener) composer);
        view.setShareListener(new ComposerActionListener(this));
    }
}
