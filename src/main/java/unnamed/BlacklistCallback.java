/*
 * Handles a UI event by showing the loading dialog of the stored report-contact fragment, then the
 * blocked-contact dialog for that fragment's peer, with a FinishOnUnblockListener built around
 * this callback.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListUtils;

/**
 * Class that handles Blacklist callbacks.
 */
class BlacklistCallback implements UiCallback {

    final ReportContactFragment mReportContactFragment;

    /**
     * Constructor
     *
     * @param reportContactFragment The report contact fragment
     */
    BlacklistCallback(@NonNull final ReportContactFragment reportContactFragment) {
        super();
        mReportContactFragment = reportContactFragment;
    }

    @Override
    public void handleUiEvent(@NonNull final BaseFragment fragment) {
        mReportContactFragment.showLoadingDialog();
        // The fragment passed to handleUiEvent is not used; the peer always comes from the
        // fragment given to the constructor.
        BlackListUtils.showBlockedContactDialog(mReportContactFragment.peer, new FinishOnUnblockListener(this));
    }
}
