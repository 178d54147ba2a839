/*
 * Delivers YouTube search results to the picker fragment through FragmentSafeRunnable. It hides
 * the loading view, then either fills the adapter or shows the empty view.
 */
package com.calmetra.wmc.social;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

class SearchResultsTask extends FragmentSafeRunnable {

    final YoutubePickerFragment fragment;
    final List results;

    SearchResultsTask(YoutubePickerFragment fragment, BaseFragment baseFragment, List results) {
        super(baseFragment);
        this.fragment = fragment;
        this.results = results;
    }

    @Override
    public void runOnFragment() {
        fragment.loadingView.setVisibility(View.GONE);

        // A missing adapter, a null list or an empty list all end with the empty view shown; the
        // adapter's previous items are left as they were.
        if (fragment.adapter == null || results == null || results.isEmpty()) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            return;
        }

        fragment.adapter.setItems(results);
        fragment.emptyView.setVisibility(View.GONE);
    }
}
