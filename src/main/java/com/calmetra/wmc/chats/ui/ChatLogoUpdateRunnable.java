/*
 * Sets a loaded avatar drawable as the toolbar logo of the group chat fragment, which it reaches
 * through the callback's refresh task.
 */
package com.calmetra.wmc.chats.ui;

import android.graphics.drawable.Drawable;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatLogoUpdateRunnable extends FragmentSafeRunnable {

    final AvatarDrawableCallback callback;
    final Drawable drawable;

    ChatLogoUpdateRunnable(AvatarDrawableCallback callback, BaseFragment target, Drawable drawable) {
        super(target);
        this.callback = callback;
        this.drawable = drawable;
    }

    @Override
    public void runOnFragment() {
        // Skips the update once that fragment is no longer added, so a late avatar load never
        // touches a detached fragment's toolbar.
        if (!callback.refreshTask.fragment.isAdded()) {
            return;
        }
        callback.refreshTask.fragment.toolbar.setLogo(drawable);
    }
}
