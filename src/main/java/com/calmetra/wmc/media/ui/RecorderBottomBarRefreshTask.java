/*
 * Rebuilds the AudioRecorderFragment bottom bar's center batch with a single button from
 * createPlayButton(true), run through FragmentSafeRunnable's runOnFragment. It reads the
 * fragment's bottomBar field, which must be set before the task runs.
 */
package com.calmetra.wmc.media.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.bottombar.BottomBar;

class RecorderBottomBarRefreshTask extends FragmentSafeRunnable {
    final AudioRecorderFragment recorderFragment;

    RecorderBottomBarRefreshTask(AudioRecorderFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.recorderFragment = fragment;
    }

    @Override
    public void runOnFragment() {
        BottomBar.ActionBatch ab = recorderFragment.bottomBar.newCenterBatch();
        ab.add(recorderFragment.createPlayButton(true));
        ab.commit();
    }
}
