package unnamed;

import android.view.View;

/**
 * {@link Runnable} that hands a view to the owner's sheet layout.
 */
class ViewPostRunnable implements Runnable {

    final BottomSheetFragment owner;
    final View view;

    ViewPostRunnable(BottomSheetFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        // sheetLayout is read when this runs, not when the runnable is created.
        owner.sheetLayout.showWithSheetView(view);
    }
}
