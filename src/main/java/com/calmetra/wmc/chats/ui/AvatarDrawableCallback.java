package com.calmetra.wmc.chats.ui;

import android.graphics.drawable.Drawable;

import unnamed.DrawableCallback;

/**
 * Applies the loaded avatar drawable to the toolbar logo on the UI thread.
 */
class AvatarDrawableCallback implements DrawableCallback {

    final TypingRefreshRunnable refreshTask;

    AvatarDrawableCallback(TypingRefreshRunnable refreshTask) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void onAvatarLoaded(Drawable drawable, boolean isLocal) {
        // isLocal is ignored; every drawable is applied the same way, through runWhenReady.
        refreshTask.fragment.runWhenReady(
                new ChatLogoUpdateRunnable(this, refreshTask.fragment, drawable));
    }
}
