package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Package of type SELFIE_STICKERS: the selfie stickers that its installer lays out. The list
 * starts empty rather than null.
 */
public class SelfiePackage extends StickerPackage {

    private List<SelfieSticker> stickers;

    public SelfiePackage() {
        super(StickerPackage.PackageType.SELFIE_STICKERS);
        this.stickers = new ArrayList<SelfieSticker>();
    }

    public void setStickers(List<SelfieSticker> stickerList) {
        this.stickers = stickerList;
    }

    public List<SelfieSticker> getStickers() {
        return this.stickers;
    }
}
