package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.MediaType;

/**
 * Listener for chatbot selection and text events of the chat fragment.
 *
 * <p>Each event is forwarded to the owner's fragment once it is ready.</p>
 */
class ChatMessageListener implements SelectionListener {

    /**
     * Only owner.fragment is used, and each event is dropped while it is null.
     */
    final MessageOwner owner;

    final String mediaType;

    final com.calmetra.wmc.chats.ui.ChatListAdapter.EntryViewHolder callback;

    /**
     * Constructs a ChatMessageListener with the specified parameters.
     *
     * @param handler the owner holding the fragment
     * @param type the media type associated with the message input
     * @param listener the entry view holder
     *
     */
    ChatMessageListener(MessageOwner handler, String type,
                             com.calmetra.wmc.chats.ui.ChatListAdapter.EntryViewHolder listener) {
        owner = handler;
        mediaType = type;
        this.callback = listener;
    }

    @Override
    public void onItemSelected(@NonNull final Chatbot chatbot) {
        // If no fragment is available, exit the method.
        if (owner.fragment == null) {
            return;
        }

        // Prepare the content for the message using the chatbot's nickname.
        final String content = chatbot.getNickname() + ":";

        // Determine the display text based on the media type.
        final String descriptor = com.calmetra.wmc.chatbots.ChatbotsUtils.getMessageDisplayText(mediaType, (MediaType)null);

        // Schedule an action for when the fragment is ready.
        com.calmetra.wmc.application.ui.BaseFragment fragment = owner.fragment;
        // content is the nickname followed by a colon, so "Bot" gives "Bot:". The descriptor comes
        // from mediaType alone, with no MediaType given.
        fragment.runWhenReady(
            new DeferredActionTask(this, fragment, content, descriptor)
        );
    }

    @Override
    public void onTextSubmitted(@NonNull final String updatedContent) {
        // If no fragment is available, exit the method.
        final com.calmetra.wmc.application.ui.BaseFragment fragment = owner.fragment;
        // The fragment is read once into a local, so the null check and the scheduled action use
        // the same instance.
        if (fragment == null) {
            return;
        }

        fragment.runWhenReady(new PendingActionCallback(this, fragment));
    }
}
