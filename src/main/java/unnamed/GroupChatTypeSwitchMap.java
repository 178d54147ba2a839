/*
 * Lookup table from GroupChatType ordinals to the case numbers 1, 2 and 3 for broadcast, RCS and
 * none; unlisted slots stay 0.
 */
package unnamed;

import com.dortatra.wcl.GroupChatInfo;

/**
 * Switch lookup table for the {@link GroupChatInfo.GroupChatType} values.
 */
class GroupChatTypeSwitchMap {
    static final int[] $SwitchMap$com$wit$wcl$GroupChatInfo$GroupChatType = new int[GroupChatInfo.GroupChatType.values().length];

    static {
        try {
            // Each entry sits in its own try, so a constant absent from the loaded GroupChatInfo
            // class raises NoSuchFieldError only for that entry and the others still fill in.
            $SwitchMap$com$wit$wcl$GroupChatInfo$GroupChatType[GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$GroupChatInfo$GroupChatType[GroupChatInfo.GroupChatType.GC_TYPE_RCS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wit$wcl$GroupChatInfo$GroupChatType[GroupChatInfo.GroupChatType.GC_TYPE_NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
