/*
 * Runs when the view is ready and, if the controller is marked saved, resumes text entry: it
 * focuses an existing view whose id the controller holds in its brush size field, or else builds a
 * balloon edit field from the stored style and text, adds it to the top layout and routes the next
 * touch to BalloonTouchListener to commit it.
 */
package com.calmetra.wmc.sketch;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsavik.join.R;
import com.calmetra.wmc.components.LimitedEditText;

import unnamed.ViewReadyListener;

class TextBalloonPlacer implements ViewReadyListener {
  final SketchFragment fragment;

  TextBalloonPlacer(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onViewReady() {
    if(fragment.controller == null) return;
    if(!fragment.controller.isSaved()) return;
    View rootView;
    if((rootView = fragment.getView()) == null) return;
    View hideView;
    // Brush size serves as a view id here; after BalloonTouchListener resets it to -1, which is
    // View.NO_ID, the lookup returns null and a new field is built.
    if((hideView = fragment.getView().findViewById(fragment.controller.getBrushSize())) != null) {
      rootView = hideView;
      rootView.requestFocus();
      rootView.postDelayed(new ShowKeyboardRunnable(this, rootView), 100);
    } else {
      View touchView = fragment.getView().findViewById(R.id.touchView);
      RelativeLayout topLayout = ((RelativeLayout) fragment.getView().findViewById(R.id.topLayout));
      LimitedEditText editText = (LimitedEditText) fragment.toolboxController.createEditText();
      int layer = fragment.controller.getLayerCount();
      // Style 0 gets no background; any other value indexes sketch_balloon_list, and the typed
      // array is recycled after use.
      if(layer == 0) editText.setBackgroundResource(0);
      else {
        TypedArray baloons = fragment.getResources().obtainTypedArray(R.array.sketch_balloon_list);
        editText.setBackgroundResource(baloons.getResourceId(layer, 0));
        baloons.recycle();
      }
      int len = fragment.controller.getExportPath().length();
      editText.setText(fragment.controller.getExportPath());
      editText.setSelection(len, len);
      fragment.controller.setSaved(true);
      fragment.toolboxController.prepareEditText(fragment.fragmentLoader, editText);
      topLayout.addView(editText);
      editText.requestFocus();
      editText.postDelayed(new ShowTextKeyboardRunnable(this, editText), 100);
      touchView.setOnTouchListener(new BalloonTouchListener(this, touchView, editText, topLayout, layer));
    }
  }
}
