// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served by a registry the build uses):
// told of a tap anywhere on the view, in view pixels.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
