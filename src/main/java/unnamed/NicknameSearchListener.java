/*
 * Wraps another nickname-search callback and forwards both error calls to it unchanged. Before
 * forwarding a detailed error, it first offers the chatbot to the owning API's cache.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * This wrapper will ensure any error notification is properly displayed
 */
class NicknameSearchListener implements NicknameSearchCallback {

    final ChatbotApi owner;
    final NicknameSearchCallback delegate;

    NicknameSearchListener(ChatbotApi chatbotApi, NicknameSearchCallback resultListener3) {
        owner = chatbotApi;
        delegate = resultListener3;
    }

    @Override
    public void onErrorDetail(@NonNull String message, @NonNull Chatbot chatbot) {
        // The cache-updated notice goes out only when cacheChatbot returns true; the delegate is
        // called either way.
        if (owner.cacheChatbot(chatbot)) {
            owner.notifyChatbotCacheUpdated(chatbot);
        }

        delegate.onErrorDetail(message, chatbot);
    }

    @Override
    public void onError(@NonNull String message) {
        delegate.onError(message);
    }

}
