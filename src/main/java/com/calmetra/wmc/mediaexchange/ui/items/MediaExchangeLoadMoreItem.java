/*
 * Marker entry placed where more history is to be fetched. Binding it only queues a
 * LoadMoreRunnable on the background executor.
 */
package com.calmetra.wmc.mediaexchange.ui.items;

import com.calmetra.wmc.mediaexchange.ui.MediaExchangeItemListener;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeViewHolder;
import com.calmetra.wmc.threads.BackgroundExecutor;

public class MediaExchangeLoadMoreItem extends MediaExchangeBaseItem {

    @Override
    public int getViewType() {
        return ViewTypes.VIEW_TYPE_LOAD_MORE;
    }

    @Override
    public void onBindViewHolder(MediaExchangeViewHolder holder, MediaExchangeItemListener listener) {
        // Runs on every bind and leaves the holder untouched.
        BackgroundExecutor.getInstance().execute(new LoadMoreRunnable(this, listener));
    }
}
