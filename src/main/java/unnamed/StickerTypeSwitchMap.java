/*
 * Maps each sticker type's ordinal to a case number for switch statements, e.g. STICKERS to 1;
 * unmapped types stay 0, and a missing enum constant is skipped rather than failing class load.
 */
package unnamed;

class StickerTypeSwitchMap {
    static final int[] $SwitchMap$unnamed$StickerCatalog$Type = new int[StickerCatalog.Type.values().length];

    static {
        try {
            $SwitchMap$unnamed$StickerCatalog$Type[StickerCatalog.Type.STICKERS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$StickerCatalog$Type[StickerCatalog.Type.SELFIE_STICKERS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
