/*
 * Scheduled by appendEntries. Holding the adapter lock, it copies the itemsById values into a new
 * list and passes that list, with the saved selection, to applyItems, which replaces the displayed
 * items, reapplies the selection and notifies the view.
 */
package com.calmetra.wmc.mediaexchange.ui;

import java.util.ArrayList;
import java.util.List;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Replace list
 */
class ReplaceListTask extends FragmentSafeRunnable
{
    /**
     * Adapter reference
     */
    final MediaExchangeAdapter adapter;

    /**
     * Selected item IDs to use when reloading the list
     */
    final List selectedIds;

    ReplaceListTask(MediaExchangeAdapter adapter, BaseFragment fragment, List selectedIds)
    {
        super(fragment);
        this.adapter = adapter;
        this.selectedIds = selectedIds;
    }

    @Override
    public void runOnFragment()
    {
        synchronized (adapter.lock)
        {
            adapter.applyItems(new ArrayList<>(adapter.itemsById.values()), selectedIds);
        }
    }
}
