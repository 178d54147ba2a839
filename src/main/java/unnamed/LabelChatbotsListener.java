package unnamed;

import java.util.List;

/**
 * Told the outcome of a request for the chatbots under a store label (list id).
 */
public interface LabelChatbotsListener {
    void onLabelRequestSuccess(List<Chatbot> chatbots, String listId, int offset);

    void onLabelRequestFailed(String listId, int statusCode);
}
