package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Package of type SELFIE_STICKERS: the selfie stickers that its installer lays out. The list
 * starts empty rather than null.
 */
public class SelfiePackage extends StickerPackage {

    private List<Sticker> stickers;

    public SelfiePackage() {
        super(StickerPackage.PackageType.SELFIE_STICKERS);
        this.stickers = new ArrayList<Sticker>();
    }

    public void setStickers(List<Sticker> stickerList) {
        this.stickers = stickerList;
    }

    public List<Sticker> getStickers() {
        return this.stickers;
    }
}
