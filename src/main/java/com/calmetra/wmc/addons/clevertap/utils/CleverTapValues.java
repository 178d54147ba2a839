package com.calmetra.wmc.addons.clevertap.utils;

/**
 * Helper class that contains constants associated to CleverTap integration
 */
public class CleverTapValues
{
    /**
     * Key used for retrieval of current enabled events
     */
    public static final String ENABLE_EVENTS_PREF_KEY = "clever_tap_enable_events";

    /**
     * Key used for retrieval of push permission status
     */
    public static final String ALLOW_PUSH_NOTIFICATIONS_PREF_KEY = "allow_clever_tap_push_notifications";

    /**
     * Default status
     */
    public static final int DEFAULT_STATUS = 0;

    /**
     * Default count
     */
    public static final int DEFAULT_COUNT = 0;

    /**
     * Path to retrieve clever tap status send value
     */
    public static final String STATS_SEND_PATH = "/application/serviceproviderext/clevertapstatsend";

    /**
     * Key for caching last pushed profile values
     */
    public static final String LAST_PUSHED_PROFILE_KEY = "Last Pushed Profile";

    /**
     * Push limit
     */
    public static final long PUSH_LIMIT = 10;

    /**
     * Name of an engaged user event
     */
    public static final String ENGAGED_EVENT_NAME = "Jio4GVoice_engaged_event";

    /**
     * Key for caching last engaged push
     */
    public static final String LAST_ENGAGED_PUSH_KEY = "Last Engaged Event Push";

    /**
     * Key for caching last pushed content
     */
    public static final String LAST_ENGAGED_PUSH_CONTENT_KEY = "Last Engaged Event Push Content";

    /**
     * Interval between engaged event pushes
     */
    public static final long ENGAGED_PUSH_INTERVAL_MS = 300000;

    /**
     * Name of the Chatbot Session event
     */
    public static final String CHATBOT_SESSION_EVENT = "Chatbot Session";

    /**
     * Name of the Chatbot Name parameter
     */
    public static final String CHATBOT_NAME_KEY = "Chatbot Name";

    /**
     * Name of the Duration parameter
     */
    public static final String DURATION_KEY = "Duration";

    /**
     * Name of the Sticker Pack parameter
     */
    public static final String PACK_NAME_KEY = "Pack name";

    /**
     * Name of the Sticker parameter
     */
    public static final String STICKER_NAME_KEY = "Sticker name";

    /**
     * Name of the Type parameter
     */
    public static final String TYPE_KEY = "Type";

    /**
     * Name of the Source parameter
     */
    public static final String SOURCE_KEY = "Source";

    /**
     * Name of the Filename parameter
     */
    public static final String FILENAME_KEY = "Filename";

    /**
     * Name of the Search Term parameter
     */
    public static final String SEARCH_TERM_KEY = "Search term";

    /**
     * Name of the Configuration Complete event
     */
    public static final String CONFIGURATION_COMPLETE_EVENT = "Configuration complete";

    /**
     * Name of the Date parameter
     */
    public static final String DATE_KEY = "Date";

    /**
     * Name of the MSISDN parameter
     */
    public static final String MSISDN_KEY = "MSISDN";

    /**
     * Name of the Phone parameter
     */
    public static final String PHONE_KEY = "Phone";

    /**
     * Name of the IMEI parameter
     */
    public static final String IMEI_KEY = "IMEI";

    /**
     * Name of the Identity parameter
     */
    public static final String IDENTITY_KEY = "Identity";

    /**
     * Name of the Device Type parameter
     */
    public static final String DEVICE_TYPE_KEY = "Device Type";

    /**
     * Name of the Configuration Mode parameter
     */
    public static final String CONFIGURATION_MODE_KEY = "Configuration Mode";

    /**
     * Enum that contains the names of feature set events associated to CleverTap
     */
    public enum EventFeatureSet
    {
        /**
         * Each string is the event name reported to CleverTap, not the constant name, so renaming
         * a constant keeps the reported name but editing a string changes it.
         */
        VOICE_CALL_STARTED("Voice Call Started"),
        VOICE_CALL_RECEIVED("Voice Call Received"),
        VOICE_CALL_ESTABLISHED("Voice Call Established"),
        VIDEO_CALL_STARTED("Video Call Started"),
        VIDEO_CALL_RECEIVED("Video Call Received"),
        VIDEO_CALL_ESTABLISHED("Video Call Established"),
        /**
         * Reported names use "Conf" where the constant says CONFERENCE, so names cannot be derived
         * from name().
         */
        AUDIO_CONFERENCE_CALL_ESTABLISHED("Audio Conf Established"),
        VIDEO_CONFERENCE_CALL_ESTABLISHED("Video Conf Established"),
        RICH_CALL_SENT("Rich Call Sent"),
        RICH_CALL_RECEIVED("Rich Call Received"),
        POST_CALL_SENT("Post Call Sent"),
        POST_CALL_RECEIVED("Post Call Received"),
        /**
         * The strings say "Share" while the constants say SHARED; keep each string as it is when
         * editing.
         */
        CALL_SHARED_MAP_SENT("Call Share Map Sent"),
        CALL_SHARED_MAP_RECEIVED("Call Share Map Received"),
        CALL_SHARED_SKETCH_SENT("Call Share Sketch Sent"),
        CALL_SHARED_SKETCH_RECEIVED("Call Share Sketch Received"),
        SMS_SENT("SMS Sent"),
        SMS_RECEIVED("SMS Received"),
        CHAT_SENT("Chat Sent"),
        CHAT_RECEIVED("Chat Received"),
        GROUP_CHAT_SENT("Group Chat Sent"),
        GROUP_CHAT_RECEIVED("Group Chat Received"),
        FILE_TRANSFER_SENT("File Transfer Sent"),
        FILE_TRANSFER_RECEIVED("File Transfer Received"),
        STICKER_SENT("Sticker Sent"),
        STICKER_RECEIVED("Sticker Received"),
        /**
         * GIF has only a sent event, with no received counterpart.
         */
        GIF_SENT("Gif Sent"),
        LOCATION_SENT("Location Sent"),
        LOCATION_RECEIVED("Location Received");

        /**
         * Assigned only in the constructor, so each constant's name is fixed for the life of the
         * process.
         */
        private String eventName;

        /**
         * Constructor
         *
         * @param eventName Name of the event
         */
        EventFeatureSet(String eventName)
        {
            this.eventName = eventName;
        }

        /**
         * @return String with the current event name
         */
        public String getEventName()
        {
            return eventName;
        }
    }
}
