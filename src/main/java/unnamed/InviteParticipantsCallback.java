/*
 * Result callback for a group chat participant invite. It logs the outcome, and on failure it
 * shows a snackbar on the captured activity. On success it tells the chat controller's callback
 * that participants changed, but only when that callback is a participants fragment.
 */
package unnamed;

import android.app.Activity;

import com.galsavik.join.R;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.api.GroupChatAPI;
import com.calmetra.wmc.chats.ui.participants.ChatParticipantsFragment;
import com.calmetra.wmc.components.SnackbarUtils;

import java.util.List;

class InviteParticipantsCallback implements GroupChatAPI.GroupChatParticipantActionCallback {
    final Activity activity;
    final List participants;
    final ChatController chatController;


    InviteParticipantsCallback(ChatController chatController, List list, Activity activity) {
        this.chatController = chatController;
        this.participants = list;
        this.activity = activity;
    }


    @Override
    public void onGroupChatParticipantAction(boolean success) {
        UiLog.debug("ChatController", "inviteParticipants | onGroupChatParticipantAction | Invite participants: " + this.participants + " | success? " + success);
        if (!success) {
            UiLog.warnMessage("ChatController", "inviteParticipants | onGroupChatParticipantAction | Failed to invite participants");
            Activity activity = this.activity;
            // With a null activity the failure is only logged and no snackbar appears.
            if (activity != null) {
                SnackbarUtils.showSnackbar(activity, activity.getString(R.string.group_chat_add_participant_failed), -1);
            }
        } else if (this.chatController.callback instanceof ChatParticipantsFragment) {
            // The cast only selects the overload; the update carries no participants bundle.
            this.chatController.callback.onParticipantsUpdated((GroupChatParticipantsBundle) null);
        }
    }
}
