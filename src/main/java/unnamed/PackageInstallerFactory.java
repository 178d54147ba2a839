package unnamed;

/**
 * Factory class for creating package installer objects based on the type of the passed package.
 */
public abstract class PackageInstallerFactory {

    /**
     * Creates the installer for a given sticker package.
     *
     * @param task           The task to which this installer is attached to.
     * @param stickerPackage The sticker package to install.
     *
     * @return An installer for the given package, or null if the package is null or its type is not supported.
     */
    public static BasePackageInstaller createInstaller(IdentifiedTask task, StickerPackage stickerPackage) {
        // A null package gives null, as do unsupported types, so callers must check the result.
        if (stickerPackage == null) {
            return null;
        }
        // Only STICKERS and SELFIE_STICKERS get an installer. Each call creates a new one bound to
        // the given task.
        switch (stickerPackage.getType()) {
            case STICKERS:
                return new StickerPackageInstaller(task);

            case SELFIE_STICKERS:
                return new SelfieStickerPackageInstaller(task);

            default:
                // The unsupported type is logged before null is returned.
                UiLog.warnMessage("PackageInstallerFactory",
                        "makeInstaller | Unsupported package type. | type=" + stickerPackage.getType());
                return null;
        }
    }
}
