/*
 * When an animation ends, hides every view in the adapter's recycledViews list and then empties
 * the list; start and repeat events are ignored.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;
import android.view.animation.Animation;

class HideViewsAnimationListener implements Animation.AnimationListener {
  final ChatAdapter chatAdapter;

  HideViewsAnimationListener(ChatAdapter chatAdapter) {
    this.chatAdapter = chatAdapter;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Locks on the list so this hide-and-clear pass cannot interleave with other code that
    // synchronizes on the same list.
    synchronized (chatAdapter.recycledViews) {
      for (View view : chatAdapter.recycledViews) {
        view.setVisibility(View.INVISIBLE);
      }
      chatAdapter.recycledViews.clear();
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
