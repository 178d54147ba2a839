/*
 * Lists the call, enriched-call, call-share, messaging and location events, and gives each one a
 * readable label. getLabel returns that label, which is fixed when the constant is declared.
 */
package unnamed;

public enum EventType {
    VOICE_CALL_STARTED("Voice Call Started"),
    VOICE_CALL_RECEIVED("Voice Call Received"),
    VOICE_CALL_ESTABLISHED("Voice Call Established"),
    VIDEO_CALL_STARTED("Video Call Started"),
    VIDEO_CALL_RECEIVED("Video Call Received"),
    VIDEO_CALL_ESTABLISHED("Video Call Established"),
    /**
     * These labels shorten "Conference" to "Conf", so a label does not always match its constant's
     * name. Code that compares label text must use these exact strings.
     */
    AUDIO_CONFERENCE_CALL_ESTABLISHED("Audio Conf Established"),
    VIDEO_CONFERENCE_CALL_ESTABLISHED("Video Conf Established"),
    // Rich Call
    RICH_CALL_SENT("Rich Call Sent"),
    RICH_CALL_RECEIVED("Rich Call Received"),

    //  POST CALL
    POST_CALL_SENT("Post Call Sent"),
    POST_CALL_RECEIVED("Post Call Received"),

    //Call Share
    CALL_SHARED_MAP_SENT("Call Share Map Sent"),
    CALL_SHARED_MAP_RECEIVED("Call Share Map Received"),
    CALL_SHARED_SKETCH_SENT("Call Share Sketch Sent"),
    CALL_SHARED_SKETCH_RECEIVED("Call Share Sketch Received"),

    /**
     * Messaging
     */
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
    GIF_SENT("Gif Sent"),
    /** Location **/
    LOCATION_SENT("Location Sent"),
    LOCATION_RECEIVED("Location Received");

    /**
     * Set only by the constructor, once for each constant. No method here changes it afterwards.
     */
    private String label;

    EventType(String label) {
        this.label = label;
    }

    /**
     * Returns the text from the constant's declaration. For example, SMS_SENT gives "SMS Sent".
     */
    public String getLabel() {
        return label;
    }
}
