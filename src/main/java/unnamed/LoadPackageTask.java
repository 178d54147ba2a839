package unnamed;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Class responsible for initialize the preparation of a package
 */
public class LoadPackageTask extends IdentifiedTask
{
    /**
     * Log tag shared by every warning and debug line in this task.
     */
    private static String TAG = "LoadPackageTask";

    /**
     * The package as requested. Failure callbacks always report this object, even when a parsed
     * copy exists.
     */
    private StickerPackage pkg;
    private boolean online;
    private boolean autoInstall;
    private LoadPackageTask.Listener callback;

    /**
     * Class constructor
     *
     * @param pkg The package to be loaded
     * @param online Whether the app is on online or not
     * @param autoInstall Whether the package should be installed
     * @param callback The callback for listening package ready events
     */
    public LoadPackageTask(StickerPackage pkg, boolean online, boolean autoInstall, LoadPackageTask.Listener callback)
    {
        this.pkg = pkg;
        this.online = online;
        this.autoInstall = autoInstall;
        this.callback = callback;
    }

    /**
     * Loads and parses the data of the package. The package must exist on the local directory
     *
     * @param parser The package parser
     * @param localPackage The local package
     * @param updated Whether the package was updated or not
     */
    private void loadPackage(ProductXmlParser<? extends StickerPackage> parser, StickerPackage localPackage,
                             boolean updated)
    {
        // Install the preview set
        if (!installPreview(pkg)) {
            callback.onPackageFailed(pkg);
            return;
        }

        // Parse the xml file and build the local package object
        final FileStorePath xmlPath = StoreUtils.getPackageXmlPath(pkg.getPackageId(), false);
        try {
            // A null result and any exception are both reported as a failure of the requested
            // package.
            StickerPackage parsedPackage = parser.createProduct(xmlPath);
            if (parsedPackage == null) {
                callback.onPackageFailed(pkg);
                return;
            }

            // The preloaded flag comes from the local copy, so a freshly parsed package keeps it.
            if (localPackage != null && localPackage.isPreloaded()) {
                parsedPackage.setPreloaded(true);
            }

            if (isVendingSupported(parsedPackage)) {
                callback.onPackageReady(parsedPackage, false, autoInstall);
                // Updated is sent after ready, so listeners already know the package when the
                // update arrives.
                if (updated) {
                    callback.onPackageUpdated(parsedPackage);
                }
            }
        } catch (Exception e) {
            callback.onPackageFailed(pkg);
        }
    }

    /**
     * Method responsible to verify if vending is supported for the given package
     *
     * @param parsedPackage The package related with this operation
     * @return {@code true} Vending supported, {@code false} otherwise
     */
    private boolean isVendingSupported(StickerPackage parsedPackage)
    {
        if (parsedPackage.isMandatory())
        {
            return true;
        }
        else
        {
            UiLog.warnMessage(TAG, "retrievePackagePrice | Vending not supported. Discarding package.");
            callback.onPackageFailed(pkg);
            return false;
        }
    }

    @Override
    public void execute()
    {
        // A package without a link has nothing to fetch. It is reported ready at once, with
        // inProgress set to true.
        if (StoreUtils.hasNoLink(pkg)) {
            callback.onPackageReady(pkg, true, autoInstall);
            return;
        }

        // Get the parser according with the package type
        final ProductXmlParser parser = PackageParserFactory.parserForType(pkg.getType());
        if (parser == null) {
            UiLog.warnMessage(TAG, "execute | Invalid parser");
            callback.onPackageFailed(pkg);
            return;
        }

        // Check if there's this package already on the local storage.
        // If it exists get it's local xml file
        final StickerPackage existingPackage = getExistingPackage(parser);

        // Only this combination compares versions and may parse the xml again. Every other
        // combination uses the local copy as it is, or skips the package.
        if (!online && autoInstall) {
            if (hasLocalFile(existingPackage)) {
                UiLog.debug(TAG, "Existing package is still valid");

                // In case the package is already installed then check if the version is the latest
                if (pkg.getVersion() == existingPackage.getVersion())
                {
                    if (isVendingSupported(existingPackage))
                    {
                        callback.onPackageReady(existingPackage, false, autoInstall);
                    }
                }
                else
                {
                    // Check if the package was saved in the preferences
                    // If it was with a different version it is reported as updated
                    Map<String, Integer> verMap = PreferencesProvider.getDefaultPreferences().getPackageVersions();
                    // The containsKey guard keeps get from returning null for an unknown id before
                    // intValue is called. A package never saved in the preferences is not reported
                    // as updated.
                    boolean isSavedWithOtherVersion = verMap.containsKey(pkg.getPackageId()) &&
                            pkg.getVersion() != verMap.get(pkg.getPackageId()).intValue();

                    loadPackage(parser, existingPackage, isSavedWithOtherVersion);
                }
            } else {
                loadPackage(parser, existingPackage, false);
            }
        } else {
            UiLog.debug(TAG, "Loading package in offline mode: " + pkg.getPackageId());
            // Check if the local package exists of not
            if (!hasLocalFile(existingPackage))
            {
                UiLog.debug(TAG, "Skipping package: " + pkg.getPackageId());
                // No callback is made here, so the listener hears nothing about a skipped package.
                return;
            }

            if (isVendingSupported(existingPackage))
            {
                callback.onPackageReady(existingPackage, false, autoInstall);
            }
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }

        // An exact class match is used rather than instanceof, so a subclass is never equal to
        // this class.
        if (LoadPackageTask.class != obj.getClass())
        {
            return false;
        }

        LoadPackageTask other = (LoadPackageTask) obj;
        // Equality depends only on the package. Two tasks for an equal package are equal whatever
        // their flags or callbacks.
        if (pkg == null)
        {
            if (other.pkg != null)
            {
                return false;
            }
        }
        else if (!pkg.equals(other.pkg))
        {
            return false;
        }

        return true;
    }

    @Override
    public boolean isSilent()
    {
        return pkg.isDeprecated();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses the same field as equals. With a null package the result is 31 * 1 + 0 = 31.
        result = prime * result + ((pkg == null) ? 0 : pkg.hashCode());
        return result;
    }

    /**
     * Gets the local package instance. It will load and parse the existing xml.
     *
     * @param parser The package parser
     * @return The existing package. Can be {@code null} if this package does not exist in the local storage
     */
    private StickerPackage getExistingPackage(ProductXmlParser<? extends StickerPackage> parser)
    {
        // Get the path of the xml file
        final FileStorePath localPackagePath = StoreUtils.getPackageXmlPath(pkg.getPackageId(), false);
        UiLog.debug(TAG, "Loading the existing package. File: " + FileStore.fullpath(localPackagePath));

        if (FileStore.exists(localPackagePath))
        {
            try
            {
                return parser.createProduct(localPackagePath);
            }
            catch (XmlPullParserException xmlEx)
            {
                UiLog.warnMessage(TAG, "getExistingPackage | Error parsing package. " +
                        "XmlPullParserException |  reason=" + xmlEx.getLocalizedMessage());
                callback.onPackageFailed(pkg);
            }
            catch (IOException ioEx)
            {
                UiLog.warnMessage(TAG, "getExistingPackage | Error parsing package. " +
                        "IOException | reason=" + ioEx.getMessage());
                callback.onPackageFailed(pkg);
            }
        }
        else
        {
            UiLog.debug(TAG, "Package file does not exist on the local storage");
        }

        return null;
    }

    /**
     * Install the preview set of the package
     *
     * @param sp The sticker package instance
     * @return {@code true} The preview was successfully installed or is already installed
     * {@code false} In case of error
     */
    private boolean installPreview(final StickerPackage sp)
    {

        final BasePackageInstaller packageInstaller = PackageInstallerFactory.createInstaller(this, sp);
        if (packageInstaller == null)
        {
            UiLog.warnMessage(TAG, "installPreview | Invalid package downloader. Null packageInstaller");
            return false;
        }

        // The true argument is passed along to isReadyToLoad together with the package.
        return packageInstaller.isReadyToLoad(sp, true);
    }

    /**
     * Verifies if the given package has the local xml file
     *
     * @param sp The sticker package instance
     * @return {@code true} In case the file exists, {@code false} otherwise
     */
    private boolean hasLocalFile(StickerPackage sp)
    {
        if (sp != null)
        {
            // The path combines the package id of sp with the xml path of the requested package.
            final FileStorePath localPackagePath = StoreUtils.resolvePath(sp.getPackageId(),
                    StoreUtils.getPackageXmlPath(pkg.getPackageId(), false), false);

            return FileStore.exists(localPackagePath);
        }

        return false;
    }

    @Override
    public int getPriority()
    {
        // Fixed priority value for every instance of this task.
        return 2;
    }

    public interface Listener
    {
        void onPackageReady(StickerPackage pkg, boolean inProgress, boolean autoInstall);
        void onPackageFailed(StickerPackage pkg);
        void onPackageUpdated(StickerPackage pkg);
    }
}
