/*
 * Runs once an avatar load finishes. It ignores the warning for the original message's peer and
 * shows that message's undelivered notification; the avatar and group flag are unused.
 */
package com.calmetra.wmc.chats;

import android.graphics.drawable.Drawable;

import com.dortatra.wcl.api.ChatAPI;
import com.calmetra.wmc.utils.AccountApiProvider;

import unnamed.DrawableCallback;

class IgnoreWarningCallback implements DrawableCallback {
    final WarningResultCallback owner;

    IgnoreWarningCallback(WarningResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAvatarLoaded(Drawable avatar, boolean isGroup) {
        ChatAPI api = AccountApiProvider.getChatApi();

        // Without a chat API the warning is not ignored, but the notification below is still
        // shown.
        if (api != null) {
            api.ignoreWarning(owner.chatWarning.message.getPeer());
        }

        ChatManager.showUndeliveredNotification(owner.chatWarning.message);
    }
}
