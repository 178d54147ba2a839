/*
 * Table indexed by PackageType ordinal: STICKERS maps to 1, SELFIE_STICKERS to 2 and every other
 * type to 0. If a constant is missing, its NoSuchFieldError is caught and that slot stays 0.
 */
package com.calmetra.wmc.store;

import unnamed.StickerPackage;

class StickerTypeOrdinalMap {
    static final int[] $SwitchMap$unnamed$StickerPackage$PackageType = new int[StickerPackage.PackageType.values().length];

    static {
        try {
            $SwitchMap$unnamed$StickerPackage$PackageType[StickerPackage.PackageType.STICKERS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) { }

        try {
            $SwitchMap$unnamed$StickerPackage$PackageType[StickerPackage.PackageType.SELFIE_STICKERS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) { }
    }
}
