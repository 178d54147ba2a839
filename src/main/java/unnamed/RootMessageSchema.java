package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Root of a chatbot rich card message.
 */
public class RootMessageSchema {

    @SerializedName("message")
    private MessageSchema message;

    public MessageSchema getMessage() {
        return message;
    }
}
