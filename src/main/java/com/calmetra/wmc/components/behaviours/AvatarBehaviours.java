package com.calmetra.wmc.components.behaviours;

import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Helper class that can attach and copy the avatar behaviours.
 *
 * @see AvatarBehaviour
 */
public final class AvatarBehaviours {

    /**
     * Sets an avatar behaviour on the provided view.
     *
     * @param fragment    Fragment being shown on the screen.
     * @param avatarView  View of the avatar image that gets the behaviour.
     * @param titleView   Anchor view the behaviour depends on.
     * @param avatarSize  Size of the avatar.
     */
    public static void attachAvatarBehaviour(BaseFragment fragment,
                                             ImageView avatarView,
                                             View titleView,
                                             int avatarSize) {
        // A new behaviour is made on each call, so positions are computed afresh and any behaviour
        // already set is replaced.
        AvatarBehaviour titleBehaviour = new AvatarBehaviour(fragment, titleView, avatarSize);

        // Behaviour is set on the avatar.
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) avatarView.getLayoutParams();
        // The cast above requires avatarView's layout params to be CoordinatorLayout.LayoutParams.
        layoutParams.setBehavior(titleBehaviour);
        // Setting the params again makes the view request a new layout with the behaviour in
        // place.
        avatarView.setLayoutParams(layoutParams);
    }

    /**
     * Replaces the avatar behaviour of a view with a copy of it.
     * <p>
     * The copy keeps the parameters already computed by the original
     * {@link AvatarBehaviour}.
     *
     * @param avatarView View whose behaviour is copied. Views without an avatar behaviour are left unchanged.
     */
    public static void copyAvatarBehaviour(ImageView avatarView) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) avatarView.getLayoutParams();
        CoordinatorLayout.Behavior baseBehaviour = layoutParams.getBehavior();
        // The instanceof test is also false for null, so views without an AvatarBehaviour keep
        // their params untouched.
        if (baseBehaviour != null && baseBehaviour instanceof AvatarBehaviour) {
            AvatarBehaviour behaviour = (AvatarBehaviour) baseBehaviour;
            // The new instance keeps the computed positions but starts with lastOffset -1, so it
            // applies a position on its next call instead of skipping it as a repeat.
            layoutParams.setBehavior(new AvatarBehaviour(behaviour));
            avatarView.setLayoutParams(layoutParams);
        }
    }
}
