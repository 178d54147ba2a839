package unnamed;

import com.dortatra.wcl.GroupChatMessage;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Shows the details dialog for one group chat message through the forwarder's fragment. The
 * fragment is handed to FragmentSafeRunnable.
 */
class GroupChatMessageAction extends FragmentSafeRunnable {
    final GroupChatMessageForwarder owner;
    final GroupChatMessage message;

    GroupChatMessageAction(GroupChatMessageForwarder owner, BaseFragment fragment, GroupChatMessage message) {
        super(fragment);
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void runOnFragment() {
        ListItemConfig dialog = ChatUtils.createGroupChatMessageDetailsDialog(this.message);
        owner.mFragment.showDialog(dialog);
    }
}
