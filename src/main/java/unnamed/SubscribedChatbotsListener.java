package unnamed;

import java.util.List;

/**
 * Told the outcome of a request for the chatbots the user subscribed to.
 */
public interface SubscribedChatbotsListener {
    void onSubscribedRequestSuccess(List<Chatbot> chatbots, int offset);

    void onSubscribedRequestFailed(int statusCode);
}
