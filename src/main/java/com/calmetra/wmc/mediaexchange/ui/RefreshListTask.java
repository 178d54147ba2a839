/*
 * Runnable scheduled by removeEntries through runWhenReady. It hands the adapter's itemsById
 * values to applyItems with no selection, so the displayed list is rebuilt and existing selected
 * flags stay as they are.
 */
package com.calmetra.wmc.mediaexchange.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Task that refreshes the list of MediaExchangeItems
 */
class RefreshListTask extends FragmentSafeRunnable
{
    /**
     * Adapter reference
     */
    final MediaExchangeAdapter adapter;

    RefreshListTask(MediaExchangeAdapter adapter, BaseFragment fragment)
    {
        super(fragment);
        this.adapter = adapter;
    }

    @Override
    public void runOnFragment()
    {
        adapter.applyItems(adapter.itemsById.values(), null);
    }
}
