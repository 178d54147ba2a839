/*
 * Broadcast chat activity that creates an SmsBroadcastFragment from its intent. On request 10 it
 * turns the returned phone numbers into URIs and invites them when the current fragment's contact
 * is a group chat URI. Other OK results update the SocialInviteUtils helper as in
 * SingleChatActivity.
 */
package com.calmetra.wmc.chats.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import unnamed.ContactNumber;

import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.social.SocialInviteUtils;

import java.util.ArrayList;

import unnamed.UiLog;

public class SmsBroadcastActivity extends BaseChatActivity
{

  @Override
  protected ChatBaseFragment registerBackgroundDataReceiver()
  {
    return SmsBroadcastFragment.newInstance(getIntent().getAction(), getIntent().getExtras());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Cancelled or failed results stop after the superclass call.
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != Activity.RESULT_OK)
    {
      return;
    }
    switch (requestCode)
    {
      case 10:
        ChatBaseFragment baseFragment = showPasscodeIfNeeded();
        // The instanceof test is also false for null, so a missing fragment ends the handling.
        if (!(baseFragment instanceof ChatBaseFragment))
        {
          return;
        }
        boolean isGroupChatSession = GroupChatUtils.isGroupChatURI(baseFragment.getContactUri());
        // For a non-group contact the returned numbers are ignored.
        if (isGroupChatSession)
        {
          ArrayList<ContactNumber> participants = data.getParcelableArrayListExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS");
          ArrayList<URI> contacts = ChatUtils.toUriList(participants);
          UiLog.debug(TAG, "onActivityResult | Adding participants | newParticipants=" + contacts);
          // The activity is passed along with the contact list to inviteParticipants.
          baseFragment.messageSender.inviteParticipants(contacts, this);
        }
        break;
      default:
        if (data != null)
        {
          String data_action = data.getAction();
          if (data_action != null && data_action.equals("com.dropbox.android.file_added"))
          {
            SocialInviteUtils.helper.setHeight(2);
          }
          else
          {
            SocialInviteUtils.helper.setWidth(-1);
            SocialInviteUtils.helper.setHeight(0);
          }
        }
        break;
    }
  }
}
