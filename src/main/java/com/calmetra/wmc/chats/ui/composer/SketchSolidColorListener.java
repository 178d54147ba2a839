package com.calmetra.wmc.chats.ui.composer;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.UiCallback;

/**
 * Dialog action that opens the sketch screen on a plain background; its FILE_PATH result comes back with code 18.
 */
class SketchSolidColorListener implements UiCallback {

    final SingleChatComposerFragment composer;

    SketchSolidColorListener(SingleChatComposerFragment composer) {
        this.composer = composer;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        composer.startActivityForResult(IntentCreator.MediaIntents.sketchScreen(composer.getActivity()), 18);
    }
}
