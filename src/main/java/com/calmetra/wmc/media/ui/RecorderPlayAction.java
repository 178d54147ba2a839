/*
 * Bottom bar action that toggles playback of the recorder fragment's file on the shared
 * SingletonHolder player: pause while playing, otherwise play filePath.
 */
package com.calmetra.wmc.media.ui;

import android.text.TextUtils;

import com.calmetra.wmc.components.bottombar.ActionItem;

import unnamed.SingletonHolder;

class RecorderPlayAction implements ActionItem.ItemAction {
    final AudioRecorderFragment fragment;

    RecorderPlayAction(AudioRecorderFragment recorderFragment) {
        this.fragment = recorderFragment;
    }

    @Override
    public void execute() {
        // Nothing happens until the fragment has a file path. TextUtils.isEmpty treats null and ""
        // the same.
        if (TextUtils.isEmpty(fragment.filePath)) {
            return;
        }

        if (SingletonHolder.getInstance().isPlaying()) {
            SingletonHolder.getInstance().pause();
        } else {
            SingletonHolder.getInstance().play(fragment.filePath, -1);
        }
    }
}
