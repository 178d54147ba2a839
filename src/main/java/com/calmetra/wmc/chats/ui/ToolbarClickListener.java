/*
 * Opens the chat settings of GroupChatDetailsFragment whenever a click reaches this listener.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
  final GroupChatDetailsFragment chatFragment;

  ToolbarClickListener(GroupChatDetailsFragment groupChatDetailsFragment) {
    chatFragment = groupChatDetailsFragment;
  }

  @Override
  public void onClick(View v) {
    chatFragment.openChatSettings();
  }
}
