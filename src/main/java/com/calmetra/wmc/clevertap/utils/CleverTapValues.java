/*
 * Holds constants shared by the event-push code: path and key strings, preference keys, default
 * counters, a push interval, and an enum that maps each tracked call or messaging feature to the
 * display name sent with its event.
 */
package com.calmetra.wmc.clevertap.utils;

public class CleverTapValues {

  /**
   * Starting value for a state counter; zero is used as the initial state.
   */
  public static final int DEFAULT_STATE = 0;
  /**
   * Retry counting starts from zero.
   */
  public static final int DEFAULT_RETRY_COUNT = 0;
  public static final String STATS_SEND_PATH = "/application/serviceproviderext/clevertapstatsend";
  public static final String LAST_PUSHED_PROFILE_KEY = "Last Pushed Profile";
  public static final String ENGAGED_EVENT_NAME = "Jio4GVoice_engaged_event";
  public static final String LAST_ENGAGED_EVENT_PUSH_KEY = "Last Engaged Event Push";
  public static final String LAST_ENGAGED_EVENT_PUSH_CONTENT_KEY = "Last Engaged Event Push Content";
  /**
   * Five minutes in milliseconds: 1000 * 60 * 5 = 300000, computed in int arithmetic (well within
   * range) and then widened to long.
   */
  public static final long PUSH_INTERVAL_MILLIS = 1000 * 60 * 5;

  /**
   * Keys below name the fields of a pushed profile or configuration record.
   */
  public static final String CONFIGURATION_COMPLETE = "Configuration complete";
  public static final String DATE_KEY = "Date";
  public static final String MSISDN_KEY = "MSISDN";
  public static final String PHONE_KEY = "Phone";
  public static final String IDENTITY_KEY = "Identity";
  public static final String DEVICE_TYPE_KEY = "Device Type";
  public static final String CONFIGURATION_MODE_KEY = "Configuration Mode";

  /**
   * Names of shared-preference entries.
   */
  public static final String ENABLE_EVENTS_PREF_KEY = "clever_tap_enable_events";
  public static final String ALLOW_PUSH_NOTIFICATIONS_PREF_KEY = "allow_clever_tap_push_notifications";

  /**
   * Each constant carries the fixed, human-readable event name used when recording it, so the
   * names can change without renaming the constants.
   */
  public enum EventFeatureSet{
    VOICE_CALL_STARTED("Voice Call Started"),
    VOICE_CALL_RECEIVED("Voice Call Received"),
    VOICE_CALL_ESTABLISHED("Voice Call Established"),
    VIDEO_CALL_STARTED("Video Call Started"),
    VIDEO_CALL_RECEIVED("Video Call Received"),
    VIDEO_CALL_ESTABLISHED("Video Call Established"),
    AUDIO_CONFERENCE_CALL_ESTABLISHED("Audio Conf Established"),
    VIDEO_CONFERENCE_CALL_ESTABLISHED("Video Conf Established"),
    RICH_CALL_SENT("Rich Call Sent"),
    RICH_CALL_RECEIVED("Rich Call Received"),
    POST_CALL_SENT("Post Call Sent"),
    POST_CALL_RECEIVED("Post Call Received"),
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
    LOCATION_SENT("Location Sent"),
    LOCATION_RECEIVED("Location Received");

    /**
     * Set once by the constructor and only read afterwards through getEventName.
     */
    private String eventName;

    EventFeatureSet(String evName) {
      eventName = evName;
    }

    public String getEventName() {
      return eventName;
    }
  }
}
