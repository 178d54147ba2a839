/*
 * Deferred task that, when run, shows the captured view in the owning bottom sheet fragment's
 * sheetLayout.
 */
package unnamed;

import android.view.View;

class ShowViewRunnable implements Runnable {

    final BottomSheetFragment owner;
    final View view;

    ShowViewRunnable(BottomSheetFragment bottomSheetFragment, View view) {
        this.owner = bottomSheetFragment;
        this.view = view;
    }

    @Override
    public void run() {
        this.owner.sheetLayout.showWithSheetView(this.view);
    }
}
