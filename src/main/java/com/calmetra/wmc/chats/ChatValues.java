/*
 * Holds constants and small enums for the chat code: layout widths, text, retry and timing limits,
 * preference keys, and the option sets for input state, sharing, SMS sending and input mode, read
 * directly as static fields.
 */
package com.calmetra.wmc.chats;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChatValues {

    /**
     * What a share menu entry does; the share menu orders its entries by it.
     */
    public enum ShareAction {
        /**
         * With NONE as the sole constant, every ShareAction value has ordinal 0.
         */
        NONE
    }


    /********************************************
     * DIMENSIONS
     ********************************************/

    public static final int MIN_WIDTH = 150;

    /**
     * The widths ascend as MIN_WIDTH 150, THUMB_WIDTH 250, PREVIEW_WIDTH 400, MEDIUM_WIDTH 540,
     * MAX_WIDTH 840.
     */
    public static final int MEDIUM_WIDTH = 540;

    public static final int PREVIEW_WIDTH = 400;

    public static final int THUMB_WIDTH = 250;

    public static final int MAX_WIDTH = 840;

    /********************************************
     * TEXT CONSTRAINTS
     ********************************************/

    public static final int TEXT_LIMIT = 19;

    public static final int RETRY_COUNT = 6;

    /**
     * DELAY_MS and TIMEOUT_MS share the value 5000 but are separate fields, so changing one leaves
     * the other unchanged.
     */
    public static final int DELAY_MS = 5000;

    public static final int TIMEOUT_MS = 5000;

    /********************************************
     * CHAT
     ********************************************/

    public static final String NAME_SEPARATOR = ":";

    /**
     * States for the text input
     */
    public static enum ChatInputState {
        ENABLE,
        DISABLE_COMPOSER,
        DISABLE_ERROR
    }

    /**
     * SOURCE retention drops this annotation from the class files, so reflection cannot see it;
     * its int fields are implicitly public static final, FIRST through FIFTH being 0 through 4.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IndexValue {
        int FIRST = 0;
        int SECOND = 1;
        int THIRD = 2;
        int FOURTH = 3;
        int FIFTH = 4;
    }

    /********************************************
     * LOCAL MSG
     *******************************************/

    public static final String FLASH_SMS_TAG_KEY = "FLASH_SMS_TAG";

    /********************************************
     * PREFERENCES
     ********************************************/

    public static final String TYPING_NOTIFICATIONS_KEY = "is_typing_notifications_enabled";

    /**
     * On Off State defines
     *
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface OnOffState {
        /**
         * This annotation has RUNTIME retention, unlike IndexValue and ItemValue, and its values
         * are lowercase strings.
         */
        String ON = "on";
        String OFF = "off";
        String UNKNOWN = "unknown";
    }

    /********************************************
     * ITEM VALUES
     *******************************************/

    /**
     * Item values
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemValue {
        /**
         * ITEM_0 through ITEM_14 are fifteen consecutive ints, each equal to its own suffix.
         */
        int ITEM_0 = 0;
        int ITEM_1 = 1;
        int ITEM_2 = 2;
        int ITEM_3 = 3;
        int ITEM_4 = 4;
        int ITEM_5 = 5;
        int ITEM_6 = 6;
        int ITEM_7 = 7;
        int ITEM_8 = 8;
        int ITEM_9 = 9;
        int ITEM_10 = 10;
        int ITEM_11 = 11;
        int ITEM_12 = 12;
        int ITEM_13 = 13;
        int ITEM_14 = 14;
    }

    /**
     * NONE is declared last, so its ordinal is 4.
     */
    public enum ShareFilter {
        SINGLE_CHAT,
        SINGLE_SMS,
        GROUP_CHAT,
        GROUP_SMS,
        NONE
    }

    public enum SendAsXMS {
        ALWAYS_ASK,
        SEND_AS_XMS,
        DO_NOT_SEND_AS_XMS
    }

    public enum SmsInputMode {
        GSM,
        AUTOMATIC
    }
}
