package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;

/**
 * Events of a chat that its details screen follows: messages, participants, status, contacts and
 * blacklist changes.
 */
public interface ChatDetailsListener {

    void onPeerRemoved(URI uri);

    void onPeerAdded(URI uri);

    void onMessageReceived(ChatMessage message);

    void onMessageReceived(GroupChatMessage message);

    void onChatCleared();

    void onContactsUpdated();

}
