/*
 * Runs against a StoreSearchFragment through FragmentSafeRunnable. It hides the loading view,
 * turns off load-more, replaces the adapter's store items with the given list and then refreshes
 * the empty state.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

/**
 * Hides the loading view of the {@link StoreSearchFragment} and replaces its list items.
 */
class GroupRefreshTask extends FragmentSafeRunnable {

    final StoreSearchFragment fragment;
    final List items;

    GroupRefreshTask(final StoreSearchFragment fragment, final BaseFragment baseFragment,
                     final List items) {
        super(baseFragment);
        this.fragment = fragment;

        this.items = items;
    }

    @Override
    public void runOnFragment() {
        fragment.loadingView.setVisibility(View.GONE);
        fragment.storeAdapter.setLoadMore(false);
        fragment.storeAdapter.replaceStoreItems(items, false);
        // Runs last so that the empty state reflects the newly replaced items.
        StoreSearchFragment.updateEmptyState(fragment);
    }
}
