/*
 * Waits for a bottom sheet to be dismissed. It then detaches itself from the fragment's sheet
 * callbacks and places a call to the stored URI with the stored call type and position.
 */
package unnamed;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

final class BottomSheetActionCallback implements com.flipboard.bottomsheet.OnSheetDismissedListener {

    final BaseFragment fragment;
    final URI uri;
    final CallDefinitions.CallType callType;
    final int position;

    @Override
    public void onDismissed(BottomSheetLayout bottomSheetLayout) {
        // Detaches this callback from the sheet before the call is placed.
        BottomSheetUtils.removeSheetCallback(this.fragment.getFragmentManager(), this);
        // The call goes out only after dismissal, using the values captured when the callback was
        // built.
        CallUtils.AccountUtils.placeCallWithAccount(this.uri, this.callType, this.position);
    }

    BottomSheetActionCallback(BaseFragment fragment, URI uri, CallDefinitions.CallType callType,
                              int position) {
        this.fragment = fragment;
        this.uri = uri;
        this.callType = callType;
        this.position = position;
    }
}
