package unnamed;

import android.view.View;

import com.flipboard.bottomsheet.BottomSheetLayout;

class BottomSheetListener implements BottomSheetLayout.c {
    final BottomSheetFragment owner;
    final View view;
    BottomSheetListener(BottomSheetFragment fragment, View view) {
        owner = fragment;
        this.view = view;
    }
    @Override
    public void a(BottomSheetLayout.d sheetState) {
        owner.onSheetStateChanged(sheetState, view);
    }
}
