/*
 * Runs on the chat list fragment through FragmentSafeRunnable and passes the given post-call data
 * to the list adapter.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class PostCallTask extends FragmentSafeRunnable
{
  final EnrichedCallingPostCall postCall;

  final ChatListFragment fragment;

  PostCallTask(ChatListFragment fragment, BaseFragment fragment1, EnrichedCallingPostCall postCall)
  {
    super(fragment1);

    this.fragment = fragment;
    this.postCall = postCall;
  }

  @Override
  public void runOnFragment()
  {
    fragment.adapter.updateFromPostCall(postCall);
  }
}
