package unnamed;

import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.api.GroupChatAPI;

/**
 * Forwards group chat message callbacks to a fragment.
 */
class GroupChatMessageForwarder implements GroupChatAPI.GroupChatMessageCallback {

    /**
     * The fragment to receive the forwarded group message callbacks.
     */
    final ChatFragment mFragment;

    /**
     * Constructor.
     *
     * @param fragment The fragment to handle group message callbacks.
     */
    GroupChatMessageForwarder(ChatFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onGroupChatMessage(final GroupChatMessage message) {
        // Handling is posted to the fragment's handler instead of running inline. The message is
        // therefore processed on that handler's thread rather than the callback's.
        mFragment.postToHandler(new GroupChatMessageAction(GroupChatMessageForwarder.this, mFragment, message));
    }
}
