/*
 * Re-initializes the owning fragment's sketch view inside the given layout whenever a size change
 * is reported, ignoring the new width and height.
 */
package unnamed;

import android.widget.FrameLayout;

class LayoutChangeListener2 implements SizeChangeListener {
    final SharedSketchFragment owner;
    final FrameLayout layout;

    LayoutChangeListener2(SharedSketchFragment owner, FrameLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        owner.initSketchView(layout);
    }
}
