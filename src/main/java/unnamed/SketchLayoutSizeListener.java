/*
 * Passes size changes of a FrameLayout on to its owning SharedSketchFragment.
 */
package unnamed;

import android.widget.FrameLayout;

class SketchLayoutSizeListener implements SizeChangeListener {
    final SharedSketchFragment owner;
    final FrameLayout layout;

    SketchLayoutSizeListener(SharedSketchFragment owner, FrameLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // The new width and height go unused; each size change sets up the sketch view in this
        // layout again.
        owner.initSketchView(layout);
    }
}
