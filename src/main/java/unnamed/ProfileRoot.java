package unnamed;

import java.util.List;

public class ProfileRoot {

    @JsonKey("pcc")
    private PccDetails pccInfo;

    public PccDetails getPccInfo() {
        return pccInfo;
    }

    /**
     * Bot profile read from "external-properties". The primitive flags and counts default to false
     * or 0 when never set. featured and verified are boxed, so they can be null and must not be
     * unboxed without a check.
     */
    public static class BotProfile {

        @JsonKey("allowOperatorMessaging")
        private boolean allowOperatorMessaging;
        @JsonKey("allowSubscribers")
        private boolean allowSubscribers;
        @JsonKey("allowCallABot")
        private boolean allowCallABot;
        @JsonKey("address")
        private String address;
        @JsonKey("featureImage")
        private String featureImage;
        @JsonKey("shortMessage")
        private String shortMessage;
        @JsonKey("welcomeImage")
        private String welcomeImage;
        @JsonKey("nickname")
        private String nickname;
        @JsonKey("addressCoordinates")
        private String addressCoordinates;
        @JsonKey("firstMessage")
        private String firstMessage;
        /**
         * A primitive int that defaults to 0, so an unset count and a real zero look the same.
         */
        @JsonKey("subscribers")
        private int subscribers;
        @JsonKey("persistentMenu")
        private ChatbotPersistentMenuSchema persistentMenu;
        @JsonKey("featured")
        private Boolean featured;
        @JsonKey("verified")
        private Boolean verified;
        @JsonKey("isNew")
        private boolean isNew;
        @JsonKey("subscribed")
        private boolean subscribed;

        public boolean isAllowCallABot() { return allowCallABot; }

        /**
         * These two getters are package-private, unlike the other accessors in this class.
         */
        boolean isAllowOperatorMessaging() { return allowOperatorMessaging; }

        boolean isAllowSubscribers() { return allowSubscribers; }

        public String getAddress() {
            return address;
        }

        public String getAddressCoordinates() {
            return addressCoordinates;
        }

        public String getFeatureImage() {
            return featureImage;
        }

        public String getFirstMessage() {
            return firstMessage;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSubscribers() {
            return subscribers;
        }

        public ChatbotPersistentMenuSchema getPersistentMenu() {
            return persistentMenu;
        }

        public String getShortMessage() {
            return shortMessage;
        }

        public String getWelcomeImage() {
            return welcomeImage;
        }

        public Boolean getFeatured() {
            return featured;
        }

        public boolean isNew() {
            return isNew;
        }

        public boolean isSubscribed() {
            return subscribed;
        }

        public Boolean getVerified() {
            return verified;
        }
    }

    public static class WebEntry {
        @JsonKey("label")
        private String label;
        @JsonKey("url")
        private String url;


        public String getLabel() {
            return label;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Holds the list under "web-entry". The getter returns the field itself, not a copy, and it is
     * null until assigned.
     */
    public static class WebEntries {
        @JsonKey("web-entry")
        private List<WebEntry> webEntries;

        public List<WebEntry> getWebEntries() {
            return webEntries;
        }
    }

    public static class DisplayName {
        @JsonKey("display-name")
        private String displayName;

        public String getDisplayName() {
            return displayName;
        }
    }

    /**
     * A display name sits three levels down: getName().getNameEntry().getDisplayName(). Any step
     * in that chain can be null.
     */
    public static class NameEntry {
        @JsonKey("name-entry")
        private DisplayName nameEntry;

        public DisplayName getNameEntry() {
            return nameEntry;
        }
    }

    /**
     * Only mediaUrl has a getter; content is mapped but has no accessor.
     */
    public static class MediaContent {

        @JsonKey("media-url")
        private String mediaUrl;

        @JsonKey("content")
        private String content;

        public String getMediaUrl() {
            return mediaUrl;
        }

    }

    /**
     * A labelled media item. Its URL comes from getMedia().getMediaUrl(); the "media-content"
     * string has no getter.
     */
    public static class MediaItem {
        @JsonKey("label")
        private String label;

        @JsonKey("media-content")
        private String mediaContent;

        @JsonKey("media")
        private MediaContent media;

        public String getLabel() {
            return label;
        }

        public MediaContent getMedia() {
            return media;
        }

    }

    public static class MediaList {
        @JsonKey("media-entry")
        private List<MediaItem> mediaEntries;

        public List<MediaItem> getMediaEntries() {
            return mediaEntries;
        }
    }

    public static class UriEntry {
        @JsonKey("addr-uri-type")
        private String addrUriType;
        @JsonKey("addr-uri")
        private String addrUri;
        @JsonKey("label")
        private String label;

        public String getLabel() {
            return label;
        }

        public String getAddrUri() {
            return addrUri;
        }
    }

    /**
     * The number text sits one level below the tel entry, under "tel-nb", then "tel-str".
     */
    public static class TelNumber {
        @JsonKey("tel-str")
        private String telStr;

        public String getTelStr() {
            return telStr;
        }
    }

    /**
     * Only the nested number has a getter; tel-type and label are mapped without accessors.
     */
    public static class TelEntry {
        @JsonKey("tel-nb")
        private TelNumber telNumber;
        @JsonKey("tel-type")
        private String telType;

        public TelNumber getTelNumber() {
            return telNumber;
        }

        @JsonKey("label")
        private String label;
    }

    /**
     * Holds one tel entry and a list of URI entries. The list getter returns the field itself and
     * may be null.
     */
    public static class CommAddress {
        @JsonKey("tel")
        private TelEntry tel;
        @JsonKey("uri-entry")
        private List<UriEntry> uriEntries;

        public TelEntry getTel() {
            return tel;
        }

        public List<UriEntry> getUriEntries() {
            return uriEntries;
        }
    }

    /**
     * Organisation block. Its "external-properties" object is parsed as a BotProfile.
     */
    public static class OrgDetails {

        @JsonKey("comm-addr")
        private CommAddress commAddr;
        @JsonKey("external-properties")
        private BotProfile externalProperties;
        @JsonKey("media-list")
        private MediaList mediaList;
        @JsonKey("name")
        private NameEntry name;
        @JsonKey("org-description")
        private String orgDescription;
        @JsonKey("web-resources")
        private WebEntries webResources;

        public CommAddress getCommAddr() {
            return commAddr;
        }

        public BotProfile getExternalProperties() {
            return externalProperties;
        }

        public MediaList getMediaList() {
            return mediaList;
        }

        public NameEntry getName() {
            return name;
        }

        public String getOrgDescription() {
            return orgDescription;
        }

        public WebEntries getWebResources() {
            return webResources;
        }
    }

    /**
     * Pairs the organisation details with the "pcc-type" string under the root "pcc" key.
     */
    public static class PccDetails {
        @JsonKey("org-details")
        private OrgDetails orgDetails;

        @JsonKey("pcc-type")
        private String pccType;

        public OrgDetails getOrgDetails() {
            return orgDetails;
        }

        public String getPccType() {
            return pccType;
        }
    }

}
