package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes touches while the fragment is visible so they stop here; once it is hidden they are not
 * consumed.
 */
class VisibilityTouchListener implements View.OnTouchListener {

    final QuickShareFragment visibilityProvider;

    VisibilityTouchListener(QuickShareFragment quickShareFragment) {
        this.visibilityProvider = quickShareFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /*
         * Touch events are consumed while the fragment is still visible.
         */
        return visibilityProvider.isVisible();
    }

}
