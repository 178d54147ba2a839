/*
 * Reacts to a call-actions fade-out animation. While it runs, the fragment's tabState is 2. When
 * it ends, controlsVisible is set to true and tabState to 0, and the actions and control
 * containers are hidden.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;
import android.view.animation.Animation;

import com.galsavik.join.R;

/**
 * Listener for call actions animation update
 */
class CallActionsFadeOutListener implements Animation.AnimationListener
{
    final CallFragment fragment;

    CallActionsFadeOutListener(CallFragment callFragment)
    {
        this.fragment = callFragment;
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        fragment.controlsVisible = true;
        fragment.tabState = 0;
        // Both fields are reset before this check, so the state still settles when the fragment's
        // view is no longer usable; only the view changes are skipped.
        if (!fragment.isFragmentUsable())
        {
            return;
        }

        fragment.getView().findViewById(R.id.call_actions_container).setVisibility(View.INVISIBLE);
        fragment.getView().findViewById(R.id.call_control_container).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        fragment.tabState = 2;
    }
}
