/*
 * One-shot listener: the first time the view attaches to a window, it unregisters itself and hands
 * the preview to the CallFragment; detaching does nothing.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

import com.calmetra.wmc.video.ui.MediaPreviewView;

class MediaPreviewAttachListener implements View.OnAttachStateChangeListener {

  final CallFragment controller;
  final MediaPreviewView preview;

  MediaPreviewAttachListener(CallFragment controller, MediaPreviewView preview) {
    this.controller = controller;
    this.preview = preview;
  }

  @Override
  public void onViewAttachedToWindow(View v) {
    // Removing the listener first keeps later reattachments from attaching the preview again.
    v.removeOnAttachStateChangeListener(this);
    controller.attachPreviewView(preview);
  }

  @Override
  public void onViewDetachedFromWindow(View v) {}
}
