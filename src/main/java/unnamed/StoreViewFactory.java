package unnamed;

import com.calmetra.wmc.store.ui.StoreFragment;

/**
 * Builds the store list row of a package. Only selfie sticker packages have a row view
 * (StickerStoreItem); other packages get none and the adapter leaves them out.
 */
public final class StoreViewFactory {

    private StoreViewFactory() {
    }

    public static BaseStoreView<? extends StickerPackage> create(StoreFragment fragment, StickerPackage item) {
        if (item instanceof SelfiePackage) {
            return new StickerStoreItem(fragment, (SelfiePackage) item);
        }
        return null;
    }
}
