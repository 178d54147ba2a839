/*
 * Gson model of the client's response to a suggestion, wrapping a ResponseSchema under the JSON
 * key response.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The client's answer to a suggestion: the reply or the action that was used.
 */
public class ResponseMessageSchema {

    @SerializedName("response")
    private ResponseSchema response;

    public ResponseSchema getResponse() {
        return response;
    }

    public void setResponse(ResponseSchema response) {
        this.response = response;
    }

    public static class ResponseSchema {
        /**
         * The JSON key reply fills the field named button, and action fills actions; whichever key
         * is absent leaves its field null.
         */
        @SerializedName("reply")
        private ReplySchema button;
        @SerializedName("action")
        private SuggestionActions actions;

        public ReplySchema getButton() {
            return button;
        }

        public void setButton(ReplySchema button) {
            this.button = button;
        }

        public SuggestionActions getActions() {
            return actions;
        }

        public void setActions(SuggestionActions actions) {
            this.actions = actions;
        }
    }
}
