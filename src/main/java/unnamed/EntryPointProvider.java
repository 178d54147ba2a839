package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.URI;

/**
 * Receives the chat events that a {@link ChatController} forwards for its chat.
 */
public interface EntryPointProvider {

    void onMessageAdded(ChatMessage message);

    void onMessageUpdated(ChatMessage message);

    void onChatbotMessage(ChatbotMessage message);

    void onGroupChatMessageAdded(GroupChatMessage message);

    void onGroupChatMessageUpdated(GroupChatMessage message);

    void onParticipantsUpdated(GroupChatParticipantsBundle bundle);

    void onGroupChatInfoChanged(GroupChatInfo info);

    void onTypingStarted(URI uri);

    void onTypingStopped(URI uri);

    /**
     * The selected tech can't send the message on this device.
     */
    void onUnsupportedTech();
}
