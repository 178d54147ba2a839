/*
 * Lookup table from ChatMessage.State ordinal to case number: STATE_FAILED maps to 1 and every
 * other state stays 0.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.ChatMessage;

class ChatStateSwitchMap {
    static final int[] $SwitchMap$com$wit$wcl$ChatMessage$State = new int[ChatMessage.State.values().length];

    static {
        // Swallowing NoSuchFieldError leaves that slot at 0 instead of failing class loading.
        try {
            $SwitchMap$com$wit$wcl$ChatMessage$State[ChatMessage.State.STATE_FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }

    ChatStateSwitchMap() {
    }
}
