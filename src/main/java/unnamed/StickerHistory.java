package unnamed;

import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The favourite stickers chosen for quick share. They are kept in the default preferences as
 * sticker identifiers and turned back into stickers of the installed packages on first use.
 */
public class StickerHistory {

    private final List<Sticker> stickers = new CopyOnWriteArrayList<>();
    private boolean loaded = false;

    public List<Sticker> getStickers() {
        load();
        return new ArrayList<>(stickers);
    }

    public void setStickers(List<Sticker> favourites) {
        loaded = true;
        stickers.clear();
        Set<String> ids = new LinkedHashSet<>();
        if (favourites != null) {
            for (Sticker sticker : favourites) {
                if (sticker == null) {
                    continue;
                }
                stickers.add(sticker);
                ids.add(StoreUtils.getStickerIdentifier(sticker.getPackageId(), sticker.getLocalId()));
            }
        }
        PreferencesProvider.getDefaultPreferences().setQuickShareFavouriteStickers(ids);
    }

    /** True once at least one favourite sticker is set. */
    public boolean isInitialized() {
        load();
        return !stickers.isEmpty();
    }

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        Set<String> ids = PreferencesProvider.getDefaultPreferences().getQuickShareFavouriteStickers();
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            Sticker sticker = StoreManager.getInstance().getSticker(id);
            if (sticker != null) {
                stickers.add(sticker);
            }
        }
    }
}
