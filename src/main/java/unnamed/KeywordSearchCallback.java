package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Result of one keyword search (ChatbotApi.searchByKeyword): told to the caller's listener, when
 * there is one, and then to every registered search listener.
 */
class KeywordSearchCallback implements StatusListener {
    final ChatbotApi owner;
    final StatusListener delegate;

    KeywordSearchCallback(ChatbotApi owner, StatusListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String keyword, @NonNull List<Chatbot> chatbots) {
        if (delegate != null) {
            delegate.onSuccess(keyword, chatbots);
        }
        for (StatusListener listener : owner.searchListeners) {
            listener.onSuccess(keyword, chatbots);
        }
    }

    @Override
    public void onError(String keyword) {
        if (delegate != null) {
            delegate.onError(keyword);
        }
        for (StatusListener listener : owner.searchListeners) {
            listener.onError(keyword);
        }
    }
}
