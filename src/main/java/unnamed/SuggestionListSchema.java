package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The suggestion chips a chatbot sends with a message.
 */
public class SuggestionListSchema {

    @SerializedName("suggestions")
    private List<SuggestionSchema> suggestionList;

    public List<SuggestionSchema> getSuggestionList() {
        return suggestionList;
    }
}
