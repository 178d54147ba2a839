/*
 * Applies a background chosen by list position once the fragment can run it. It builds the
 * background adapter from SketchLoader if none exists yet, then marks the item selected, shows its
 * asset bitmap and sets the controller's output path.
 */
package com.calmetra.wmc.sketch;

import unnamed.BackgroundAdapter;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.BitmapUtils;

class DeferredSelectTask extends FragmentSafeRunnable {
  final SketchFragment fragment;

  final int position;

  DeferredSelectTask(SketchFragment fragment, BaseFragment baseFragment, int position) {
    super(baseFragment);
    this.fragment = fragment;
    this.position = position;
  }

  @Override
  public void runOnFragment() {
    if(position == -1) return;
    if(fragment.backgroundsAdapter == null)
      fragment.backgroundsAdapter = new BackgroundAdapter(fragment.getActivity(), SketchLoader.loadBackgrounds());
    String path = fragment.backgroundsAdapter.getItem(position).getPath();
    // A null asset path stops here, before the selection, image or output path change.
    if(path == null) return;
    fragment.backgroundsAdapter.setSelectedPosition(position);
    fragment.backgroundImageView.setImageBitmap(BitmapUtils.getBitmapFromAsset(fragment.getActivity(), path));
    fragment.controller.setOutputPath(path);
  }
}
