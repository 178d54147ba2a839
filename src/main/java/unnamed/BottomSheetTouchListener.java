/*
 * Dismisses the owning fragment's bottom sheet when a touch ends, on up or cancel, while the sheet
 * is only peeked. It returns false on every path, so the touch is never consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.flipboard.bottomsheet.BottomSheetLayout;

class BottomSheetTouchListener implements View.OnTouchListener {

    final BottomSheetFragment owner;

    BottomSheetTouchListener(BottomSheetFragment bottomSheetFragment) {
        owner = bottomSheetFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();

        if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP) {
            return false;
        }

        if (owner.sheetLayout.getState() != BottomSheetLayout.State.PEEKED) {
            return false;
        }

        owner.sheetLayout.dismissSheet();
        return false;
    }
}
