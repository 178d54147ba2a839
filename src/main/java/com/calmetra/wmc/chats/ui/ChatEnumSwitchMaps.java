/*
 * Empty holder class that cannot be instantiated, because its only constructor is private.
 */
package com.calmetra.wmc.chats.ui;

final class ChatEnumSwitchMaps {

    private ChatEnumSwitchMaps() {
    }
}
