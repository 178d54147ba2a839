/*
 * Chat activity that creates a SingleChatFragment from its intent's action and extras. It handles
 * results for its own requests: it finishes after request 21 when a group chat info URI comes
 * back, and otherwise updates the SocialInviteUtils helper based on the returned action.
 */
package com.calmetra.wmc.chats.ui;

import android.app.Activity;
import android.content.Intent;

import com.calmetra.wmc.social.SocialInviteUtils;

/**
 * Activity that hosts a single chat.
 */
public class SingleChatActivity extends BaseChatActivity
{
  {
    TAG = "SingleChatActivity";
  }

  @Override
  protected ChatBaseFragment registerBackgroundDataReceiver()
  {
    return SingleChatFragment.newInstance(getIntent().getAction(), getIntent().getExtras());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The superclass sees every result, including those that are not RESULT_OK.
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode != Activity.RESULT_OK) {
      return;
    }

    switch (requestCode) {
      case 21:
        // Finishes only when the result carries the group chat info URI extra.
        if (data.hasExtra("com.galsavik.join.intent.extra.GROUP_CHAT_INFO_URI")) {
          finish();
        }
        break;
      default:
        if (data != null) {
          String data_action = data.getAction();
          // One returned action sets the helper's height to 2; any other non-null result sets its
          // width to -1 and its height to 0.
          if (data_action != null && data_action.equals("com.dropbox.android.file_added")) {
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
