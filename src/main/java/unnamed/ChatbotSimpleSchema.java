/*
 * Holds a chatbot's directory entry as Gson reads it from JSON: each field is filled from the key
 * named in its SerializedName annotation and is read back through a getter, and the class has no
 * setters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A chatbot as the directory lists it (the short form; the full profile is ProfileRoot).
 */
public class ChatbotSimpleSchema {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private String icon;
    @SerializedName("description")
    private String description;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("featureImage")
    private String featureImage;
    /**
     * A missing subscribers key leaves this at 0, because Gson keeps the field's default; in the
     * same way, the boolean flags below stay false when their keys are absent.
     */
    @SerializedName("subscribers")
    private int subscribers;
    @SerializedName("verified")
    private boolean verified;
    @SerializedName("featured")
    private boolean featured;
    /**
     * The JSON key is literally isNew, so the getter is isNew() and not a name derived from "new".
     */
    @SerializedName("isNew")
    private boolean isNew;
    @SerializedName("subscribed")
    private boolean subscribed;
    @SerializedName("allowCallABot")
    private boolean allowCallABot;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFeatureImage() {
        return featureImage;
    }

    public int getSubscribers() {
        return subscribers;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isAllowCallABot() {
        return allowCallABot;
    }
}
