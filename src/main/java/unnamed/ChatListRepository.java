package unnamed;

import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Repository of the Chat List: the pinned chats.
 */
public interface ChatListRepository {

    /**
     * Adds a data changed listener.
     */
    void addListener(ChatListChangeListener listener);

    /**
     * @return True, if the chat of the URI is pinned, otherwise False.
     */
    boolean isPinned(URI uri);

    /**
     * Removes a data changed listener.
     */
    void removeListener(ChatListChangeListener listener);

    /**
     * @return List of pinned chat URIs.
     */
    List<URI> getPinnedUris();

    /**
     * @param uri      of the chat to pin.
     * @param callback handles the operation result (may be null).
     */
    void pin(URI uri, CapabilityCallback callback);

    /**
     * @param uri      of the chat to unpin.
     * @param callback handles the operation result (may be null).
     */
    void unpin(URI uri, CapabilityCallback callback);
}
