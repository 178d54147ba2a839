/*
 * Gson model of a JSON profile document: the root's pcc object carries a pcc-type string and an
 * org-details object. That object branches into communication addresses, external bot properties,
 * a media list, a name, a description and web resources. Each field is bound to its JSON key by
 * @SerializedName, which also covers hyphenated keys that cannot be Java names; Gson writes the
 * private fields directly and the classes only read them back. An absent key leaves an object
 * field null and a primitive false or 0, so each step of a getter chain can be null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Example: {"pcc":{"org-details":{"name":{"name-entry":{"display-name":"Shop"}}}}} yields Shop
 * from getPccInfo().getOrgDetails().getName().getNameEntry().getDisplayName(); drop the name
 * object and getName() returns null.
 */
public class ProfileRoot {

    @SerializedName("pcc")
    private PccDetails pccInfo;

    public PccDetails getPccInfo() {
        return pccInfo;
    }

    /**
     * Filled from the external-properties key. The flag fields are primitive booleans, so a
     * missing key reads as false, whereas featured and verified are boxed and stay null, letting
     * callers tell an absent value from false.
     */
    public static class BotProfile {

        @SerializedName("allowOperatorMessaging")
        private boolean allowOperatorMessaging;
        @SerializedName("allowSubscribers")
        private boolean allowSubscribers;
        @SerializedName("allowCallABot")
        private boolean allowCallABot;
        @SerializedName("address")
        private String address;
        @SerializedName("featureImage")
        private String featureImage;
        @SerializedName("shortMessage")
        private String shortMessage;
        @SerializedName("welcomeImage")
        private String welcomeImage;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("addressCoordinates")
        private String addressCoordinates;
        @SerializedName("firstMessage")
        private String firstMessage;
        /**
         * Primitive int: an absent subscribers key reads as 0, the same as a real count of zero.
         */
        @SerializedName("subscribers")
        private int subscribers;
        /**
         * Parsed as a nested ChatbotPersistentMenuSchema; null when the key is absent.
         */
        @SerializedName("persistentMenu")
        private ChatbotPersistentMenuSchema persistentMenu;
        @SerializedName("featured")
        private Boolean featured;
        @SerializedName("verified")
        private Boolean verified;
        @SerializedName("isNew")
        private boolean isNew;
        @SerializedName("subscribed")
        private boolean subscribed;

        public boolean isAllowCallABot() { return allowCallABot; }

        /**
         * Package-private, unlike the other getters, so only code in this package can read these
         * two flags.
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

        /**
         * May return null; unboxing it straight into a boolean would throw NullPointerException
         * when the key was absent.
         */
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
        @SerializedName("label")
        private String label;
        @SerializedName("url")
        private String url;


        public String getLabel() {
            return label;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Gson builds the list from a JSON array; with no web-entry key the getter returns null, not
     * an empty list.
     */
    public static class WebEntries {
        @SerializedName("web-entry")
        private List<WebEntry> webEntries;

        public List<WebEntry> getWebEntries() {
            return webEntries;
        }
    }

    public static class DisplayName {
        @SerializedName("display-name")
        private String displayName;

        public String getDisplayName() {
            return displayName;
        }
    }

    /**
     * Two wrappers deep: name holds name-entry, which holds display-name.
     */
    public static class NameEntry {
        @SerializedName("name-entry")
        private DisplayName nameEntry;

        public DisplayName getNameEntry() {
            return nameEntry;
        }
    }

    public static class MediaContent {

        @SerializedName("media-url")
        private String mediaUrl;

        @SerializedName("content")
        private String content;

        public String getMediaUrl() {
            return mediaUrl;
        }

    }

    /**
     * Pairs a label with a media object; the URL itself sits one level down in MediaContent.
     */
    public static class MediaItem {
        @SerializedName("label")
        private String label;

        @SerializedName("media-content")
        private String mediaContent;

        @SerializedName("media")
        private MediaContent media;

        public String getLabel() {
            return label;
        }

        public MediaContent getMedia() {
            return media;
        }

    }

    /**
     * Like WebEntries, this is null rather than empty when media-entry is absent.
     */
    public static class MediaList {
        @SerializedName("media-entry")
        private List<MediaItem> mediaEntries;

        public List<MediaItem> getMediaEntries() {
            return mediaEntries;
        }
    }

    public static class UriEntry {
        @SerializedName("addr-uri-type")
        private String addrUriType;
        @SerializedName("addr-uri")
        private String addrUri;
        @SerializedName("label")
        private String label;

        public String getLabel() {
            return label;
        }

        public String getAddrUri() {
            return addrUri;
        }
    }

    public static class TelNumber {
        @SerializedName("tel-str")
        private String telStr;

        public String getTelStr() {
            return telStr;
        }
    }

    /**
     * The phone string is two levels below CommAddress: tel, then tel-nb, then tel-str.
     */
    public static class TelEntry {
        @SerializedName("tel-nb")
        private TelNumber telNumber;
        @SerializedName("tel-type")
        private String telType;

        public TelNumber getTelNumber() {
            return telNumber;
        }

        @SerializedName("label")
        private String label;
    }

    /**
     * Holds one tel object but a list of URI entries, so a JSON array is expected only under
     * uri-entry.
     */
    public static class CommAddress {
        @SerializedName("tel")
        private TelEntry tel;
        @SerializedName("uri-entry")
        private List<UriEntry> uriEntries;

        public TelEntry getTel() {
            return tel;
        }

        public List<UriEntry> getUriEntries() {
            return uriEntries;
        }
    }

    /**
     * Hub of the profile: every branch except pcc-type hangs off this object.
     */
    public static class OrgDetails {

        @SerializedName("comm-addr")
        private CommAddress commAddr;
        @SerializedName("external-properties")
        private BotProfile externalProperties;
        @SerializedName("media-list")
        private MediaList mediaList;
        @SerializedName("name")
        private NameEntry name;
        @SerializedName("org-description")
        private String orgDescription;
        @SerializedName("web-resources")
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
     * Reached through getPccInfo; a missing pcc key makes that getter return null.
     */
    public static class PccDetails {
        @SerializedName("org-details")
        private OrgDetails orgDetails;

        @SerializedName("pcc-type")
        private String pccType;

        public OrgDetails getOrgDetails() {
            return orgDetails;
        }

        public String getPccType() {
            return pccType;
        }
    }

}
