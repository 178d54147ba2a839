package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

/**
 * Listener that refreshes the chat data of the fragment once the operation succeeds.
 */
class ChatUriListener implements PeerResultListener
{
  final SingleChatFragment fragment;

  ChatUriListener(SingleChatFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onResult(URI uri, boolean succeeded)
  {
    // A failed result does nothing; success posts a task that refreshes the chat data.
    if (!succeeded)
    {
      return;
    }
    fragment.postToHandler(new ReloadAfterSwitchTask(this, fragment));
  }
}
