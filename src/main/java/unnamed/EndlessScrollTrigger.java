/*
 * Scroll listener that asks the host list fragment to load more items as scrolling nears the end;
 * nearing the start does nothing.
 */
package unnamed;

import com.calmetra.wmc.components.recyclerview.ThresholdScrollListener;

class EndlessScrollTrigger extends ThresholdScrollListener {

    final ItemListFragment host;

    EndlessScrollTrigger(ItemListFragment host, int visibleThreshold, int startThreshold) {
        super(visibleThreshold, startThreshold);
        this.host = host;
    }

    @Override
    public void onNearStart() {
        // nothing to do
    }

    @Override
    public void onNearEnd() {
        // Runs only when the adapter has more data and its load-more flag is not already set, so
        // repeated near-end events do not start a second load. The loading position is the last
        // index after the flag is set.
        if (host.adapter.hasMore() && !host.adapter.hasLoadMore()) {
            host.adapter.setLoadMore(true);
            host.setLoading(host.adapter.getItemCount() - 1);
        }
    }
}
