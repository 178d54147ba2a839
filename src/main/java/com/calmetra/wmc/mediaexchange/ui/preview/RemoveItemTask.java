/*
 * Removes a page from the preview fragment's adapter when the task runs. If no page remains, the
 * activity is finished. Otherwise the current page becomes the same index, or the one before it
 * when the last page was removed, and the pager is rebuilt. For example, with three pages,
 * removing index 2 leaves two, so index 1 becomes current.
 */
package com.calmetra.wmc.mediaexchange.ui.preview;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RemoveItemTask extends FragmentSafeRunnable {

    final MediaExchangePreviewFragment fragment;
    final int position;

    RemoveItemTask(MediaExchangePreviewFragment fragment, BaseFragment host, int position) {
        super(host);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void runOnFragment() {
        fragment.pagerAdapter.removeItem(position);
        if (fragment.pagerAdapter.getCount() == 0) {
            fragment.getActivity().finish();
            return;
        }

        if (position < fragment.pagerAdapter.getCount()) {
            fragment.currentPosition = position;
        } else {
            fragment.currentPosition = position - 1;
        }

        fragment.currentPosition = position < fragment.pagerAdapter.getCount() ? position : position - 1;
        // The id and type are refreshed from the adapter so the menus match the new page.
        fragment.currentItemId = fragment.pagerAdapter.getEntryId(fragment.currentPosition);
        fragment.currentItemType = fragment.pagerAdapter.getItemType(fragment.currentPosition);
        fragment.showItems(fragment.pagerAdapter.getItems());
    }

}
