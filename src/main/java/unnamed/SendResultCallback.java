package unnamed;

/**
 * Result of sending a message or starting a chat through {@link ChatController}.
 */
public interface SendResultCallback {

    void onResult(boolean success);
}
