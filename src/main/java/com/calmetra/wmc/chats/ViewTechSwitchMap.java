/*
 * Holds two lookup tables from enum ordinal to case number, both filled once in the static
 * initializer. The FileStorePath.View table maps RESIZED_SMALL to 1, RESIZED_MEDIUM to 2,
 * RESIZED_LARGE to 3 and ORIGINAL to 4. The ChatMessage.Tech table maps TECH_XMS to 1 and
 * TECH_XMSoIP to 2, and every other constant stays 0.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

class ViewTechSwitchMap {
    static final int[] $SwitchMap$com$wit$wcl$sdk$filestore$FileStorePath$View = new int[FileStorePath.View.values().length];
    static final int[] $SwitchMap$com$wit$wcl$ChatMessage$Tech;

    static {
        // Each assignment has its own try block, so a missing constant only leaves its slot at 0
        // while the rest still fill.
        try {
            $SwitchMap$com$wit$wcl$sdk$filestore$FileStorePath$View[FileStorePath.View.RESIZED_SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$wit$wcl$sdk$filestore$FileStorePath$View[FileStorePath.View.RESIZED_MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$wit$wcl$sdk$filestore$FileStorePath$View[FileStorePath.View.RESIZED_LARGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$wit$wcl$sdk$filestore$FileStorePath$View[FileStorePath.View.ORIGINAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // The table is sized by the Tech enum's constant count, so constants not listed below read
        // as 0.
        $SwitchMap$com$wit$wcl$ChatMessage$Tech = new int[ChatMessage.Tech.values().length];
        try {
            $SwitchMap$com$wit$wcl$ChatMessage$Tech[ChatMessage.Tech.TECH_XMS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$wit$wcl$ChatMessage$Tech[ChatMessage.Tech.TECH_XMSoIP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }

    ViewTechSwitchMap() {
    }
}
