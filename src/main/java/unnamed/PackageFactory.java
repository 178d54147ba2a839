package unnamed;

public abstract class PackageFactory {

    /**
     * Create a package based on package type
     *
     * @param packageType Package type
     * @return Package instance
     */
    public static StickerPackage create(StickerPackage.PackageType packageType) {
        // A null packageType throws NullPointerException at the switch.
        switch (packageType) {
            case STICKERS:
                return new StickerSet();
            case SELFIE_STICKERS:
                return new SelfiePackage();
        }
        // Any type other than these two returns null, and callers must handle it.
        UiLog.warnMessage("PackageFactory", "makePackage | Unsupported package type. |  type=" + packageType);
        return null;
    }

}
