/*
 * Maps each ChatMessage.Tech constant's ordinal to a case number for switch lookups: TECH_NONE to
 * 1, TECH_STDALONE to 2, and any other constant stays 0. A constant that is absent at run time is
 * skipped through the caught NoSuchFieldError.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.dortatra.wcl.ChatMessage;

class ChatTechSwitchMap2 {
    static final int[] $SwitchMap$com$wit$wcl$ChatMessage$Tech = new int[ChatMessage.Tech.values().length];

    static {
        try {
            $SwitchMap$com$wit$wcl$ChatMessage$Tech[ChatMessage.Tech.TECH_NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$wit$wcl$ChatMessage$Tech[ChatMessage.Tech.TECH_STDALONE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
