/*
 * Runs on the chat list fragment through FragmentSafeRunnable and removes the entries in the given
 * selection set from the visible list.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.Set;

class ChatSelectionTask extends FragmentSafeRunnable
{
  final ChatListFragment fragment;

  final Set selection;

  ChatSelectionTask(ChatListFragment fragment, BaseFragment baseFragment, Set selection) {
    super(baseFragment);
    this.fragment = fragment;
    this.selection = selection;
  }

  @Override
  public void runOnFragment() {
    fragment.removeVisibleEntries(selection);
  }
}
