/*
 * Rebuilds the AudioRecorderFragment bottom bar's center batch with one play button, run through
 * FragmentSafeRunnable's runOnFragment.
 */
package com.calmetra.wmc.media.ui;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.bottombar.BottomBar;

class RecorderBottomBarVisibilityTask extends FragmentSafeRunnable {
    final AudioRecorderFragment recorderFragment;

    RecorderBottomBarVisibilityTask(AudioRecorderFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.recorderFragment = fragment;
    }

    @Override
    public void runOnFragment() {
        BottomBar.ActionBatch ab = recorderFragment.bottomBar.newCenterBatch();
        // The argument comes from the mic icon's visibility: true when micIcon is hidden or gone,
        // and false while it is VISIBLE.
        ab.add(recorderFragment.createPlayButton(recorderFragment.micIcon.getVisibility() != View.VISIBLE));
        ab.commit();
    }
}
