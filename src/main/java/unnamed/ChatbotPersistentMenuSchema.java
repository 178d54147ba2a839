package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A chatbot's persistent menu: entries that are a reply, an action or a sub menu of more entries.
 * Kept as JSON in Chatbot.getPersistentMenu and read by ChatbotInformationParser.parsePersistentMenu.
 */
public class ChatbotPersistentMenuSchema {

    @SerializedName("menu")
    private MenuSchema menu;

    public MenuSchema getMenu() {
        return menu;
    }

    public static class MenuSchema {
        @SerializedName("displayText")
        private String displayText;
        @SerializedName("entries")
        private List<EntrySchema> entries;

        public String getDisplayText() {
            return displayText;
        }

        public List<EntrySchema> getEntries() {
            return entries;
        }
    }

    public static class EntrySchema {
        @SerializedName("reply")
        private ReplySchema reply;
        @SerializedName("action")
        private SuggestionActions action;
        @SerializedName("menu")
        private MenuSchema menu;

        public ReplySchema getReply() {
            return reply;
        }

        public SuggestionActions getAction() {
            return action;
        }

        public MenuSchema getMenu() {
            return menu;
        }
    }
}
