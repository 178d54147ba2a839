/*
 * Relays FAB visibility changes to the host fragment. Hiding the FAB dismisses the host's FAB
 * menu, while showing it does nothing.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.components.fab.FabStateListener;

class ChatFabListenerAdapter implements FabStateListener {
    final SimCardFabOptionsFragment host;

    ChatFabListenerAdapter(SimCardFabOptionsFragment host) {

        this.host = host;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        host.dismissFabMenu();
    }
}
