package unnamed;

import com.dortatra.wcl.URI;

/**
 * Told when a chat of the chat list is pinned or unpinned.
 */
public interface ChatListChangeListener {

    void onPinChatOperation(URI chatURI, boolean isPinCall);
}
