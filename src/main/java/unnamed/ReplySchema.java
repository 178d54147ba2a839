/*
 * Gson model of one suggested reply, mapping the JSON keys displayText and postback onto fields
 * with plain getters and setters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A suggested reply: the text shown and the postback sent.
 */
public class ReplySchema {

    /**
     * Either field stays null when its key is absent from the JSON.
     */
    @SerializedName("displayText")
    private String displayText;
    @SerializedName("postback")
    private PostbackSchema postback;

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public PostbackSchema getPostback() {
        return postback;
    }

    public void setPostback(PostbackSchema postback) {
        this.postback = postback;
    }
}
