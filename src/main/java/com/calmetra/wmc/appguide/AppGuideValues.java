/*
 * Gathers the fixed values of the app guide: where a guide item sits on screen, how its image and
 * text are arranged, and which guide it is, along with index, mode, ratio and text constants. Each
 * guide type resolves to its own preference key through getPreferenceId, with one key string per
 * type.
 */
package com.calmetra.wmc.appguide;

public class AppGuideValues
{
    // Location
    public enum AppGuideLocation
    {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        CENTER;
    }

    // Layout
    public enum AppGuideLayout
    {
        IMAGE_ON_TOP,
        IMAGE_ON_BOTTOM,
        ONLY_TEXT;
    }

    public enum AppGuideType
    {
        CHAT_SWITCH_TECH,
        CHAT_ADD_PARTICIPANTS,
        CHAT_SHARE,
        CHAT_QUICK_SHARE,
        CHAT_COMPOSER_ADD_PARTICIPANTS,
        ENRICHED_CALL_COMPOSER_START_CALL;

        public String getPreferenceId()
        {
            // Switching on the constant itself gives each of the six types its key;
            // CHAT_COMPOSER_ADD_PARTICIPANTS uses the message composer key.
            switch (AppGuideType.this)
            {
                case CHAT_SWITCH_TECH:
                    return AppGuideValues.CHAT_SWITCH_TECH_KEY;
                case CHAT_ADD_PARTICIPANTS:
                    return AppGuideValues.CHAT_ADD_PARTICIPANTS_KEY;
                case CHAT_SHARE:
                    return AppGuideValues.CHAT_SHARE_KEY;
                case CHAT_QUICK_SHARE:
                    return AppGuideValues.CHAT_QUICK_SHARE_KEY;
                case CHAT_COMPOSER_ADD_PARTICIPANTS:
                    return AppGuideValues.MESSAGE_COMPOSER_ADD_PARTICIPANTS_KEY;
                case ENRICHED_CALL_COMPOSER_START_CALL:
                    return AppGuideValues.ENRICHED_CALL_COMPOSER_START_CALL_KEY;
            }
            // Reached only by a constant that has no case above, which then gets null instead of a
            // key.
            return null;
        }
    }

    /**
     * Three line breaks in a row.
     */
    public static final String NEW_LINES_TEXT = "\n\n\n";

    public static final int INDEX_FIRST = 0;
    public static final int INDEX_SECOND = 1;
    public static final int INDEX_THIRD = 2;
    public static final int INDEX_FOURTH = 3;
    public static final int FIRST_MODE = 0;
    public static final int SECOND_MODE = 1;
    public static final float DEFAULT_RATIO = 0.6f;
    public static final String CHAT_SWITCH_TECH_KEY = "preferences_app_guide_chat_switch_tech";
    public static final String CHAT_ADD_PARTICIPANTS_KEY = "preferences_app_guide_chat_add_participants";
    public static final String CHAT_SHARE_KEY = "preferences_app_guide_chat_share";
    public static final String CHAT_QUICK_SHARE_KEY = "preferences_app_guide_chat_quick_share";
    public static final String MESSAGE_COMPOSER_ADD_PARTICIPANTS_KEY = "preferences_app_guide_message_composer_add_participants";
    public static final String ENRICHED_CALL_COMPOSER_START_CALL_KEY = "preferences_app_guide_enriched_call_composer_start_call_displayed";
}
