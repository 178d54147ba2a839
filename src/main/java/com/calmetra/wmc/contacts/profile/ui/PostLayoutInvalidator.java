/*
 * Second step of the app bar expansion. After the avatar view's next layout it removes itself,
 * copies the avatar behaviour again and requests a redraw of the avatar.
 */
package com.calmetra.wmc.contacts.profile.ui;

import android.view.ViewTreeObserver;

import com.calmetra.wmc.components.behaviours.AvatarBehaviours;
import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Invalidates avatar post layout
 */
class PostLayoutInvalidator implements ViewTreeObserver.OnGlobalLayoutListener
{

    final ExpandAppBarListener owner;

    PostLayoutInvalidator(ExpandAppBarListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout()
    {
        // If the fragment's view is gone, it returns before touching the avatar view.
        if (owner.fragment.getView() == null)
        {
            return;
        }
        // The listener removes itself so the copy and redraw happen only once.
        CompatibilityUtils.removeGlobalLayoutListener(
                owner.fragment.avatarView.getViewTreeObserver(), this);
        AvatarBehaviours.copyAvatarBehaviour(owner.fragment.avatarView);
        owner.fragment.avatarView.postInvalidate();
    }
}
