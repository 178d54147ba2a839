/*
 * Receives the result of setting a group chat's pin status. It logs the URI and the outcome, and
 * on success posts a participants refresh task to the fragment's handler.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.URI;

import unnamed.CapabilityCallback;
import unnamed.UiLog;

/**
 * Implementation of {@link CapabilityCallback} that handles the result of the setPinChatStatus operation.
 */
class GroupPinChatStatusCallback implements CapabilityCallback
  {
    final GroupChatFragment chatFragment;

    GroupPinChatStatusCallback(GroupChatFragment fragment)
    {
      chatFragment = fragment;
    }

    @Override
    public void onUriCapability(URI uri, boolean capable)
    {
      UiLog.debug(chatFragment.logTag, "setPinChatStatus | onOperationFinished | uri="
          + uri + "| success=" + capable);

      // A failed operation is only logged, and no refresh is posted.
      if (!capable) return;

      final ParticipantsRefreshTask task = new ParticipantsRefreshTask(this, chatFragment);
      chatFragment.postToHandler(task);
    }
  }
