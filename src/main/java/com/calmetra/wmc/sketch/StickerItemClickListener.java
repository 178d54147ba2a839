/*
 * Adds the tapped sticker to the sketch: switches to the stickers panel in editable mode, decodes
 * the asset, scales it to fit the view and places it as an image component at the view centre. The
 * scaled bitmap and a shadow copy made with ACCENT_COLOR are cached under the path and under "h"
 * plus the path, the two names the component is built with, and the new component is then
 * highlighted.
 */
package com.calmetra.wmc.sketch;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.galsavik.join.R;
import com.calmetra.wmc.sketch.components.BitmapDecoder;
import com.calmetra.wmc.sketch.components.ImageComponent;
import com.calmetra.wmc.utils.BitmapUtils;

import com.calmetra.wmc.utils.ImageSize;

class StickerItemClickListener implements AdapterView.OnItemClickListener {
  final SketchFragment fragment;

  StickerItemClickListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    ImageSize viewSize;
    Bitmap stickerRaw;
    Bitmap stickerScaled;
    ImageSize stickerResized;
    ImageComponent imageComponent;
    Bitmap highlightBitmap;
    fragment.controller.setEditable(true);
    fragment.stickerLayer.clearSelection();
    fragment.showTool(SketchConstants.PanelTab.STICKERS);
    fragment.brushesToolbox.setVisibility(View.GONE);
    String resId = fragment.stickerObjectsAdapter.getItemPath(position);
    viewSize = fragment.controller.getViewSize();
    stickerRaw = BitmapDecoder.decodeAssetSampled(fragment.getActivity().getAssets(), resId);
    TypedValue value = new TypedValue();
    // Reads sketch_multiplier as a raw float, resolving references, to pass to
    // calculateSketchSize.
    fragment.getResources().getValue(R.dimen.sketch_multiplier, value, true);
    float multiplier = value.getFloat();
    // The controller serves as the sketch document here, so its view size is what bounds the
    // sticker to half the view.
    stickerResized = SketchGeometry.calculateSketchSize(fragment.controller, stickerRaw.getWidth(),
      stickerRaw.getHeight(), multiplier);
    stickerScaled = BitmapUtils.scaleBitmap(stickerRaw, stickerResized.getWidth(), stickerResized.getHeight(), true);
    imageComponent = new ImageComponent(
            resId,
            "h" + resId,
            new ImageSize(stickerScaled.getWidth(), stickerScaled.getHeight()),
            viewSize.getWidth() / 2,
            viewSize.getHeight() / 2,
            true,
            0,
            true,
            true,
            "sketch");
    fragment.controller.addComponent(imageComponent);
    // Cache keys match the two names given to ImageComponent above.
    fragment.fragmentLoader.addBitmapToCache(resId, new BitmapDrawable(fragment.getResources(), stickerScaled));
    highlightBitmap = BitmapUtils.createShadowBitmap(stickerScaled, SketchConstants.ACCENT_COLOR);
    fragment.fragmentLoader.addBitmapToCache("h" + resId, new BitmapDrawable(fragment.getResources(), highlightBitmap));
    fragment.stickerLayer.setHighlightedItem(imageComponent.getTitle());
    fragment.stickerLayer.invalidate();
    // Recycles the raw decode once the scaled copy and its highlight exist.
    stickerRaw.recycle();
  }
}
