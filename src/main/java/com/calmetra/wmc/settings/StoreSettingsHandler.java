/*
 * Binds the favourite stickers row: a click opens the favourite stickers picker, and selectability
 * follows the store's favourites. While there are no favourites, a StoreInstallListener is
 * registered with the store to update the row once a package installs. The listener is kept in the
 * owner's favouriteStickers map under the PackageUpdateListener class key, which lets later calls
 * find and remove it.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.utils.IntentCreator;

import java.util.List;

import unnamed.PackageUpdateListener;
import unnamed.Sticker;
import unnamed.TextStyle;

class StoreSettingsHandler extends TextStyle.ItemBinder {
    final FavouriteStickersRowFactory owner;

    StoreSettingsHandler(FavouriteStickersRowFactory chatFavouriteStickersBuilder) {
        super();
        this.owner = chatFavouriteStickersBuilder;
    }

    @Override
    protected void bindContent(Fragment fragment, BaseAdapter baseAdapter, TextStyle textStyle) {
        // Without a fragment there is nothing to start the picker from, so nothing happens.
        if (fragment != null) {
            fragment.startActivity(IntentCreator.StoreIntents.favouriteStickersPicker(fragment.getContext()));
        }
    }

    /**
     * A null list means not selectable. An empty list is selectable only while favourites can
     * still be added (the store has stickers). Any favourite makes the row always selectable.
     */
    @Override
    public boolean isSelectable() {
        List<Sticker> favourites = StoreManager.getInstance().getFavouriteStickers();
        if (favourites == null) {
            return false;
        }
        if (favourites.isEmpty()) {
            return StoreManager.getInstance().hasStickers();
        }
        return true;
    }

    @Override
    public void onClicked() {
        // Unregisters the stored install listener from the store and empties the map, leaving
        // nothing to remove on the next call.
        if (owner.favouriteStickers.get(PackageUpdateListener.class) != null) {
            StoreManager.getInstance().removePackageUpdateListener((PackageUpdateListener) owner.favouriteStickers.get(PackageUpdateListener.class));
            owner.favouriteStickers.clear();
        }
    }

    @Override
    public void onUnbind(Fragment fragment, BaseAdapter adapter) {
        List<Sticker> favourites = StoreManager.getInstance().getFavouriteStickers();
        // Wait for a sticker package to be installed while there are no favourites yet
        if (favourites == null || favourites.isEmpty()) {
            // Any earlier listener is removed before a new one is stored, so repeated unbinds keep
            // at most one listener registered through this map.
            if (owner.favouriteStickers.get(PackageUpdateListener.class) != null) {
                StoreManager.getInstance().removePackageUpdateListener((PackageUpdateListener) owner.favouriteStickers.get(PackageUpdateListener.class));
            }
            StoreInstallListener listener = new StoreInstallListener(this, fragment, adapter);
            owner.favouriteStickers.put(PackageUpdateListener.class, listener);
            StoreManager.getInstance().addPackageUpdateListener(listener);
        }
    }
}
