package com.calmetra.wmc.notifications;

import android.content.Context;

import com.dortatra.wcl.URI;

import unnamed.BaseRunnable;

/**
 * Carries the receiver, context, URI and message text to startTechSend when run; all four are fixed at
 * construction.
 */
class NotificationRunnable extends BaseRunnable {
    final NotificationBroadcastReceiver receiver;
    final Context context;
    final URI uri;
    final String tag;

    NotificationRunnable(NotificationBroadcastReceiver receiver, Context context, URI uri, String tag) {
        this.receiver = receiver;
        this.context = context;
        this.uri = uri;
        this.tag = tag;
    }

    @Override
    public void run() {
        receiver.startTechSend(context, uri, tag);
    }
}
