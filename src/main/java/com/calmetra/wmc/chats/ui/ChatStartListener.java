/*
 * Defers the fragment's external action until the input form starts. It hands the form, chat URI,
 * arguments and this listener instance to launchExternalAction.
 */
package com.calmetra.wmc.chats.ui;

import android.os.Bundle;

import com.calmetra.wmc.application.ui.BaseFragment;

/*
 * Listener that runs the pending action of the chat fragment once the input form starts.
 */
class ChatStartListener implements BaseFragment.FragmentStateListener
  {
    final SingleChatFragment fragment;

    final Bundle arguments;

    final String chatUri;

    final ChatInputFormFragment historyFilterHolder;

    ChatStartListener(SingleChatFragment fragment, ChatInputFormFragment historyFilterHolder, String chatUri, Bundle arguments)
    {
      super();

      this.fragment = fragment;
      this.historyFilterHolder = historyFilterHolder;
      this.chatUri = chatUri;
      this.arguments = arguments;
    }

    @Override
    public void onStart()
    {
      // Passes itself along, so the fragment receives the same listener object that triggered the
      // call.
      fragment.launchExternalAction(historyFilterHolder, this, chatUri, arguments);
    }
  }
