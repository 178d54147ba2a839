/*
 * Holds a text message's arguments until a peer lookup reports back, then sends the message
 * through the controller only if the result is successful. On failure nothing is sent, and the
 * stored callback is not invoked from here.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

/**
 * Implementation of {@link PeerResultListener} that sends the text message when the result is successful
 */
class UriResultCallback implements PeerResultListener {
    final ChatController presenter;
    final String messageText;
    final ChatMessage.Tech techType;
    final int errorMessage;
    final MediaType mediaType;
    final SendResultCallback callback;

    UriResultCallback(ChatController presenter, String messageText, ChatMessage.Tech techType, int errorMessage, MediaType mediaType, SendResultCallback callback) {
        this.presenter = presenter;
        this.messageText = messageText;
        this.techType = techType;
        this.errorMessage = errorMessage;
        this.mediaType = mediaType;
        this.callback = callback;
    }

    @Override
    public void onResult(URI uri, boolean success) {
        // The URI itself is ignored; only the success flag decides whether the message is sent.
        if (success) {
            presenter.sendTextMessage(messageText, techType, errorMessage, mediaType, callback);
        }
    }
}
