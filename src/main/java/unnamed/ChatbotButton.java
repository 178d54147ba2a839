/*
 * Gson-mapped chatbot button that holds the text to show and the postback it carries, read from
 * and written to the JSON keys displayText and postback.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ChatbotButton {
    @SerializedName("displayText")
    private String displayText;
    @SerializedName("postback")
    private Postback postback;

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public Postback getPostback() {
        return postback;
    }

    public void setPostback(Postback postback) {
        this.postback = postback;
    }

    public String getDisplayText() {
        return displayText;
    }
}
