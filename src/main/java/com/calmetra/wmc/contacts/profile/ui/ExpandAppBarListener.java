/*
 * Runs once after the first global layout to fully expand the app bar without animation and to
 * copy the avatar behaviour onto the avatar view. It then registers a second listener that repeats
 * the copy after the avatar's next layout.
 */
package com.calmetra.wmc.contacts.profile.ui;

import android.view.ViewTreeObserver;

import com.google.android.material.appbar.AppBarLayout;
import com.galsavik.join.R;
import com.calmetra.wmc.components.behaviours.AvatarBehaviours;
import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Expand app bar listener callback
 */
class ExpandAppBarListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ContactProfileFragment fragment;

    ExpandAppBarListener(ContactProfileFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout()
    {
        if (fragment.getView() == null)
        {
            return;
        }

        // The listener removes itself first so that it runs only once. Otherwise every layout pass
        // would re-expand the app bar.
        CompatibilityUtils.removeGlobalLayoutListener(
                fragment.toolbar.getViewTreeObserver(), this);
        AppBarLayout appBarLayout = fragment.getView().findViewById(R.id.appbar_layout);
        appBarLayout.setExpanded(true, false);
        AvatarBehaviours.copyAvatarBehaviour(fragment.avatarView);
        fragment.avatarView.invalidate();
        // A PostLayoutInvalidator repeats the behaviour copy after the avatar's next layout, once
        // the app bar expansion has taken effect.
        fragment.avatarView.getViewTreeObserver().addOnGlobalLayoutListener(
                new PostLayoutInvalidator(this));
    }
}
