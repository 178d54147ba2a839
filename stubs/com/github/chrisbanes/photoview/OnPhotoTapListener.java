// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served by a registry the build uses):
// told of a tap on the photo, with the tap's place as a fraction of the photo's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
