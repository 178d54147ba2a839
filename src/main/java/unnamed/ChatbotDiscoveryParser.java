package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Class responsible to parse the Json for the bots discovery service
 */
public class ChatbotDiscoveryParser {
    /**
     * Parse JSON string for Bots discovery overview service to the architecture objects
     *
     * @param overviewJson - overview JSON to parse
     * @return EntryBuckets - the parsed overview, empty if the JSON could not be parsed
     */
    public static EntryBuckets parseOverview(String overviewJson) {
        // When Gson returns null, as for empty input, an empty EntryBuckets is returned. Malformed
        // JSON is treated the same way.
        OverviewSchema overview;
        try {
            overview = new Gson().fromJson(overviewJson, OverviewSchema.class);
        } catch (JsonParseException e) {
            overview = null;
        }
        EntryBuckets result = new EntryBuckets();
        if (overview == null) {
            AppLog.getLogger().error("ChatbotDiscoveryParser", "parseOverview. Invalid OverviewSchema object");
            return result;
        }

        // Each of the four sections is optional. A missing section leaves its bucket untouched;
        // the rest are still parsed.
        ServerResponse received = overview.getReceived();
        if (received != null) {
            List<ChatbotSimpleSchema> simpleSchemaList = received.getChatbots();
            List<Chatbot> chatbotList = ChatbotInformationParser.parseChatbotSimpleList(simpleSchemaList);
            result.addReceived(chatbotList);
        }

        ServerResponse draft = overview.getDrafts();
        if (draft != null) {
            List<ChatbotSimpleSchema> simpleSchemaList = draft.getChatbots();
            List<Chatbot> draftList = ChatbotInformationParser.parseChatbotSimpleList(simpleSchemaList);
            result.addDrafts(draftList);
        }

        ServerResponse pending = overview.getPending();
        if (pending != null) {
            List<ChatbotSimpleSchema> simpleSchemaList = pending.getChatbots();
            List<Chatbot> pendingList = ChatbotInformationParser.parseChatbotSimpleList(simpleSchemaList);
            result.addPending(pendingList);
        }

        ServerResponse sent = overview.getSent();
        if (sent != null) {
            List<ChatbotSimpleSchema> simpleSchemaList = sent.getChatbots();
            List<Chatbot> sentList = ChatbotInformationParser.parseChatbotSimpleList(simpleSchemaList);
            result.addSent(sentList);
        }
        return result;
    }

    /**
     * Parse the categories schema object into the architecture objects
     *
     * @param categoriesSchemaObj - schema object to parse
     * @return List<Category> - parsed categories, empty if there are none
     */
    @NonNull
    public static List<Category> parseCategories(CategoriesSchema categoriesSchemaObj) {
        List<Category> categoryList;
        // A null schema and an empty category list both give a new, mutable, empty list, never
        // null.
        if (categoriesSchemaObj == null) {
            AppLog.getLogger().error("ChatbotDiscoveryParser", "parseCategories. Invalid CategoriesSchema object");
            categoryList = new ArrayList<>();
            return categoryList;
        }

        List<CategoriesSchema.CategorySchema> categoriesSchemaList = categoriesSchemaObj.getCategories();
        if (isNullOrEmpty(categoriesSchemaList)) {
            AppLog.getLogger().info("ChatbotDiscoveryParser", "parseCategories. no categories found");
            categoryList = new ArrayList<>();
            return categoryList;
        }

        categoryList = new ArrayList<>();
        for (CategoriesSchema.CategorySchema categorySchema : categoriesSchemaList) {
            // Entries that parse to null, meaning null schema entries, are skipped, so the result
            // may be shorter than the input.
            if (parseCategory(categorySchema) != null) {
                categoryList.add(parseCategory(categorySchema));
            }
        }
        return categoryList;
    }

    @Nullable
    private static Category parseCategory(CategoriesSchema.CategorySchema categorySchema) {
        if (categorySchema == null) {
            AppLog.getLogger().error("ChatbotDiscoveryParser", "parseCategory. Invalid CategorySchema object");
            return null;
        }
        return new Category(categorySchema.getId(), categorySchema.getName(), categorySchema.getDescription(), categorySchema.getIcon());
    }

    /**
     * Parse the bots list schema object into the architecture objects
     *
     * @param botsListSchemaObj - schema object to parse
     * @return List<Chatbot> - parsed chatbots, empty if there are none
     */
    @NonNull
    public static List<Chatbot> parseChatbotsList(ServerResponse botsListSchemaObj) {
        // A null response or a missing or empty chatbot list gives an empty mutable list rather
        // than null.
        if (botsListSchemaObj == null) {
            AppLog.getLogger().error("ChatbotDiscoveryParser", "parseChatbotsList. Invalid BotsListSchema object");
            return new ArrayList<>();
        }

        List<ChatbotSimpleSchema> simpleSchemaList = botsListSchemaObj.getChatbots();
        if (isNullOrEmpty(simpleSchemaList)) {
            AppLog.getLogger().info("ChatbotDiscoveryParser", "parseChatbotsList. no chatbots found");
            return new ArrayList<>();
        }
        return ChatbotInformationParser.parseChatbotSimpleList(simpleSchemaList);
    }

    private static boolean isNullOrEmpty(List<?> list) {
        return (list == null) || list.isEmpty();
    }
}
