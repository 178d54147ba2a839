/*
 * Hosts the group chat screen in a fragment built from the launching intent's action and extras,
 * then handles activity results. Any result other than RESULT_OK is ignored. An OK result for
 * request 10 invites the returned phone numbers into the current chat, but only when its contact
 * is a group chat URI. Other request codes change the width and height of
 * SocialInviteUtils.helper, depending on the returned intent's action.
 */
package com.calmetra.wmc.chats.ui;

import android.content.Intent;

import com.dortatra.wcl.GroupChatUtils;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.social.SocialInviteUtils;

import java.util.ArrayList;

import unnamed.UiLog;

/**
 * Class that extends BaseChatActivity to display the group chat fragment.
 */
public class GroupChatActivity extends BaseChatActivity {
	
    public GroupChatActivity() {
        TAG = "GroupChatActivity";
    }


	// ----- BaseChatActivity override methods ------------------------------

	@Override
	protected ChatBaseFragment registerBackgroundDataReceiver() {
		// The fragment gets both the action and the extras of the intent that started this
		// activity.
		return GroupChatFragment.newInstance(getIntent().getAction(), getIntent().getExtras());
	}

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 10:
                final ChatBaseFragment fragment = showPasscodeIfNeeded();
                // The instanceof test also fails for null, so a missing fragment ends the handling
                // here.
                if (!(fragment instanceof ChatBaseFragment)) {
                    return;
                }

                if (GroupChatUtils.isGroupChatURI(fragment.getContactUri())) {
                    // The phone number extras are turned into a URI list, which is passed to the
                    // fragment's message sender along with this activity.
                    final ArrayList newParticipants = ChatUtils.toUriList(
                            data.getParcelableArrayListExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS"));
                    UiLog.debug(TAG, "onActivityResult | Adding participants. | newParticipants=" + newParticipants);
                    fragment.messageSender.inviteParticipants(newParticipants, this);
                }
                break;

            default:
                // Null data leaves the helper untouched. The file-added action sets only the
                // height to 2, and any other action sets the width to -1 and the height to 0.
                if (data != null) {
                    final String action = data.getAction();
                    if (action != null && action.equals("com.dropbox.android.file_added")) {
                        SocialInviteUtils.helper.setHeight(2);
                    } else {
                        SocialInviteUtils.helper.setWidth(-1);
                        SocialInviteUtils.helper.setHeight(0);
                    }
                }
                break;
        }
    }
}
