package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Cancels the app guide dialog when the user touches its view.
 */
class DismissTouchListener implements View.OnTouchListener {
    final AppGuideScreenDialog dialog;

    DismissTouchListener(AppGuideScreenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // Shown inside a window, the dialog's cancel runs onCancel; shown as a plain view it is
        // called directly.
        if (dialog.getDialog() != null) {
            dialog.getDialog().cancel();
        } else {
            dialog.onCancel(null);
        }
        return true;
    }
}
