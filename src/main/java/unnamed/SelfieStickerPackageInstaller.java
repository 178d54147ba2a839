/*
 * Downloads, parses, installs and removes selfie sticker packages on top of BasePackageInstaller.
 * isReadyToLoad must run off the main thread: it clears the temp folder, downloads the package
 * XML, parses it when the package has no stickers yet, then runs the base check and
 * persistLoadFiles, unloading on failure after parsing. installPackage goes through the stickers
 * in order. It downloads each remote zip, extracts it into a folder named after the sticker next
 * to the zip, and reports progress after each one. loadPackage removes each sticker's files, and a
 * failed or cancelled install unloads the package.
 */
package unnamed;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.store.StoreException;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SelfieStickerPackageInstaller extends BasePackageInstaller {

    protected SelfieStickerPackageInstaller(IdentifiedTask owner) {
        super(owner);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isReadyToLoad(StickerPackage basePackage, boolean replace) {
        UiLog.debug("SelfieStickerPackageInstaller", "load. basePackage=" + basePackage + "; force=" + replace);

        // Downloads follow, so a call on the main looper is rejected before any work is done.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new NetworkOnMainThreadException();
        }

        if (basePackage == null) {
            UiLog.errorMessage("SelfieStickerPackageInstaller", "load. Invalid package");
            return false;
        }
        // Make sure temp folder is clean for downloading new package
        AppUtils.deleteRecursivelyAt(StoreUtils.getTemporaryDirectory(basePackage.getPackageId(), true));

        FileStorePath url = new FileStorePath(basePackage.getUrl(), FileStorePath.View.ORIGINAL);
        FileStorePath path = StoreUtils.getPackageXmlPath(basePackage.getPackageId(), true);

        // Download package xml.
        if (!downloadFromUrl(url, path, replace)) {
            return false;
        }

        // A package that is not a SelfiePackage fails here with ClassCastException.
        SelfiePackage selfiePackage = (SelfiePackage) basePackage;
        // Parse package xml and set content of each sticker.
        if (selfiePackage.getStickers().isEmpty()) {
            // Parsing happens only when no stickers are present; a package that already has
            // stickers is used as given.
            ProductXmlParser productParser = PackageParserFactory.parserForType(basePackage.getType());
            if (productParser == null) {
                UiLog.errorMessage("SelfieStickerPackageInstaller", "load. Invalid parser");
                return false;
            }
            try {
                // basePackage is replaced by the product read back from the XML just downloaded to
                // path.
                basePackage = productParser.createProduct(path);
            } catch (Exception e) {
                UiLog.debug("SelfieStickerPackageInstaller", "load. Failed parsing the package: " + e.getLocalizedMessage());
                return false;
            }
        }
        if (basePackage == null) {
            UiLog.errorMessage("SelfieStickerPackageInstaller", "load. Invalid package");
            return false;
        }

        boolean success = super.isReadyToLoad(basePackage, replace);
        // The cast is repeated because basePackage may now be the parsed product, not the
        // argument.
        selfiePackage = (SelfiePackage) basePackage;
        if (success) {
            success = persistLoadFiles(selfiePackage);
        }
        if (!success) {
            // Runs when either the base check or persistLoadFiles failed.
            unload(selfiePackage);
        }
        return success;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadPackage(StickerPackage basePackage) throws NetworkOnMainThreadException {
        UiLog.debug("SelfieStickerPackageInstaller", "uninstall. basePackage=" + basePackage);

        SelfiePackage selfiePackage = (SelfiePackage) basePackage;
        // The return values are ignored, but an asset sticker throws UnsupportedOperationException
        // and stops the loop.
        for (SelfieSticker selfieSticker : selfiePackage.getStickers()) {
            uninstallSticker(selfieSticker);
        }
    }

    /**
     * Decompress a selfie zip file to a specified directory
     *
     * @param zipPath   Absolute path of the zip file
     * @param outputDir Absolute path of the output directory
     * @return True if the zip file was correctly decompressed
     */
    private boolean unzip(String zipPath, String outputDir) {
        UiLog.trace("SelfieStickerPackageInstaller", "unzip. zipPath=" + zipPath + "; folderPath=" + outputDir);

        try {
            // Entries are only extracted inside the output directory
            String outputDirPath = new File(outputDir).getCanonicalPath();

            FileInputStream fis = new FileInputStream(zipPath);
            File zipFile = new File(zipPath);
            ZipInputStream zis = new ZipInputStream(fis);
            try {
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    String entryPath = new File(outputDir, ze.getName()).getCanonicalPath();
                    // Canonical paths resolve ".." and links, so an entry such as "../x" lands
                    // outside the folder. That aborts the whole extraction with an IOException,
                    // which is caught below as false, while files already written stay on disk.
                    if (!entryPath.equals(outputDirPath) && !entryPath.startsWith(outputDirPath + File.separator)) {
                        throw new IOException("Zip entry outside of the output directory: " + ze.getName());
                    }
                    // We must extract all the files in the zip file
                    if (ze.isDirectory()) {
                        String d = outputDir + "/" + ze.getName();
                        AppUtils.createDirectory(d);
                    } else {
                        // Parent folders are not created for a file entry. If no earlier directory
                        // entry made them, the stream fails and unzip returns false.
                        FileOutputStream fos = new FileOutputStream(outputDir + "/" + ze.getName());
                        try {
                            final int MAX_BUFFER = 8192;
                            byte[] buffer = new byte[MAX_BUFFER];
                            int count;
                            while ((count = zis.read(buffer)) != -1) {
                                fos.write(buffer, 0, count);
                            }
                        } finally {
                            fos.close();
                        }
                        zis.closeEntry();
                    }
                }
            } finally {
                zis.close();
            }

            // Clean up the original zip file
            if (zipFile.exists()) {
                // The zip is removed only after a full extraction; on any exception the catch
                // skips this step.
                zipFile.delete();
            }
        } catch (Exception e) {
            UiLog.errorMessage("SelfieStickerPackageInstaller", "Failed decompressing a zip file: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean installPackage(StickerPackage basePackage, boolean replace, ValueListener progressListener)
        throws NetworkOnMainThreadException {
        boolean success = true;

        SelfiePackage selfiePackage = (SelfiePackage) basePackage;
        List<SelfieSticker> selfieStickers = selfiePackage.getStickers();
        int totalSize = selfieStickers.size();
        for (int i = 0; i < totalSize; i++) {
            final SelfieSticker selfieSticker = selfieStickers.get(i);
            // Cancellation is checked before each sticker, and the loop stops at the first
            // failure.
            if (isCancelled() || (!installSticker(selfieSticker, replace))) {
                success = false;
                break;
            }

            if (progressListener != null) {
                // Gets the count done so far and the total. For example, after the second of five
                // stickers it passes 2 and 5.
                int progress = computeProgress(totalSize, i + 1);
                progressListener.onEvent(basePackage.getPackageId(), progress);
            }
        }

        // An empty sticker list skips the loop, so success stays true and no progress is sent.
        if (!success) {
            // Cleanup on ERROR
            unload(selfiePackage);
        }
        return success;
    }

    private boolean installSticker(SelfieSticker selfieSticker, boolean replace) {
        // There is no selfie sticker file.
        if (selfieSticker.getFilePath() == null) {
            // A missing or empty path, an asset path, or an existing file when not replacing all
            // count as installed with no download.
            return true;
        }

        // There is no selfie sticker file.
        String fie = selfieSticker.getFilePath().getPath();
        if (TextUtils.isEmpty(fie)) {
            return true;
        }

        // Local selfie stickers that are in the asset don't require downloading
        if (StoreUtils.isAssetPath(selfieSticker.getFilePath())) {
            return true;
        }


        // Skip when not forced and the sticker file already exists.
        if (!replace && FileStore.exists(selfieSticker.getFilePath())) {
            return true;
        }

        try {
            FileStorePath path = StoreUtils.resolvePath(selfieSticker.getPackageId(), selfieSticker.getFilePath(), false);
            // The sticker's path string is the download source, and the resolved store path is the
            // destination.
            StoreUtils.downloadFile(fie, path);

            String outputPath = FileStore.fullpath(path);
            // For example, a zip at .../pkg/a.zip for a sticker named hat is extracted into
            // .../pkg/hat.
            String stickerDirPath = resolveStickerPath(outputPath,
                selfieSticker.getName());
            AppUtils.createDirectory(stickerDirPath);

            return unzip(outputPath, stickerDirPath);
        } catch (StoreException e) {
            UiLog.errorMessage("SelfieStickerPackageInstaller", "error downloading selfie sticker: " + e.getMessage());
        } catch (FileNotFoundException fne) {
            UiLog.errorMessage("SelfieStickerPackageInstaller", "error downloading selfie sticker: " + fne.getMessage());
        }

        return false;
    }

    private String resolveStickerPath(String zipPath, String stickerName) {
        String zipDir = new File(zipPath).getParent();
        return zipDir + "/" + stickerName;
    }

    private boolean uninstallSticker(SelfieSticker selfieSticker) {
        // There is no selfie sticker file.
        if (selfieSticker.getFilePath() == null) {
            return true;
        }

        if (TextUtils.isEmpty(selfieSticker.getFilePath().getPath())) {
            return true;
        }

        // Local selfie stickers that are in the asset cannot be uninstalled
        if (StoreUtils.isAssetPath(selfieSticker.getFilePath())) {
            // An asset sticker throws here, unlike the other cases, which return true or false.
            throw new UnsupportedOperationException("Local selfie stickers cannot be uninstalled");
        }

        // There is no selfie sticker file.
        if (!FileStore.exists(selfieSticker.getFilePath())) {
            // A missing file gives false, while a missing or empty path gives true.
            return false;
        }

        FileStorePath path = StoreUtils.resolvePath(selfieSticker.getPackageId(),
            selfieSticker.getFilePath(), false);

        // The zip is deleted first, and the extracted folder is removed only if that deletion
        // succeeded.
        if (!FileStore.delete(path)) {
            UiLog.warnMessage("SelfieStickerPackageInstaller", "uninstallSelfieSticker | Failed uninstalling a selfie sticker. " +
                "|  selfieSticker=" + selfieSticker);
            return false;
        }

        String zipPath = FileStore.fullpath(path);
        String stickerPath = resolveStickerPath(zipPath, selfieSticker.getName());
        // The result is whether the extracted sticker folder was removed.
        return AppUtils.deleteRecursivelyAt(stickerPath);
    }
}
