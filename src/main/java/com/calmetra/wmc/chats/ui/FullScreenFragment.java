/*
 * Plays full-screen animations in an ImageView that sits over a parent ChatBaseFragment, which
 * this fragment asks to show or hide its overlay. playAnimation starts a GifLoadTask, or, if a
 * playback is already held in animationHandle, first fades that one out through a listener that
 * carries the new URI. dismissAnimation stops the held playback and fades the view out;
 * finishAnimation then clears the image and hides the parent's overlay. onPause dismisses, so no
 * animation outlives the visible fragment.
 */
package com.calmetra.wmc.chats.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.DeviceUtils;

import unnamed.TaskExecutors;
import unnamed.TimedPlaybackController;
import unnamed.UiLog;

/**
 * This fragment is used to display the fullscreen animations.
 */
public class FullScreenFragment extends BaseFragment
{
    /**
     * Looked up in onActivityCreated, so it stays null before then; dismissAnimation and
     * playAnimation check getView() before they touch it.
     */
    ImageView animationView;

    /**
     * Non-null while a playback is held; both stop paths detach the callback and clear the field,
     * so a second dismissAnimation call returns false.
     */
    TimedPlaybackController animationHandle;

    final void showParentAnimationOverlay()
    {
        Fragment base = getParentFragment();
        // Does nothing unless the parent is a ChatBaseFragment, so the fragment can be hosted
        // elsewhere without errors.
        if (base != null && base instanceof ChatBaseFragment)
        {
            ((ChatBaseFragment) base).showAnimationOverlayView();
        }
    }

    final void hideParentAnimationOverlay()
    {
        Fragment base = getParentFragment();
        if (base != null && base instanceof ChatBaseFragment)
        {
            ((ChatBaseFragment) base).hideAnimationOverlay();
        }
    }

    /**
     * Ends a dismissal once the fade-out is over: the view lets go of the image and the parent's
     * overlay hides.
     */
    final void finishAnimation()
    {
        animationView.setImageDrawable(null);
        hideParentAnimationOverlay();
    }

    public static FullScreenFragment newInstance()
    {
        return new FullScreenFragment();
    }

    /**
     * Launches the task that loads and runs the animation.
     */
    void runAnimation(String uriString)
    {
        // Loading and starting the animation run in a launched task rather than on this call.
        TaskExecutors.launchSafelyTask(new GifLoadTask(this, uriString));
    }

    /**
     * Dismiss the animation and return to the previous view
     *
     * @return true if there is an animation playing
     */
    public boolean dismissAnimation()
    {
        if (animationHandle != null && getView() != null)
        {
            // Stops the playback and detaches its callback before dropping the handle, so the
            // stopped controller cannot call back into this fragment.
            animationHandle.stopPlayback();
            animationHandle.setCallback(null);
            animationHandle = null;

            Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_fullscreen);
            // The fade-out listener gets this fragment so the dismissal can finish after the fade.
            fadeOut.setAnimationListener(new ViewAnimationListener(this));
            animationView.startAnimation(fadeOut);
            return true;
        }
        else
        {
            // With nothing playing, the orientation is unlocked straight away, and false tells the
            // caller that nothing was dismissed.
            AppUtils.unlockOrientation(getActivity());
            return false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView always returns the inflated layout.
        animationView = (ImageView) getView().findViewById(R.id.animation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.full_screen_animation_container_fragment, container, false);
    }

    @Override
    public void onPause()
    {
        // Dismissing before super.onPause means a playing animation is stopped, and the fade-out
        // started, whenever the fragment pauses.
        dismissAnimation();
        super.onPause();
    }

    /**
     * Start the animation and load GIF from uri string
     */
    public void playAnimation(String uriString)
    {
        if (getView() == null)
        {
            return;
        }

        // Start animation only on portrait orientation
        if (!DeviceUtils.isPortrait())
        {
            UiLog.debug(logTag, "startAnimation | Device is not in Portrait.");
            return;
        }

        // A new animation never plays over an old one: the old one is stopped and faded out, and
        // the listener holds uriString so the new one can start after the fade.
        if (animationHandle != null)
        {
            // Safely stop a previous animation
            animationHandle.stopPlayback();
            animationHandle.setCallback(null);
            animationHandle = null;
            Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_fullscreen);
            fadeOut.setAnimationListener(new FullScreenAnimationListener(this, uriString));
            animationView.startAnimation(fadeOut);
        }
        else
        {
            // Nothing is playing, so the new animation starts at once with no fade.
            runAnimation(uriString);
        }
    }
}
