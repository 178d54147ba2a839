/*
 * Runs on the fragment once a GIF has loaded and plays it as a full-screen overlay. It wraps the
 * GIF in a playback controller stored on the fragment and shows its player in the animation view.
 * The animation is dismissed either when playback finishes or when the view is tapped.
 */
package com.calmetra.wmc.chats.ui;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import android.app.Activity;
import android.view.animation.AnimationUtils;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.AppUtils;

import unnamed.TimedPlaybackController;

class ShowGroupPictureAction extends FragmentSafeRunnable {

    final GifLoadTask owner;

    final GifDrawable picture;

    ShowGroupPictureAction(final GifLoadTask task, final BaseFragment baseFragment,
            final GifDrawable item) {
        super(baseFragment);
        owner = task;
        picture = item;
    }

    @Override
    public void runOnFragment() {
        owner.owner.animationHandle = new TimedPlaybackController(picture);
        owner.owner.animationView.setImageDrawable(owner.owner.animationHandle.getPlayer());
        owner.owner.animationHandle.setCallback(new ViewSwitchCallback(this));
        owner.owner.animationView.setOnClickListener(new FooterClickListener(this));
        // The cast requires the fragment's host to be an Activity.
        AppUtils.setOrientationFromRotation((Activity) owner.owner.getActivity());
        owner.owner.showParentAnimationOverlay();
        owner.owner.animationView.startAnimation(
                AnimationUtils.loadAnimation(owner.owner.getContext(), R.anim.fade_in_fullscreen));
        // Playback starts last, with a count of 1, after the finish callback and click listener
        // are in place and the fade-in has begun.
        owner.owner.animationHandle.startLoop(1);
    }

}
