/*
 * Handles the contact lookup for a message warning. When a contact is found, it starts a round
 * avatar load at notification icon size, and IgnoreWarningCallback finishes the work when the
 * avatar arrives. With no contact, it finishes at once. On both paths the warning for the
 * message's peer is ignored through the chat API when one exists, and then the undelivered
 * notification is shown.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.api.ChatAPI;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.ImageSize;

import unnamed.AvatarControllerParams;
import unnamed.AvatarShape;
import unnamed.Contact;
import unnamed.ProtocolSelector;
import unnamed.ResultListener;

class WarningResultCallback implements ResultListener {
    final ChatWarningHandler chatWarning;

    WarningResultCallback(ChatWarningHandler chatWarning) {
        this.chatWarning = chatWarning;
    }

    @Override
    public void onResult(Contact contact) {
        if (contact != null) {
            ImageSize imageSize = NotificationUtils.getIconSize();
            // Initialize avatar params
            AvatarControllerParams.Builder paramsBuilder = new AvatarControllerParams.Builder();
            // Wrapping this object lets IgnoreWarningCallback reach the original message through
            // chatWarning once the avatar is ready.
            paramsBuilder.setCallback(new IgnoreWarningCallback(this));
            paramsBuilder.setAvatarSize(imageSize);
            paramsBuilder.setContactId(contact.getId());
            paramsBuilder.setShape(AvatarShape.ROUND);
            final AvatarControllerParams params = paramsBuilder.build();
            // Initialize avatar generation
            ProtocolSelector.getProtocol().loadAvatar(params);
        } else {
            ChatAPI api = AccountApiProvider.getChatApi();

            if (api != null) {
                api.ignoreWarning(chatWarning.message.getPeer());
            }

            ChatManager.showUndeliveredNotification(chatWarning.message);
        }
    }
}
