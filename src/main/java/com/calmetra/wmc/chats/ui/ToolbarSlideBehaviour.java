/*
 * Follows scroll progress in GroupChatDetailsFragment, showing or hiding the toolbar title and
 * subtitle and switching the toolbar's elevation.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.components.behaviours.ScrollProgressListener;

class ToolbarSlideBehaviour extends ScrollProgressListener {
  final GroupChatDetailsFragment chatFragment;

  ToolbarSlideBehaviour(GroupChatDetailsFragment groupChatDetailsFragment) {
    chatFragment = groupChatDetailsFragment;
  }

  @Override
  public void onProgress(float progress) {
    if (!chatFragment.isFragmentUsable()) {
      return;
    }
    // At 0.6 and above the subject and participant status text are shown; below that, a single
    // space replaces both.
    if (progress >= 0.6f) {
      chatFragment.toolbar.setTitle(chatFragment.getSubjectText(), 0);
      chatFragment.toolbar.setSubtitle(chatFragment.participantsStatusView.getText(), 0);
    } else {
      chatFragment.toolbar.setTitle(" ", 8);
      chatFragment.toolbar.setSubtitle(" ", 8);
    }
    // Elevation switches on earlier, at 0.1, so progress 0.3 gives an elevated toolbar with hidden
    // titles.
    chatFragment.toolbar.setElevation(progress >= 0.1f);
  }
}
