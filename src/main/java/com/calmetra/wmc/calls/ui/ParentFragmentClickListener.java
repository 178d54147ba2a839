/*
 * Click handler attached to the ongoing call controls that forwards the click to the enclosing
 * fragment. A CallFragment parent refreshes its call actions, and a CallLocationFragment parent
 * updates its button margins. With no parent, or a parent of another type, the click does nothing.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.location.ui.CallLocationFragment;

/**
 * Listener related to the onclick event of the parent fragment
 */
class ParentFragmentClickListener implements View.OnClickListener
{
    final OngoingCallControlFragment fragment;

    ParentFragmentClickListener(final OngoingCallControlFragment ongoingCallControlFragment)
    {
        this.fragment = ongoingCallControlFragment;
    }

    @Override
    public void onClick(final View view)
    {
        final Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment != null && parentFragment instanceof CallFragment)
        {
            ((CallFragment) parentFragment).refreshCallActions();
        }
        else if (parentFragment != null && parentFragment instanceof CallLocationFragment)
        {
            ((CallLocationFragment) parentFragment).updateButtonsMargin();
        }
    }
}
