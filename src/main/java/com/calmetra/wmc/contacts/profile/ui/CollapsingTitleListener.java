/*
 * Reacts to the profile header's scroll progress by showing or hiding the toolbar title and
 * turning toolbar elevation on or off. The title is the formatted caller name, taken from the
 * contact or from the URI.
 */
package com.calmetra.wmc.contacts.profile.ui;

import android.view.View;

import com.calmetra.wmc.components.behaviours.ScrollProgressListener;

import unnamed.CallerNameFormatter;

/**
 * Collapsing title animation listener
 */
class CollapsingTitleListener extends ScrollProgressListener
{
    final ContactProfileFragment fragment;

    CollapsingTitleListener(ContactProfileFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(float progress)
    {
        if (!fragment.isFragmentUsable())
        {
            return;
        }
        // The title appears only from 60% progress on. For example, 0.75 shows the name, while 0.3
        // clears it.
        if (progress >= 0.60f)
        {
            CallerNameFormatter.Builder builder;
            // Only the name source differs: the contact, or the URI when no contact is loaded.
            if (fragment.isContactMode)
            {
                builder = new CallerNameFormatter.Builder();
                builder.setContact(fragment.contact);
            }
            else
            {
                builder = new CallerNameFormatter.Builder();
                builder.setUri(fragment.contactUri);
            }
            fragment.toolbar.setTitle(CallerNameFormatter.format(builder), View.VISIBLE);
        }
        else
        {
            // A single space is passed instead of the name, together with GONE, so the title stays
            // hidden while the header is mostly expanded.
            fragment.toolbar.setTitle(" ", View.GONE);
        }
        // Elevation has its own lower threshold of 10%. At 0.3 the toolbar is elevated even though
        // its title is hidden.
        fragment.toolbar.setElevation(progress >= .1f);
    }
}
