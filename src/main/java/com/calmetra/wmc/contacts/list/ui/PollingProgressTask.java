/*
 * Updates the contacts screen with capability polling progress in one of two ways. When the
 * fragment wants centered polling and the poll type is 1, it passes total and remaining to the
 * fragment's top or center progress handler, chosen by the favorite count. Otherwise it inflates
 * or reuses the polling container and fills in the progress wheel or the scanning text, or it
 * hides the container. Both paths end by refreshing the no-contacts visibility.
 */
package com.calmetra.wmc.contacts.list.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.UiLog;

/**
 * Wrapper class for polling progress task
 */
class PollingProgressTask extends FragmentSafeRunnable {

    final ContactsListFragment fragment;
    final int pollType;
    final long total;
    final long remaining;

    PollingProgressTask(ContactsListFragment fragment, BaseFragment ownerFragment, int pollType, long total, long remaining) {
        super(ownerFragment);
        this.fragment = fragment;
        this.pollType = pollType;
        this.total = total;
        this.remaining = remaining;
    }

    @Override
    public void runOnFragment() {
        if (fragment.getView() == null) {
            return;
        }

        // The account state is read once here and used by both branches.
        boolean isAccountEnabled = AccountManager.getInstance().isAccountEnabled(AccountManager.getInstance().getActiveAccount());
        int rcsFriends;
        if (fragment.showCenterPolling && pollType == 1) {
            UiLog.d(fragment.logTag, "onCapabilitiesPollingProgress | doRun | on capabilities polling progress, total: "
                    + total + " | remaining: " + remaining);
            rcsFriends = fragment.adapter != null ? fragment.adapter.countFavorites() : 0;
            UiLog.d(fragment.logTag, "onCapabilitiesPollingProgress | doRun | rcs count: " + rcsFriends);
            // With at least one favorite the top progress handler is used; zero, which includes a
            // null adapter, goes to the center handler.
            if (rcsFriends >= 1) {
                fragment.handleTopProgressUpdate(isAccountEnabled, total, remaining);
            } else {
                UiLog.d(fragment.logTag, "onCapabilitiesPollingProgress | doRun | show center progress");
                fragment.handleCenterProgressUpdate(isAccountEnabled, total, remaining);
            }
        } else {
            ViewStub viewStub = fragment.getView().findViewById(R.id.ll_polling_progress_container_stub);
            // A disabled account stores -1, so it falls into the hiding branch just like a
            // remaining count of 0.
            fragment.pollingRemaining = isAccountEnabled ? remaining : -1;
            if (fragment.pollingRemaining > 0) {
                // ViewStub.inflate replaces the stub in the layout, so on later runs the stub id
                // is no longer found and the lookup falls back to the whole fragment view.
                View view = viewStub != null ? viewStub.inflate() : fragment.getView();
                ProgressWheel pollProgress = view.findViewById(R.id.pw_polling_progress);
                if (pollType == 1) {
                    rcsFriends = fragment.adapter != null ? fragment.adapter.countFavorites() : 0;
                    long progress = total - remaining;
                    // For total 200 and remaining 50, progress is 150 and (150*100)/200 gives 75
                    // percent. The multiply is done first in long arithmetic, so integer division
                    // does not truncate the result to 0.
                    pollProgress.setProgress((int) ((progress * 100) / total), 100, rcsFriends);
                    pollProgress.setVisibility(View.VISIBLE);
                    fragment.showPollingText(fragment.getView(), rcsFriends, progress);
                } else if (pollType == 2) {
                    // Poll type 2 hides the wheel and shows only the rescanning text.
                    pollProgress.setVisibility(View.GONE);
                    TextView polledProgressText = fragment.getView().findViewById(R.id.tv_polling_progress_text);
                    polledProgressText.setVisibility(View.VISIBLE);
                    polledProgressText.setText(R.string.setting_rescan_addressbook_scanning);
                }
            } else if (viewStub == null) {
                fragment.getView().findViewById(R.id.ll_polling_progress_container).setVisibility(View.GONE);
            }
        }
        // Runs on every path that gets past the null-view check, so the empty-state view always
        // matches the latest polling state.
        fragment.updateNoContactsVisibility();
    }
}
