package com.calmetra.wmc.chats.ui.composer;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.UiCallback;

/**
 * Dialog action that opens the audio recorder; its FILE_URI result comes back with code 6.
 */
class AudioRecordListener implements UiCallback {

    final SingleChatComposerFragment composer;

    AudioRecordListener(SingleChatComposerFragment composer) {
        this.composer = composer;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        composer.startActivityForResult(IntentCreator.MediaIntents.audioRecorder(composer.getActivity()), 6);
    }
}
