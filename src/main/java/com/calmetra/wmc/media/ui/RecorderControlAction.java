/*
 * Bottom bar action that calls resetToIdle on its AudioRecorderFragment each time it is executed.
 */
package com.calmetra.wmc.media.ui;

import com.calmetra.wmc.components.bottombar.ActionItem;

class RecorderControlAction implements ActionItem.ItemAction {
    final AudioRecorderFragment fragment;

    RecorderControlAction(AudioRecorderFragment recorderFragment) {
        this.fragment = recorderFragment;
    }

    @Override
    public void execute() {
        fragment.resetToIdle();
    }
}
