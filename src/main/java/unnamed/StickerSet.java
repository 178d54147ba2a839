/*
 * Sticker package of type STICKERS holding a list of stickers. The list starts empty, and
 * setStickers replaces it by reference.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class StickerSet extends StickerPackage{

    private List<Sticker> stickers;

    public StickerSet(){
        super(StickerPackage.PackageType.STICKERS);
        this.stickers = new ArrayList<Sticker>();
    }

    public void setStickers(List<Sticker> stickerList) {
        // Stores the given list itself, so a null argument, or later changes to the list, show up
        // in getStickers.
        this.stickers = stickerList;
    }

    public List<Sticker> getStickers(){
        return this.stickers;
    }
}
