/*
 * Reacts to any peer selection result by asking the report contact fragment to run a
 * FinishActivityAction, unless that fragment's activity is no longer alive.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * The listener for peer selection
 */
class FinishOnUnblockListener implements PeerResultListener {

    final BlacklistCallback holder;

    FinishOnUnblockListener(final BlacklistCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(URI uri, boolean wasButtonPressed) {
        // The uri and button flag are ignored; only the activity's liveness decides.
        if (!CompatibilityUtils.isActivityAlive(holder.mReportContactFragment.getActivity())) {
            return;
        }

        BaseFragment fragment = holder.mReportContactFragment;
        fragment.runWhenReady(new FinishActivityAction(this, fragment));
    }

}
