/*
 * Maps GroupChatType ordinals to 1, 2 and 3 for broadcast, none and RCS, in an array sized to the
 * enum's constant count; any other constant stays 0.
 */
package com.calmetra.wmc.notifications;

import com.dortatra.wcl.GroupChatInfo;

class GroupChatTypeSwitchMap {
    static final int[] $SwitchMap$com$wit$wcl$GroupChatInfo$GroupChatType = new int[GroupChatInfo.GroupChatType.values().length];

    static {
        // A missing constant throws NoSuchFieldError, which is ignored so the other entries still
        // get filled.
        try {
            $SwitchMap$com$wit$wcl$GroupChatInfo$GroupChatType[GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$GroupChatInfo$GroupChatType[GroupChatInfo.GroupChatType.GC_TYPE_NONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$GroupChatInfo$GroupChatType[GroupChatInfo.GroupChatType.GC_TYPE_RCS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
