package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One suggestion: a reply, an action, or both.
 */
public class SuggestionSchema {

    @SerializedName("reply")
    private ReplySchema textCard;
    @SerializedName("action")
    private SuggestionActions action;

    public ReplySchema getTextCard() {
        return textCard;
    }

    public SuggestionActions getAction() {
        return action;
    }
}
