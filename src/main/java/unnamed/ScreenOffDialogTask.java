package unnamed;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Posted by ScreenOffCallDialog once its window is set up: stretches the dialog window over the
 * whole screen.
 */
class ScreenOffDialogTask implements Runnable {

    final ScreenOffCallDialog owner;

    ScreenOffDialogTask(ScreenOffCallDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Dialog dialog = owner.getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
