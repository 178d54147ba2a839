/*
 * Gson model of one directory page: bots maps to chatbots and startIndex to offset, alongside
 * itemsReturned and totalItems.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the chatbot directory: the chatbots and the paging counters.
 */
public class ServerResponse {

    @SerializedName("bots")
    private List<ChatbotSimpleSchema> chatbots;
    /**
     * Counters missing from the JSON stay 0, while a missing bots list leaves chatbots null.
     */
    @SerializedName("itemsReturned")
    private int itemsReturned;
    @SerializedName("startIndex")
    private int offset;
    @SerializedName("totalItems")
    private int totalItems;

    public List<ChatbotSimpleSchema> getChatbots() {
        return chatbots;
    }

    public int getItemsReturned() {
        return itemsReturned;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotalItems() {
        return totalItems;
    }
}
