package unnamed;

/**
 * Told when the install state of a store package changes.
 */
public interface PackageUpdateListener {
    void onPackageStateChanged(String packageId, StickerPackage.InstallState state);
}
