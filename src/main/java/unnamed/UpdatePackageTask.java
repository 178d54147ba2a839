/*
 * Updates one sticker package by downloading its XML, parsing it, backing up the current package
 * directory, replacing the stored XML and running an installer, then reports the outcome to a
 * PackageUpdateListener. After the backup is taken, each failure renames the backup back into
 * place before reporting, and success deletes the backup. The downloaded XML sits in a fixed
 * temporary file that the finally block removes. Two tasks are equal when their packages are
 * equal.
 */
package unnamed;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.store.RequestHeaders;
import com.calmetra.wmc.store.StoreException;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.utils.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class UpdatePackageTask extends IdentifiedTask {

    /**
     * Current package; failures report it, while success reports the newly parsed one.
     */
    private StickerPackage pkg;
    private PackageUpdateListener listener;
    /**
     * Passed unchanged to installPackage.
     */
    private ValueListener options;

    public UpdatePackageTask(StickerPackage pkg, PackageUpdateListener listener, ValueListener options) {
        this.pkg = pkg;
        this.listener = listener;
        this.options = options;
    }

    @Override
    public void cancel() {
        super.cancel();

        // A running task leaves reporting to execute; only a task cancelled before it runs reports
        // failure here.
        if(!isRunning()) {
            listener.onFailure(getId(), pkg);
        }
    }

    @Override
    public void execute() {
        // If no internet connection is available, abort.
        if(!NetworkObserver.get().isConnected()) {
            // Failure is reported without onStart, so listeners can receive onFailure without a
            // preceding onStart.
            listener.onFailure(getId(), pkg);
            return;
        }

        listener.onStart(pkg);

        // Get the appropriate parser.
        String xmlPath = null;
        try {
            // Each package type needs its own parser; an unknown type yields null and fails before
            // any download.
            ProductXmlParser parser = PackageParserFactory.parserForType(pkg.getType());
            if(parser == null) {
                UiLog.warnMessage("UpdatePackageTask", "execute | Invalid parser.");
                listener.onFailure(getId(), pkg);
                return;
            }

            // Prepare store headers.
            Map<String, String> headers = RequestHeaders.getRequestHeaders();

            // Download the latest XML.
            UiLog.debug("UpdatePackageTask", "Downloading the package data from server");
            // Every task writes to this same file name inside the temporary files directory.
            xmlPath = StorageManager.getInstance().getTemporaryFilesPath()
                    + "/temp_package.xml";

            try {
                StoreUtils.downloadXmlToFile(pkg.getUrl(), xmlPath, headers);
            } catch (StoreException e) {
                UiLog.errorMessage("UpdatePackageTask", "Error downloading package: " + e.getMessage());
                listener.onFailure(getId(), pkg);
                return;
            } catch (FileNotFoundException e) {
                UiLog.errorMessage("UpdatePackageTask", "Error downloading package: " + e.getMessage());
                listener.onFailure(getId(), pkg);
                return;
            }

            // Parse the latest pkg information.
            StickerPackage newPkg = null;
            try {
                newPkg = parser.createProduct(new FileStorePath(
                        xmlPath, FileStorePath.View.ORIGINAL));

                // A null product means the XML described no usable package; nothing on disk has
                // changed yet, so no restore is needed.
                if(newPkg == null) {
                    UiLog.warnMessage("UpdatePackageTask", "execute | Skipping package. | id=" + pkg.getPackageId());
                    listener.onFailure(getId(), pkg);
                    return;
                }
            } catch (XmlPullParserException e) {
                UiLog.warnMessage("UpdatePackageTask", "execute | Error parsing package. XmlPullParserException | "
                        + " reason=" + e.getLocalizedMessage());
                listener.onFailure(getId(), pkg);
                return;
            } catch (IOException e) {
                UiLog.warnMessage("UpdatePackageTask", "execute | Error parsing package. IOException | reason=" + e.getLocalizedMessage());
                listener.onFailure(getId(), pkg);
                return;
            }

            // Abort if the package price is not available.
            if(!newPkg.isMandatory()) {
                UiLog.warnMessage("UpdatePackageTask", "execute | Price is not available.");
                listener.onFailure(getId(), pkg);
                return;
            }

            // Create package backup.
            // In case of failure to update, the backup is restored
            // and the package is ready to use as before.
            UiLog.trace("UpdatePackageTask", "Creating a backup of the current package files");
            String temporaryStorePath = StoreUtils.getTemporaryDirectory(pkg.getPackageId(), false);
            FileStorePath temporaryFileStorePath = new FileStorePath(temporaryStorePath, FileStorePath.View.ORIGINAL);
            String temporaryBackupPath = StoreUtils.getTemporaryDirectory(pkg.getPackageId() + ".backup", false);
            FileStorePath temporaryBackupStorePath = new FileStorePath(temporaryBackupPath, FileStorePath.View.ORIGINAL);
            // From here on, the package's directory exists only under the .backup name, so every
            // failure path below must rename it back.
            FileStore.rename(temporaryFileStorePath, temporaryBackupStorePath);

            // Path of the current package XML file.
            FileStorePath storePath = StoreUtils.getPackageXmlPath(pkg.getPackageId(), false);
            try {
                // Copy the new XML file as the current package XML file.
                // This way whenever the app reads this package XML file,
                // it will read the new data.
                StoreUtils.copyFileToStore(storePath, xmlPath);
            } catch (IOException e) {
                UiLog.warnMessage("UpdatePackageTask", "execute | Error saving the package file. IOException | "
                        + "reason=" + e.getLocalizedMessage());
                // Restore package backup.
                FileStore.rename(temporaryBackupStorePath, temporaryFileStorePath);
                listener.onFailure(getId(), pkg);
                return;
            }

            // Finally update/download the package contents.
            BasePackageInstaller installer = PackageInstallerFactory.createInstaller(this, newPkg);
            if(installer == null) {
                UiLog.warnMessage("UpdatePackageTask", "execute | Invalid package downloader. Reverting.");
                FileStore.rename(temporaryBackupStorePath, temporaryFileStorePath);
                listener.onFailure(getId(), pkg);
                return;
            }

            // The backup is discarded only when both readiness and installation succeed;
            // installPackage is not called when isReadyToLoad returns false.
            if(installer.isReadyToLoad(newPkg, true) &&
                    installer.installPackage(newPkg, true, options)) {

                // Delete the backup package directory.
                AppUtils.deleteRecursivelyAt(FileStore.fullpath(temporaryBackupStorePath));
                listener.onSuccess(getId(), newPkg);
            } else {
                UiLog.warnMessage("UpdatePackageTask", "execute | Failed downloading the package. Reverting.");
                installer.loadPackage(newPkg);
                FileStore.rename(temporaryBackupStorePath, temporaryFileStorePath);
                listener.onFailure(getId(), pkg);
            }

        } finally {
            // Delete the temporary package XML file.
            if(xmlPath != null) {
                // Runs on every return once the path is set, including failures, so the downloaded
                // XML never outlives the task.
                new File(xmlPath).delete();
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class check keeps subclasses from comparing equal to this class.
        if (obj == null || UpdatePackageTask.class != obj.getClass()) {
            return false;
        }

        UpdatePackageTask other = (UpdatePackageTask) obj;
        if (pkg == null) {
            return other.pkg == null;
        }
        // Only the package is compared, so listener and options do not affect equality.
        return pkg.equals(other.pkg);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Mirrors equals by hashing only the package; a null package gives 31 + 0 = 31.
        return prime + ((pkg == null) ? 0 : pkg.hashCode());
    }

    @Override
    public int getPriority() {
        return 4;
    }

    /**
     * On every return after onStart, execute calls exactly one of onSuccess or onFailure, and
     * onFailure may also come from cancel.
     */
    public interface PackageUpdateListener {
        void onSuccess(int id, StickerPackage pkg);
        void onFailure(int id, StickerPackage pkg);
        void onStart(StickerPackage pkg);
    }
}
