package unnamed;

/**
 * Removes an installed package from the store: the listener marks it uninstalling, its installer
 * deletes its files, then the listener is told it is gone.
 */
public class UninstallTask extends IdentifiedTask {

    private final StickerPackage pkg;
    private final Listener listener;

    public UninstallTask(StickerPackage pkg, Listener listener) {
        this.pkg = pkg;
        this.listener = listener;
    }

    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    protected void execute() {
        listener.markUninstalling(pkg);
        BasePackageInstaller installer = PackageInstallerFactory.createInstaller(this, pkg);
        if (installer != null) {
            installer.unload(pkg);
        }
        listener.onPackageRemoved(pkg);
    }

    public interface Listener {
        void markUninstalling(StickerPackage pkg);

        void onPackageRemoved(StickerPackage pkg);
    }
}
