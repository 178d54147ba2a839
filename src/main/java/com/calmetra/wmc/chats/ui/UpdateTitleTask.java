/*
 * Writes the built participant status text into the status view, and also into the toolbar
 * subtitle when that subtitle currently holds visible text.
 */
package com.calmetra.wmc.chats.ui;

import android.text.TextUtils;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class UpdateTitleTask extends FragmentSafeRunnable {
  final GroupChatDetailsFragment fragment;
  final StringBuilder title;

  UpdateTitleTask(GroupChatDetailsFragment groupChatDetailsFragment, BaseFragment baseFragment, StringBuilder sb) {
    super(baseFragment);
    fragment = groupChatDetailsFragment;
    title = sb;
  }

  @Override
  public void runOnFragment() {
    fragment.participantsStatusView.setText(this.title);
    // A subtitle that trims to empty, such as the single space ToolbarSlideBehaviour sets, stays
    // hidden rather than being overwritten.
    if (fragment.toolbar != null && !TextUtils.isEmpty(fragment.toolbar.getSubtitle().toString().trim())) {
      fragment.toolbar.setSubtitle(this.title);
    }
  }
}
