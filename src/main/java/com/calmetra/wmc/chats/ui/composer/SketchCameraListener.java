package com.calmetra.wmc.chats.ui.composer;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.UiCallback;

/**
 * Dialog action that takes a camera picture to sketch on; the sketch's FILE_PATH result comes back with code 18.
 */
class SketchCameraListener implements UiCallback {

    final SingleChatComposerFragment composer;

    SketchCameraListener(SingleChatComposerFragment composer) {
        this.composer = composer;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        composer.startActivityForResult(IntentCreator.MediaIntents.sketchCamera(composer.getActivity()), 18);
    }
}
