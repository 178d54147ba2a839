/*
 * Forwards each bottom sheet state change to the owning fragment and passes along the view
 * captured at construction, so the fragment gets both.
 */
package unnamed;

import android.view.View;

import com.flipboard.bottomsheet.BottomSheetLayout;

class BottomSheetListener implements BottomSheetLayout.OnSheetStateChangeListener {
    final BottomSheetFragment owner;
    final View view;
    BottomSheetListener(BottomSheetFragment fragment, View view) {
        owner = fragment;
        this.view = view;
    }
    @Override
    public void onSheetStateChanged(BottomSheetLayout.State sheetState) {
        owner.onSheetStateChanged(sheetState, view);
    }
}
