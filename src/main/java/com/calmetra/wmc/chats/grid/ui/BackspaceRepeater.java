package com.calmetra.wmc.chats.grid.ui;

import android.view.KeyEvent;

/**
 * This class implements a heartbeat task for a backspace repeater for the chat input grid.
 *
 */
class BackspaceRepeater implements Runnable {

  final ChatGridView gridView;

  BackspaceRepeater(final ChatGridView gridView) {
    this.gridView = gridView;
  }

  @Override
  public void run() {
    // Stops repeating once the edit text has been cleared.
    if (gridView.searchEditText == null) {
      return;
    }

    gridView.searchEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
        KeyEvent.KEYCODE_DEL));
    // Reposts itself every 100 ms until ChatGridView removes the handler's callbacks when the
    // press ends.
    gridView.handler.postDelayed(this, 100);
  }
}
