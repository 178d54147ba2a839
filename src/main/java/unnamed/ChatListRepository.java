package unnamed;

import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Repository of the Chat List.
 */
public interface ChatListRepository {

    /**
     * Adds a data changed listener.
     */
    void addListener(ChatListChangeListener listener);

    /**
     * @return True, if the URI is part of the data set, otherwise False.
     */
    boolean contains(URI uri);

    /**
     * Removes a data changed listener.
     */
    void removeListener(ChatListChangeListener listener);

    /**
     * @return List of chat URIs.
     */
    List<URI> getChatUris();

    /**
     * @param uri      of the destination party to request capabilities.
     * @param callback handles the capabilities request result.
     */
    void requestCapability(URI uri, CapabilityCallback callback);

    /**
     * @param uri      of the destination party.
     * @param callback handles the capabilities request result.
     */
    void cancelCapability(URI uri, CapabilityCallback callback);
}
