/*
 * Ties the binder's cleanup to the view's lifecycle: detaching the view from its window calls
 * detach on the binder, and attaching does nothing.
 */
package unnamed;

import android.view.View;

class DetachStateListener implements View.OnAttachStateChangeListener {

    final EditTextWatcherBinder owner;

    DetachStateListener(EditTextWatcherBinder owner) {
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(View view) {}

    @Override
    public void onViewDetachedFromWindow(View view) {
        owner.detach();
    }
}
