package unnamed;

/**
 * Told when the list of store packages changes.
 */
public interface PackageListener {
    void onPackagesChanged();
}
