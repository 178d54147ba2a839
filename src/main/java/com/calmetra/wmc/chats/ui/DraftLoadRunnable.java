/*
 * Restores a saved draft into the chat composer. A text draft is decoded from its bytes into the
 * input form, after which the keyboard is shown and typing is enabled.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.MediaType;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.MediaTypeUtils;

import unnamed.UiLog;

/**
 * Applies a loaded draft message to the composer if it is text; other content types are logged
 * and ignored.
 */
class DraftLoadRunnable extends FragmentSafeRunnable {

    final ChatBaseFragment fragment;
    final MediaType mediaType;
    final ChatInputFormFragment inputForm;
    final byte[] draftBytes;

    DraftLoadRunnable(ChatBaseFragment fragment, BaseFragment target, MediaType mediaType,
            ChatInputFormFragment inputForm, byte[] draftBytes) {
        super(target);
        this.fragment = fragment;
        this.mediaType = mediaType;
        this.inputForm = inputForm;
        this.draftBytes = draftBytes;
    }

    @Override
    public void runOnFragment() {
        try {
            if (MediaTypeUtils.isText(mediaType)) {
                // The bytes are decoded with the platform default charset, and false is passed as
                // the second argument of setText.
                inputForm.setText(new String(draftBytes), false);
                fragment.showKeyboard();
                fragment.setTypingEnabled(true);
            } else {
                UiLog.warnMessage(fragment.logTag, "loadDraftEntry | onDraftMessageLoaded | Unsupported content type: " +
                        mediaType);
            }
        } finally {
            // Runs in finally, so the draft pending and load step happens in every case. That
            // covers a draft that was applied, one that was logged as unsupported, and one whose
            // decoding or display threw.
            fragment.markDraftPendingAndLoad();
        }
    }
}
