/*
 * Receives call action callbacks and posts a ViewStateUpdater to the fragment's handler; when it
 * runs, it enables the stored view and selects it when the action is not collapsed.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

import com.dortatra.wcl.URI;

import unnamed.CallActionListener;

class CallActionViewListener implements CallActionListener {

  final OngoingCallControlFragment controller;
  final View view;

  CallActionViewListener(OngoingCallControlFragment controller, View view) {
    this.controller = controller;
    this.view = view;
  }

  @Override
  public void onCallAction(URI uri, boolean collapsed) {
    controller.postToHandler(new ViewStateUpdater(this, controller, collapsed));
  }
}
