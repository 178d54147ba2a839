/*
 * Waits for sticker packages to become installed. It then asks the owning settings chain to update
 * the favourite stickers adapter for the fragment it was created with.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.store.StoreManager;

import unnamed.PackageUpdateListener;
import unnamed.StickerPackage;

class StoreInstallListener implements PackageUpdateListener {
    final Fragment fragment;
    final BaseAdapter adapter;
    final StoreSettingsHandler owner;

    StoreInstallListener(StoreSettingsHandler storeSettingsHandler, Fragment fragment, BaseAdapter baseAdapter) {
        this.owner = storeSettingsHandler;
        this.fragment = fragment;
        this.adapter = baseAdapter;
    }

    @Override
    public void onPackageStateChanged(String packageId, StickerPackage.InstallState installState) {
        // Other install states are ignored. Installed and pending install both count, but only
        // when the store knows the package and the package reports itself available.
        if (installState == StickerPackage.InstallState.INSTALLED || installState == StickerPackage.InstallState.PENDING_INSTALL) {
            StickerPackage stickerPackage = StoreManager.getInstance().getStickerPackage(packageId);
            if (stickerPackage != null && stickerPackage.isAvailable()) {
                this.owner.owner.outer.runAdapterUpdate(this.fragment, this.adapter);
            }
        }
    }
}
