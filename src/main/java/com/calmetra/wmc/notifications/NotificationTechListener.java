/*
 * Connects a tech chooser to a notification quick reply. The choice comes back to the broadcast
 * receiver's send path along with the context, URI and message captured when the listener was
 * built.
 */
package com.calmetra.wmc.notifications;

import android.content.Context;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;

import unnamed.TechActionListener;

class NotificationTechListener implements TechActionListener {
    final NotificationBroadcastReceiver receiver;
    final Context context;
    final URI uri;
    final String message;

    NotificationTechListener(NotificationBroadcastReceiver receiver, Context context, URI uri, String message) {
        this.receiver = receiver;
        this.context = context;
        this.uri = uri;
        this.message = message;
    }

    @Override
    public void onTechSelected(ChatMessage.Tech tech, int slot) {
        // The slot is ignored, and the captured message is sent over whichever tech was chosen.
        receiver.handleQuickReplySend(context, uri, message, tech);
    }

    @Override
    public void onSharingStateChanged(boolean isSharing) {
    }

    @Override
    public boolean canUseTech(ChatMessage.Tech tech, int slot) {
        // Every tech is accepted in any slot.
        return true;
    }
}
