/*
 * Picks the chat tech on the owning controller from group chat info. Closed chats get no tech,
 * broadcast chats use the group XMS tech when there is one, and RCS chats use IM only when group
 * chat is enabled in the account config.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.TechUtils;

/**
 * Listener that will handle GroupChatInfo callback to update the selected technology
 */
class GroupChatTechListener implements GroupChatInfoListener {

    final TechSwitchController mOwner;

    GroupChatTechListener(TechSwitchController owner) {
        mOwner = owner;
    }

    @Override
    public void onGroupChatInfo(GroupChatInfo groupChatInfo) {
        // The closed state is checked before the type, so a closed chat always goes through
        // applyTech with TECH_NONE, whatever its type.
        if (groupChatInfo.getState() == GroupChatInfo.GroupChatState.GC_STATE_CLOSED) {
            mOwner.applyTech(ChatMessage.Tech.TECH_NONE, new int[]{2});
            return;
        }
        switch (groupChatInfo.getType()) {
            case GC_TYPE_BROADCAST:
                // group chat message tech
                ChatMessage.Tech groupMessageTech = TechUtils.getGroupXmsTech();
                // The tech is added to availableTechs only when it is not TECH_NONE; otherwise
                // only the current tech is cleared.
                if (groupMessageTech != ChatMessage.Tech.TECH_NONE) {
                    mOwner.availableTechs.add(groupMessageTech);
                    mOwner.setTech(groupMessageTech);
                } else {
                    mOwner.setTech(ChatMessage.Tech.TECH_NONE);
                }
                break;
            case GC_TYPE_RCS:
                // only rcs available in these chats
                if (!AccountManager.getInstance().getAccountConfig().isGroupChatEnabled()) {
                    mOwner.setTech(ChatMessage.Tech.TECH_NONE);
                    return;
                }
                mOwner.availableTechs.add(ChatMessage.Tech.TECH_IM);
                mOwner.setTech(ChatMessage.Tech.TECH_IM);
                break;
            case GC_TYPE_NONE:
                mOwner.setTech(ChatMessage.Tech.TECH_NONE);
                break;
            // Any other type leaves the owner's tech and available techs unchanged.
            default:
                break;
        }

    }
}
