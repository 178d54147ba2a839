package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.URI;

import androidx.fragment.app.FragmentActivity;

/**
 * Receives the chat events that a {@link ChatController} forwards for its chat.
 */
public interface EntryPointProvider {

    FragmentActivity getActivity();

    void onMessageAdded(ChatMessage message);

    void onMessageUpdated(ChatMessage message);

    void onChatbotMessage(ChatbotMessage message);

    void onGroupChatMessageAdded(GroupChatMessage message);

    void onGroupChatMessageUpdated(GroupChatMessage message);

    void onParticipantsUpdated(GroupChatParticipantsBundle bundle);

    void onGroupChatInfoChanged(GroupChatInfo info);

    /**
     * A group chat was started or its info was loaded.
     *
     * @param info     the group chat
     * @param force    the info was reloaded on request
     * @param message  message to send into the chat once it is open, or null
     * @param complete the info is complete
     */
    void onGroupChatInfoLoaded(GroupChatInfo info, boolean force, String message, boolean complete);

    void onTypingStarted(URI uri);

    void onTypingStopped(URI uri);

    /**
     * The selected tech can't send the message on this device.
     */
    void onUnsupportedTech();
}
