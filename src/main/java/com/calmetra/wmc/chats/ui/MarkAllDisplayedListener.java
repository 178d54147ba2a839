/*
 * After a mark-all-displayed request for one conversation URI finishes, dismisses three kinds of
 * notification keyed by that URI and queues a toolbar menu refresh.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.notifications.NotificationHelper;

class MarkAllDisplayedListener implements HistoryAPI.MarkAllDisplayedCallback {
  final ChatListFragment fragment;
  final URI uri;

  MarkAllDisplayedListener(ChatListFragment chatListFragment, URI uri2) {
    fragment = chatListFragment;
    uri = uri2;
  }

  @Override
  public void onFinished(boolean success) {
    // A failed request leaves the notifications and the menu untouched.
    if (success) {
      // The URI hash serves as the id, so the same URI always maps to the same id for each kind.
      NotificationHelper.getManager().requestDismiss(7, uri.hashCode());
      NotificationHelper.getManager().requestDismiss(9, uri.hashCode());
      NotificationHelper.getManager().requestDismiss(14, uri.hashCode());
      fragment.runWhenReady(new ChatRefreshTask(this, fragment));
    }
  }
}
