package unnamed;

import java.util.List;

/**
 * The stickers of one package, shown as the single child row of the package in the favourite
 * stickers picker.
 */
public class StickerGroup {

    private final List<Sticker> stickers;

    public StickerGroup(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }
}
