package unnamed;

/**
 * Told the result of one chatbot information request (RequestManager, request type 6).
 */
public interface ChatbotRequestListener {

    void onChatbotRequestSuccess(Chatbot chatbot, String etag, long expirationTime);

    /**
     * errorCode is the HTTP status (304 not modified, 404 not found) or -1 when no response came.
     */
    void onChatbotRequestFailed(String serviceId, int errorCode, String etag, long expirationTime);
}
