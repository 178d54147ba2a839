/*
 * Runs one sticker package installation as a task and reports the outcome to a listener. execute
 * checks connectivity, signals onInstallStart, downloads the package XML to a fixed temporary
 * path, and parses it with a parser chosen by the package type. It then rejects unavailable,
 * expired or non-mandatory packages, copies the XML into the store, and hands the parsed package
 * to an installer from the factory. A finally block deletes the temporary file whatever the
 * outcome. Tasks compare and hash by their package alone.
 */
package unnamed;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.store.StoreException;
import com.calmetra.wmc.store.StoreUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Downloads the package XML to a temporary file, parses and checks it, copies it into the store,
 * then installs it. After the connectivity check, every return path in execute reports through
 * onInstallFailure or onInstallSuccess.
 */
public class PackageInstallTask extends IdentifiedTask
{
    protected static String tag = "InstallPackageTask";
    /**
     * The package as requested: failure callbacks report this object, while success reports the
     * package parsed from the downloaded XML.
     */
    private StickerPackage pkg;
    private Map<String, String> requestParams;
    private PackageInstallListener callback;
    private ValueListener options;

    public PackageInstallTask(StickerPackage pkg, Map<String, String> requestParams, PackageInstallListener callback, ValueListener options) {
        this.pkg = pkg;
        this.requestParams = requestParams;
        this.callback = callback;
        this.options = options;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Failure is reported here only when isRunning is false; while execute runs, cancel adds
        // no callback of its own.
        if (!isRunning()) {
            this.callback.onInstallFailure(this.getId(), this.pkg);
        }
    }

    @Override
    public void execute() {
        // Offline failure happens before onInstallStart, so a listener can get onInstallFailure with no
        // onInstallStart before it.
        if (!NetworkObserver.get().isConnected()) {
            this.callback.onInstallFailure(this.getId(), this.pkg);
            return;
        }

        this.callback.onInstallStart(this.pkg);
        // Stays null until the path is built, so the finally block skips deletion if
        // getTemporaryFilesPath throws first.
        String tempPackageLocation = null;

        // Each caught failure below ends the task with onInstallFailure; an unchecked exception
        // leaves execute with no callback, though the finally block still deletes the file.
        try {
            UiLog.debug(tag, "Downloading the package data from server");

            tempPackageLocation = StorageManager.getInstance().getTemporaryFilesPath() + "/temp_package.xml";

            try {
                StoreUtils.downloadXmlToFile(this.pkg.getUrl(), tempPackageLocation, this.requestParams);
            } catch (StoreException d) {
                UiLog.errorMessage(tag, "execute | Error downloading package. DownloadException | reason=" + d.getLocalizedMessage());
                this.callback.onInstallFailure(this.getId(), this.pkg);
                return;
            } catch (FileNotFoundException f) {
                UiLog.errorMessage(tag, "execute | Error downloading package. FileNotFoundException | reason=" + f.getLocalizedMessage());
                this.callback.onInstallFailure(this.getId(), this.pkg);
                return;
            }

            FileStorePath tempPackagePath = new FileStorePath(tempPackageLocation, FileStorePath.View.ORIGINAL);
            // The parser is picked from the requested package's type, not from the downloaded
            // content.
            ProductXmlParser<? extends StickerPackage> parser = PackageParserFactory.parserForType(this.pkg.getType());

            StickerPackage xml_pkg;
            try {
                xml_pkg = parser.createProduct(tempPackagePath);
            } catch (XmlPullParserException x) {
                UiLog.errorMessage(tag, "execute | Error parsing package. XmlPullParserException. | " + " reason=" + x.getLocalizedMessage());
                this.callback.onInstallFailure(this.getId(), this.pkg);
                return;
            } catch (IOException i) {
                UiLog.errorMessage(tag, "execute | Error parsing package. IOException | reason=" + i.getLocalizedMessage());
                this.callback.onInstallFailure(this.getId(), this.pkg);
                return;
            }

            // A null result from the parser means the XML yielded no package; it is treated as a
            // failure, not as an exception.
            if (xml_pkg == null) {
                UiLog.errorMessage(tag, "execute | Skipping package. | " + " id=" + this.pkg.getPackageId());
                this.callback.onInstallFailure(this.getId(), this.pkg);
                return;
            }

            // Checked on the parsed package, not the requested one, so the downloaded data
            // decides.
            if (!xml_pkg.isAvailable() || StoreUtils.isExpired(xml_pkg)) {
                UiLog.debug(tag, "Skipping package: " + xml_pkg.getPackageId());
                this.callback.onInstallFailure(this.getId(), this.pkg);
                return;
            }
            // Only packages whose isMandatory is true go on; any other is rejected.
            if (!xml_pkg.isMandatory()) {
                UiLog.errorMessage(tag, "execute | Vending not supported. Discarding package");
                this.callback.onInstallFailure(this.getId(), this.pkg);
                return;
            }
            FileStorePath path = StoreUtils.getPackageXmlPath(this.pkg.getPackageId(), false);
            try {
                // The copy happens before installation, so the stored XML is already in place when
                // installPackage runs, whether or not it succeeds.
                StoreUtils.copyFileToStore(path, tempPackageLocation);
            } catch (StoreException d) {
                UiLog.errorMessage(tag, "execute | Error downloading package. DownloadException| reason=" + d.getLocalizedMessage());
                this.callback.onInstallFailure(this.getId(), this.pkg);
                return;
            } catch (FileNotFoundException f) {
                UiLog.errorMessage(tag, "execute | Error downloading package. FileNotFoundException | reason=" + f.getLocalizedMessage());
                this.callback.onInstallFailure(this.getId(), this.pkg);
                return;
            }

            BasePackageInstaller installer = PackageInstallerFactory.createInstaller(this, xml_pkg);
            if (installer == null) {
                UiLog.errorMessage(tag, "execute | Invalid package downloader");
                this.callback.onInstallFailure(this.getId(), this.pkg);
                return;
            }
            // On a false result, loadPackage is called with the parsed package before the failure
            // is reported.
            if (!installer.installPackage(xml_pkg, true, this.options)) {
                UiLog.errorMessage(tag, "execute | Failed downloading a package. Reverting");
                installer.loadPackage(xml_pkg);
                this.callback.onInstallFailure(this.getId(), this.pkg);
                return;
            }
            // Success reports the parsed package, which can differ from the requested pkg field.
            this.callback.onInstallSuccess(this.getId(), xml_pkg);
        } finally {
            if (tempPackageLocation != null) {
                UiLog.debug(tag, "Deleting temporary package file");
                // The result of delete is not checked.
                new File(tempPackageLocation).delete();
            }
        }
    }

    @Override
    public int getPriority() {
        // Constant priority, so every install task ranks the same.
        return 0;
    }

    @Override
    public int hashCode() {
        // Only pkg contributes: a null package gives 31*1+0 = 31, otherwise 31 + pkg.hashCode().
        int prime = 31;
        int result = 1;
        result = prime * result + (this.pkg == null ? 0 : this.pkg.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a PackageInstallTask.
        if (PackageInstallTask.class != obj.getClass()) {
            return false;
        }
        PackageInstallTask other = (PackageInstallTask) obj;
        // Two null pkg fields count as equal; otherwise pkg.equals decides, which matches
        // hashCode.
        if (this.pkg == null) {
            if (other.pkg != null) {
                return false;
            }
        }
        else if (!this.pkg.equals(other.pkg)) {
            return false;
        }
        return true;
    }

    /**
     * Callbacks for one install; onInstallStart carries no task id, unlike the two outcome
     * callbacks.
     */
    public interface PackageInstallListener
    {
        void onInstallStart(StickerPackage pkg);
        void onInstallSuccess(int taskId, StickerPackage pkg);
        void onInstallFailure(int taskId, StickerPackage pkg);
    }
}
