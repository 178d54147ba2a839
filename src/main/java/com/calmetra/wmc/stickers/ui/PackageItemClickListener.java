/*
 * Handles taps in the installed-packages list: the trailing row of view type 1 opens the store,
 * and any other row opens the sticker picker for that package, at most once per resume of the
 * fragment.
 */
package com.calmetra.wmc.stickers.ui;

import android.view.View;
import android.widget.AdapterView;

import com.calmetra.wmc.utils.ActivityLauncher;

import unnamed.StickerPackage;

class PackageItemClickListener implements AdapterView.OnItemClickListener {

    final StickerPackagesListFragment fragment;

    PackageItemClickListener(StickerPackagesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int viewType = fragment.packagesAdapter.getItemViewType(position);
        // View type 1 is the store row that StickerPackagesAdapter adds after the packages when
        // the user is logged in.
        if (viewType == 1) {
            //get more item
            ActivityLauncher.openZones(fragment);
        } else {
            if (!fragment.pendingSelection) {
                //ignore selection since fragment hasn't refreshed the stickers list yet
                return;
            }
            // Cleared before launching, so a second quick tap does nothing until onResume sets the
            // flag again.
            fragment.pendingSelection = false;

            StickerPackage sticker = fragment.packagesAdapter.getItem(position);
            ActivityLauncher.openForNumber(fragment, sticker.getPackageId());
        }
    }
}
