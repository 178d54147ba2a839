// Stand-in for com.flipboard:bottomsheet-core (built on the old support library): told when the sheet of a BottomSheetLayout is dismissed.
package com.flipboard.bottomsheet;

public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
