/*
 * Shows the last active message under the profile header, or hides the subtitle view when there is
 * no message.
 */
package com.calmetra.wmc.contacts.profile.ui;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Subtitle update task
 */
class SubtitleUpdateTask extends FragmentSafeRunnable
{
    final SubtitleLoadTask parent;
    final String text;

    SubtitleUpdateTask(SubtitleLoadTask parent, BaseFragment fragment, String text)
    {
        super(fragment);
        this.parent = parent;
        this.text = text;
    }

    @Override
    public void runOnFragment()
    {
        // Nothing is done when the fragment has no subtitle view.
        if (parent.fragment.lastActiveView != null)
        {
            // A null message hides the view. Any other value, including an empty string, makes it
            // visible with that text.
            if (text == null)
            {
                parent.fragment.lastActiveView.setVisibility(View.GONE);
            }
            else
            {
                parent.fragment.lastActiveView.setVisibility(View.VISIBLE);
                parent.fragment.lastActiveView.setText(text);
            }
        }
    }
}
