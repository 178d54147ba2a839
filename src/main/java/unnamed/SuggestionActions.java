/*
 * Gson-mapped model of a suggested action, holding display text, a postback and optional groups
 * for calendar, compose, device, dialer, map, settings and URL actions. Gson fills the private
 * fields by their serialized names, so any group missing from the JSON stays null, and callers
 * must null-check every getter. The nested classes mirror the JSON nesting level by level.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class SuggestionActions {
    /**
     * JSON key calendarAction; null when the suggestion carries no calendar action.
     */
    @SerializedName("calendarAction")
    private CalendarAction calendarAction;
    /**
     * Holds the recording and text compose variants, each null unless present in the JSON.
     */
    @SerializedName("composeAction")
    private ComposeAction composeAction;
    /**
     * Device request whose payload this model keeps without a schema.
     */
    @SerializedName("deviceAction")
    private DeviceAction deviceAction;
    /**
     * Groups three dial variants; Gson leaves absent ones null.
     */
    @SerializedName("dialerAction")
    private DialerAction dialerAction;
    /**
     * Label for the suggestion; it can also be replaced through setDisplayText after parsing.
     */
    @SerializedName("displayText")
    private String displayText;
    /**
     * Map group holding a location request and a location to show.
     */
    @SerializedName("mapAction")
    private MapAction mapAction;
    /**
     * Postback payload, which setPostback can replace after parsing.
     */
    @SerializedName("postback")
    private PostbackSchema postback;
    /**
     * Settings group whose two requests are stored untyped.
     */
    @SerializedName("settingsAction")
    private SettingsAction settingsAction;
    /**
     * URL group wrapping a single open-URL request.
     */
    @SerializedName("urlAction")
    private UrlAction urlAction;

    /**
     * Extra level matching the JSON, where the event sits under createCalendarEvent.
     */
    public static class CalendarAction {
        @SerializedName("createCalendarEvent")
        private CalendarEvent createCalendarEvent;

        public CalendarEvent getCreateCalendarEvent() {
            return this.createCalendarEvent;
        }
    }

    /**
     * All event fields stay raw strings; start and end times are not parsed into dates here, so
     * format checks fall to the caller.
     */
    public static class CalendarEvent {
        @SerializedName("description")
        private String description;
        @SerializedName("endTime")
        private String endTime;
        @SerializedName("fallbackUrl")
        private String fallbackUrl;
        @SerializedName("startTime")
        private String startTime;
        @SerializedName("title")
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
     * Gson fills whichever compose variant the JSON carries; both may be null.
     */
    public static class ComposeAction {
        @SerializedName("composeRecordingMessage")
        private ComposeRecordingMessage composeRecordingMessage;
        @SerializedName("composeTextMessage")
        private ComposeTextMessage composeTextMessage;

        public ComposeRecordingMessage getComposeRecordingMessage() {
            return this.composeRecordingMessage;
        }

        public ComposeTextMessage getComposeTextMessage() {
            return this.composeTextMessage;
        }
    }

    /**
     * type is kept as a raw string and is not checked against any set of values here.
     */
    public static class ComposeRecordingMessage {
        @SerializedName("phoneNumber")
        private String phoneNumber;
        @SerializedName("type")
        private String type;

        public String getPhoneNumber() {
            return this.phoneNumber;
        }

        public String getType() {
            return this.type;
        }
    }

    public static class ComposeTextMessage {
        @SerializedName("phoneNumber")
        private String phoneNumber;
        @SerializedName("text")
        private String text;

        public String getPhoneNumber() {
            return this.phoneNumber;
        }

        public String getText() {
            return this.text;
        }
    }

    /**
     * requestDeviceSpecifics is typed Object, so Gson stores whatever JSON it finds there,
     * building a map for a JSON object.
     */
    public static class DeviceAction {
        @SerializedName("requestDeviceSpecifics")
        private Object requestDeviceSpecifics;

        public Object getRequestDeviceSpecifics() {
            return this.requestDeviceSpecifics;
        }
    }

    /**
     * Enriched dial request: a phone number plus an optional subject and a fallback URL.
     */
    public static class DialEnrichedCall {
        @SerializedName("fallbackUrl")
        private String fallbackUrl;
        @SerializedName("phoneNumber")
        private String phoneNumber;
        @SerializedName("subject")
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
        @SerializedName("fallbackUrl")
        private String fallbackUrl;
        @SerializedName("phoneNumber")
        private String phoneNumber;

        public String getFallbackUrl() {
            return this.fallbackUrl;
        }

        public String getPhoneNumber() {
            return this.phoneNumber;
        }
    }

    public static class DialVideoCall {
        @SerializedName("fallbackUrl")
        private String fallbackUrl;
        @SerializedName("phoneNumber")
        private String phoneNumber;

        public String getFallbackUrl() {
            return this.fallbackUrl;
        }

        public String getPhoneNumber() {
            return this.phoneNumber;
        }
    }

    /**
     * Each getter returns null unless the JSON contained that dial variant.
     */
    public static class DialerAction {
        @SerializedName("dialEnrichedCall")
        private DialEnrichedCall dialEnrichedCall;
        @SerializedName("dialPhoneNumber")
        private DialPhoneNumber dialPhoneNumber;
        @SerializedName("dialVideoCall")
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
     * Coordinates are boxed Doubles, so a missing latitude or longitude reads as null rather than
     * 0.0; unboxing one without a check throws.
     */
    public static class GeoLocation {
        @SerializedName("label")
        private String label;
        @SerializedName("latitude")
        private Double latitude;
        @SerializedName("longitude")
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
     * requestLocationPush is untyped like the device request, while showLocation maps to a typed
     * location.
     */
    public static class MapAction {
        @SerializedName("requestLocationPush")
        private Object requestLocationPush;
        @SerializedName("showLocation")
        private ShowLocation showLocation;

        public Object getRequestLocationPush() {
            return this.requestLocationPush;
        }

        public ShowLocation getShowLocation() {
            return this.showLocation;
        }
    }

    public static class OpenUrl {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return this.url;
        }
    }

    /**
     * Both settings requests are Objects, so their JSON content is kept without a schema.
     */
    public static class SettingsAction {
        @SerializedName("disableAnonymization")
        private Object disableAnonymization;
        @SerializedName("enableDisplayedNotifications")
        private Object enableDisplayedNotifications;

        public Object getDisableAnonymization() {
            return this.disableAnonymization;
        }

        public Object getEnableDisplayedNotifications() {
            return this.enableDisplayedNotifications;
        }
    }

    /**
     * Pairs a location with a fallback URL string.
     */
    public static class ShowLocation {
        @SerializedName("fallbackUrl")
        private String fallbackUrl;
        @SerializedName("location")
        private GeoLocation location;

        public String getFallbackUrl() {
            return this.fallbackUrl;
        }

        public GeoLocation getLocation() {
            return this.location;
        }
    }

    /**
     * Wraps the openUrl object; the URL itself is a plain string and is not validated.
     */
    public static class UrlAction {
        @SerializedName("openUrl")
        private OpenUrl openUrl;

        public OpenUrl getOpenUrl() {
            return this.openUrl;
        }
    }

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

    public PostbackSchema getPostback() {
        return this.postback;
    }

    public SettingsAction getSettingsAction() {
        return this.settingsAction;
    }

    public UrlAction getUrlAction() {
        return this.urlAction;
    }

    /**
     * Only displayText and postback have setters; every action group is read-only after parsing.
     */
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setPostback(PostbackSchema postback) {
        this.postback = postback;
    }
}
