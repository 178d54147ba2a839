package unnamed;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * "No" of the call-with-another-account dialog: once the sheet is gone, offers the native dialer
 * for the account that could not place the call.
 */
final class NativeDialFragment implements com.flipboard.bottomsheet.OnSheetDismissedListener {

    final BaseFragment fragment;
    final URI uri;
    final int accountType;

    NativeDialFragment(BaseFragment fragment, URI uri, int accountType) {
        this.fragment = fragment;
        this.uri = uri;
        this.accountType = accountType;
    }

    @Override
    public void onDismissed(BottomSheetLayout bottomSheetLayout) {
        BottomSheetUtils.removeSheetCallback(this.fragment.getFragmentManager(), this);
        // The native dialer handles voice and video types alike.
        CallUtils.AccountUtils.showNativeDialerSuggestion(accountType, uri,
                CallDefinitions.CallType.CALLTYPE_VOICE);
    }
}
