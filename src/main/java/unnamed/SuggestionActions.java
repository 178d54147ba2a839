package unnamed;

/**
 * Plain data holder. Only displayText and postback can be set here; no code in this class assigns
 * any other field, so those read back as null unless something outside fills them.
 */
public class SuggestionActions {
    @an("calendarAction")
    private CalendarAction calendarAction;
    @an("composeAction")
    private ComposeAction composeAction;
    @an("deviceAction")
    private DeviceAction deviceAction;
    @an("dialerAction")
    private DialerAction dialerAction;
    @an("displayText")
    private String displayText;
    @an("mapAction")
    private MapAction mapAction;
    @an("postback")
    private Pq postback;
    @an("settingsAction")
    private SettingsAction settingsAction;
    @an("urlAction")
    private UrlAction urlAction;

    /**
     * Holds a single calendar entry, the event to create, with a getter only.
     */
    public static class CalendarAction {
        @an("createCalendarEvent")
        private CalendarEvent createCalendarEvent;

        public CalendarEvent getCreateCalendarEvent() {
            return this.createCalendarEvent;
        }
    }

    /**
     * Times stay as strings. Nothing here parses or checks their format, and any field may be
     * null.
     */
    public static class CalendarEvent {
        @an("description")
        private String description;
        @an("endTime")
        private String endTime;
        @an("fallbackUrl")
        private String fallbackUrl;
        @an("startTime")
        private String startTime;
        @an("title")
        private String title;

        public String getDescription() {
            return this.description;
        }

        public String getEndTime() {
            return this.endTime;
        }

        public String getFallbackUrl() {
            return this.fallbackUrl;
        }

        public String getStartTime() {
            return this.startTime;
        }

        public String getTitle() {
            return this.title;
        }
    }

    /**
     * Recording and text messages are separate fields. Nothing here stops both from being set, or
     * neither.
     */
    public static class ComposeAction {
        @an("composeRecordingMessage")
        private ComposeRecordingMessage composeRecordingMessage;
        @an("composeTextMessage")
        private ComposeTextMessage composeTextMessage;

        public ComposeRecordingMessage getComposeRecordingMessage() {
            return this.composeRecordingMessage;
        }

        public ComposeTextMessage getComposeTextMessage() {
            return this.composeTextMessage;
        }
    }

    public static class ComposeRecordingMessage {
        @an("phoneNumber")
        private String phoneNumber;
        @an("type")
        private String type;

        public String getPhoneNumber() {
            return this.phoneNumber;
        }

        public String getType() {
            return this.type;
        }
    }

    public static class ComposeTextMessage {
        @an("phoneNumber")
        private String phoneNumber;
        @an("text")
        private String text;

        public String getPhoneNumber() {
            return this.phoneNumber;
        }

        public String getText() {
            return this.text;
        }
    }

    /**
     * requestDeviceSpecifics is an untyped Object, so callers can only test it for null or cast it
     * themselves.
     */
    public static class DeviceAction {
        @an("requestDeviceSpecifics")
        private Object requestDeviceSpecifics;

        public Object getRequestDeviceSpecifics() {
            return this.requestDeviceSpecifics;
        }
    }

    public static class DialEnrichedCall {
        @an("fallbackUrl")
        private String fallbackUrl;
        @an("phoneNumber")
        private String phoneNumber;
        @an("subject")
        private String subject;

        public String getFallbackUrl() {
            return this.fallbackUrl;
        }

        public String getPhoneNumber() {
            return this.phoneNumber;
        }

        public String getSubject() {
            return this.subject;
        }
    }

    public static class DialPhoneNumber {
        @an("fallbackUrl")
        private String fallbackUrl;
        @an("phoneNumber")
        private String phoneNumber;

        public String getFallbackUrl() {
            return this.fallbackUrl;
        }

        public String getPhoneNumber() {
            return this.phoneNumber;
        }
    }

    public static class DialVideoCall {
        @an("fallbackUrl")
        private String fallbackUrl;
        @an("phoneNumber")
        private String phoneNumber;

        public String getFallbackUrl() {
            return this.fallbackUrl;
        }

        public String getPhoneNumber() {
            return this.phoneNumber;
        }
    }

    /**
     * The three dial variants sit side by side, so callers must check each getter for null.
     */
    public static class DialerAction {
        @an("dialEnrichedCall")
        private DialEnrichedCall dialEnrichedCall;
        @an("dialPhoneNumber")
        private DialPhoneNumber dialPhoneNumber;
        @an("dialVideoCall")
        private DialVideoCall dialVideoCall;

        public DialEnrichedCall getDialEnrichedCall() {
            return this.dialEnrichedCall;
        }

        public DialPhoneNumber getDialPhoneNumber() {
            return this.dialPhoneNumber;
        }

        public DialVideoCall getDialVideoCall() {
            return this.dialVideoCall;
        }
    }

    /**
     * Latitude and longitude are boxed Double values, and unboxing a missing one throws
     * NullPointerException.
     */
    public static class GeoLocation {
        @an("label")
        private String label;
        @an("latitude")
        private Double latitude;
        @an("longitude")
        private Double longitude;

        public String getLabel() {
            return this.label;
        }

        public Double getLatitude() {
            return this.latitude;
        }

        public Double getLongitude() {
            return this.longitude;
        }
    }

    /**
     * requestLocationPush is an untyped Object, while showLocation carries a typed location with a
     * fallback URL.
     */
    public static class MapAction {
        @an("requestLocationPush")
        private Object requestLocationPush;
        @an("showLocation")
        private ShowLocation showLocation;

        public Object getRequestLocationPush() {
            return this.requestLocationPush;
        }

        public ShowLocation getShowLocation() {
            return this.showLocation;
        }
    }

    public static class OpenUrl {
        @an("url")
        private String url;

        public String getUrl() {
            return this.url;
        }
    }

    /**
     * Both settings entries are untyped Object values with getters only.
     */
    public static class SettingsAction {
        @an("disableAnonymization")
        private Object disableAnonymization;
        @an("enableDisplayedNotifications")
        private Object enableDisplayedNotifications;

        public Object getDisableAnonymization() {
            return this.disableAnonymization;
        }

        public Object getEnableDisplayedNotifications() {
            return this.enableDisplayedNotifications;
        }
    }

    public static class ShowLocation {
        @an("fallbackUrl")
        private String fallbackUrl;
        @an("location")
        private GeoLocation location;

        public String getFallbackUrl() {
            return this.fallbackUrl;
        }

        public GeoLocation getLocation() {
            return this.location;
        }
    }

    public static class UrlAction {
        @an("openUrl")
        private OpenUrl openUrl;

        public OpenUrl getOpenUrl() {
            return this.openUrl;
        }
    }

    /**
     * Getters return the stored reference as is, and any of them may return null.
     */
    public CalendarAction getCalendarAction() {
        return this.calendarAction;
    }

    public ComposeAction getComposeAction() {
        return this.composeAction;
    }

    public DeviceAction getDeviceAction() {
        return this.deviceAction;
    }

    public DialerAction getDialerAction() {
        return this.dialerAction;
    }

    public String getDisplayText() {
        return this.displayText;
    }

    public MapAction getMapAction() {
        return this.mapAction;
    }

    public Pq getPostback() {
        return this.postback;
    }

    public SettingsAction getSettingsAction() {
        return this.settingsAction;
    }

    public UrlAction getUrlAction() {
        return this.urlAction;
    }

    /**
     * displayText and postback are the only fields this class lets callers replace.
     */
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setPostback(Pq postback) {
        this.postback = postback;
    }
}
