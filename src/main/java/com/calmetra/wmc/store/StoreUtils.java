package com.calmetra.wmc.store;

import android.net.TrafficStats;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStoreOutputStream;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.locale.LocaleUtils;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.SelfieSticker;
import unnamed.Sticker;
import unnamed.StickerPackage;
import unnamed.UiLog;

/**
 * Utility class for store operations
 */
public class StoreUtils {

    /**
     * Get the display name for a sticker type
     *
     * @param type the type of sticker
     * @return the sticker type name
     */
    public static String getStickerTypeName(StickerPackage.PackageType type) {
        // Package types other than the two handled below return an empty string.
        String name = "";
        switch (type) {
            case STICKERS:
                name = COMLibApp.getContext().getString(R.string.stickers);
                break;
            case SELFIE_STICKERS:
                name = COMLibApp.getContext().getString(R.string.selfie_stickers);
                break;
        }
        return name;
    }

    /**
     * Gets the localized description
     *
     * @param sticker the sticker that contains the description
     * @return the localized description
     */
    public static String getLocalizedDescription(StickerPackage sticker) {
        return sticker.getDependencies().getString(LocaleUtils.getSystemLocale(), LocaleUtils.DEFAULT_LOCALE);
    }

    /**
     * Check if the sticker is of a type different from "stickers"
     *
     * @param sticker the sticker to be checked
     * @return true if is different from "stickers", false otherwise
     */
    public static boolean isNonStickerType(StickerPackage sticker) {
        return sticker.getType() != StickerPackage.PackageType.STICKERS;
    }

    /**
     * Check if the sticker has no link
     *
     * @param sticker the sticker to be checked
     * @return true if the link is missing, false otherwise
     */
    public static boolean hasNoLink(StickerPackage sticker) {
        return sticker.getUrl() == null;
    }

    /**
     * Check if the sticker is expired
     *
     * @param sticker the sticker to be checked
     * @return true if the sticker is expired, false otherwise
     */
    public static boolean isExpired(StickerPackage sticker) {
        return System.currentTimeMillis() > sticker.getSizeBytes();
    }

    /**
     * Get the path for the package xml
     *
     * @param directoryPath the package directory path
     * @param temp          need to use the temporary path?
     * @return the path for the package xml
     */
    public static FileStorePath getPackageXmlPath(String directoryPath, boolean temp) {
        return buildFilePath(directoryPath, "package.xml", temp);
    }

    /**
     * Display a dialog when we can't install a package
     */
    public static void showInstallErrorDialog() {
        // The prefix string serves as the dialog key. This check keeps the same error dialog from
        // being stacked when several installs fail.
        if (DialogManager.get().isDialogVisible("Package installation failed")) {
            return;
        }
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        // Must match the key checked above, or the duplicate check stops working.
        builder.setPrefix("Package installation failed");
        builder.setSubject(COMLibApp.getContext().getString(R.string.store_title));
        builder.setTitle(COMLibApp.getContext().getString(R.string.store_install_error));
        builder.setPriority(true, 1);
        builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_dismiss), 0);
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Gets the localized title
     *
     * @param sticker the object that contains the title
     * @return the localized title
     */
    public static String getLocalizedTitle(StickerPackage sticker) {
        return sticker.getOptionalDependencies().getString(LocaleUtils.getSystemLocale(), LocaleUtils.DEFAULT_LOCALE);
    }

    /**
     * Verify if the given path has the asset schema
     *
     * @param path the path to check
     * @return true if the path as an asset schema, false otherwise
     */
    public static boolean isAssetPath(FileStorePath path) {
        return "asset".equals(FileStore.schema(path));
    }

    /**
     * Verify if the given uri has an asset location
     *
     * @param uri the uri to be checked
     * @return true if the asset has an asset location, false otherwise
     */
    public static boolean isAssetUri(String uri) {
        // Null or empty input returns false. Any string starting with "asset" matches, with or
        // without "://".
        return !TextUtils.isEmpty(uri) && uri.startsWith("asset");
    }

    /**
     * Download a xml file and save it in a location
     *
     * @param originLink      the origin link to download the file
     * @param pathDestination the path to save the file
     * @param headers         the headers for the request
     * @throws StoreException
     */
    public static String downloadXmlToFile(String originLink, String pathDestination, Map<String, String> headers)
            throws StoreException, FileNotFoundException {
        UiLog.debug("StoreUtils", "storeXmlFromUrlToFile | originLink=" + originLink + " | pathDestination=" + pathDestination + " | headers=" + headers);
        // Validate URL
        if (TextUtils.isEmpty(originLink)) {
            // An empty link returns the destination path without downloading or writing, so the
            // caller may get a path to a file that does not exist.
            return pathDestination;
        }

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        File outputFile;
        try {
            // The 10000 passed here is the connect timeout in milliseconds.
            URLConnection conn = openConnection(originLink, headers, 10000, AccountManager.getInstance().getServerConfig().shouldValidateCertificate());
            inputStream = conn.getInputStream();

            if (inputStream != null) {
                // Creates the destination file
                outputFile = new File(pathDestination);
                if (!outputFile.exists()) {
                    outputFile.getParentFile().mkdirs();
                }
                fileOutputStream = new FileOutputStream(outputFile);

                // Writes all the file content into the new one
                byte buffer[] = new byte[1024];
                int downloadedSize;
                // read() returns -1 only at end of stream, so a read of 0 bytes just repeats the
                // loop.
                while ((downloadedSize = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                    fileOutputStream.write(buffer, 0, downloadedSize);
                }
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException must be caught before the general Exception handler or the
            // code would not compile. It is rethrown as a new FileNotFoundException without a
            // message, so the reason only reaches the log, and any partly written file is left in
            // place.
            String msg = "Unable to save file | Reason: " + e.getMessage();
            UiLog.errorMessage("StoreUtils", msg);
            throw new FileNotFoundException();
        } catch (Exception e) {
            // For any other failure the partly written file is deleted, so no truncated XML is
            // left at the destination.
            File file = new File(pathDestination);
            if (file.exists()) {
                file.delete();
            }
            String msg = "Unable to save file | Reason: " + e.getMessage();
            UiLog.errorMessage("StoreUtils", msg);
            throw new StoreException(msg);
        } finally {
            AppUtils.closeQuietly(inputStream);
            AppUtils.flushAndClose(fileOutputStream);
        }
        return pathDestination;
    }

    /**
     * Get the corresponding type/label of sticker (static, animated or selfie)
     *
     * @param fileTransferInfo the information about the sticker
     * @return the type of the sticker
     */
    public static String getStickerTypeLabel(FileTransferInfo fileTransferInfo) {
        // A missing transfer info is labelled as a static sticker.
        if (fileTransferInfo == null) {
            return COMLibApp.getContext().getString(R.string.sticker_type_static_sticker);
        }

        MediaType type = fileTransferInfo.getFileType();
        // Is a gif sticker?
        if (MediaTypeUtils.isGif(type)) {
            return COMLibApp.getContext().getString(R.string.sticker_type_animated);
        }

        // Is a zip with full screen animation?
        String animation = getFullScreenAnimationPath(fileTransferInfo);
        if (!TextUtils.isEmpty(animation)) {
            return COMLibApp.getContext().getString(R.string.sticker_type_animated);
        }

        // Is a selfie sticker?
        else if (MediaTypeUtils.isSelfieSticker(type)) {
            return COMLibApp.getContext().getString(R.string.sticker_type_selfie_sticker);
        }

        // Is a static sticker
        return COMLibApp.getContext().getString(R.string.sticker_type_static_sticker);
    }

    /**
     * Initializes a new instance of the URLConnection class for the specified url
     *
     * @param www_url             the url to connect to
     * @param headers             the headers for the request
     * @param timeout             the timeout to wait for the connection
     * @param validateCertificate validate the certificate?
     * @return An instance of the URLConnection class for the specified path
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     */
    private static URLConnection openConnection(String www_url, Map<String, String> headers, int timeout, boolean validateCertificate)
            throws IOException, NoSuchAlgorithmException, KeyManagementException {
        URL url = new URL(www_url);
        URLConnection conn = url.openConnection();
        conn.setConnectTimeout(timeout);
        // A null map sends the request with no extra headers.
        if (headers != null) {
            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));
            }
        }

        return conn;
    }

    /**
     * Copies a file from a source to a destination location
     *
     * @param dest           the destination of the file
     * @param sourceFilePath the source of the file
     * @throws StoreException
     * @throws FileNotFoundException
     */
    public static void copyFileToStore(FileStorePath dest, String sourceFilePath)
        throws StoreException, FileNotFoundException {
        FileInputStream fileInputStream = null;
        FileStoreOutputStream fileOutputStream = null;

        try {
            // Open the source file
            fileInputStream = new FileInputStream(sourceFilePath);
            // Create the destination file
            fileOutputStream = new FileStoreOutputStream(dest);

            // Write all the file content into the new one
            byte buffer[] = new byte[1024];
            int downloadedSize;
            while ((downloadedSize = fileInputStream.read(buffer, 0, buffer.length)) >= 0) {
                fileOutputStream.write(buffer, 0, downloadedSize);
            }
        } catch (FileNotFoundException e) {
            // The source may be missing or the destination may not open. Either way any partial
            // destination is removed before rethrowing.
            if (FileStore.exists(dest)) {
                FileStore.delete(dest);
            }
            String msg = "Unable to save file | Reason: " + e.getMessage();
            UiLog.errorMessage("StoreUtils", msg);
            throw new FileNotFoundException();
        } catch (Exception e) {
            if (FileStore.exists(dest)) {
                FileStore.delete(dest);
            }
            String msg = "Unable to save file | Reason: " + e.getMessage();
            UiLog.errorMessage("StoreUtils", msg);
            throw new StoreException(msg);
        } finally {
            AppUtils.closeQuietly(fileInputStream);
            AppUtils.flushAndClose(fileOutputStream);
        }

        // Checked after the finally block so the size reflects flushed data. Copying an empty
        // source therefore ends in a StoreException and leaves no file.
        if (FileStore.exists(dest) && FileStore.size(dest) == 0) {
            FileStore.delete(dest);
            String msg = "Unable to save file | Reason: file size = 0";
            UiLog.errorMessage("StoreUtils", msg);
            throw new StoreException(msg);
        }
    }

    /**
     * Downloads a file
     *
     * @param originLink      the origin link to download the file
     * @param pathDestination the destination to save the file
     * @throws StoreException
     * @throws FileNotFoundException
     */
    public static void downloadFile(String originLink, FileStorePath pathDestination)
        throws StoreException, FileNotFoundException {
        StoreUtils.downloadFileFromUrl(originLink, pathDestination, null);
    }

    /**
     * Downloads a file from an URL to a destination path
     *
     * @param originLink      the origin to download the file
     * @param pathDestination the path to save the root
     * @param headers         the headers for the request
     * @throws StoreException
     * @throws FileNotFoundException
     */
    public static void downloadFileFromUrl(
        String originLink, FileStorePath pathDestination, Map<String, String> headers) throws
        StoreException, FileNotFoundException {
        UiLog.debug("StoreUtils", "storeFileFromURL."
                + " originLink: " + originLink
                + " pathDestination: " + DebugStrings.fileStorePathToString(pathDestination)
                + " headers: " + headers
        );

        // Validate URL
        if (TextUtils.isEmpty(originLink)) {
            return;
        }

        // Temporary file stored with .tmp extension
        FileStorePath dest = new FileStorePath(FileStore.fullpath(pathDestination) + ".tmp", FileStorePath.View.ORIGINAL);
        FileStore.makeUnique(dest);

        InputStream inputStream = null;
        FileStoreOutputStream fileStoreOutputStream = null;

        try {
            URLConnection conn = openConnection(originLink, headers, 10000, AccountManager.getInstance().getServerConfig().shouldValidateCertificate());
            // Tags this thread's sockets for traffic accounting. The tag is not cleared here, so
            // it stays on the calling thread after this method returns.
            TrafficStats.setThreadStatsTag(1);
            inputStream = conn.getInputStream();

            if (inputStream != null) {
                // Creates the destination file
                fileStoreOutputStream = new FileStoreOutputStream(dest);

                // Writes all the file content into the new one
                byte buffer[] = new byte[1024];
                int downloadedSize;
                while ((downloadedSize = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                    fileStoreOutputStream.write(buffer, 0, downloadedSize);
                }
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException extends IOException, so this handler must come before the
            // IOException one or the code would not compile.
            if (FileStore.exists(dest)) {
                FileStore.delete(dest);
            }
            String msg = "Unable to save file | Reason: " + e.getMessage();
            UiLog.errorMessage("StoreUtils", msg);
            throw new FileNotFoundException();
        } catch (IOException e) {
            if (FileStore.exists(dest)) {
                FileStore.delete(dest);
            }
            String msg = "Unable to save file | Reason: " + e.getMessage();
            UiLog.errorMessage("StoreUtils", msg);
            // Any other IOException is reported as a connection failure, although it can also come
            // from writing the temporary file.
            throw new StoreException("Unable to save file | Reason: Unable to connect - " + e.getMessage());
        } catch (Exception e) {
            if (FileStore.exists(dest)) {
                FileStore.delete(dest);
            }
            String msg = "Unable to save file | Reason: " + e.getMessage();
            UiLog.errorMessage("StoreUtils", msg);
            throw new StoreException(msg);
        } finally {
            AppUtils.closeQuietly(inputStream);
            AppUtils.flushAndClose(fileStoreOutputStream);
            // Every catch block deletes the temporary file before this finally runs, so the rename
            // to the final name happens only when no exception was thrown.
            if (FileStore.exists(dest)) {
                FileStore.rename(dest, pathDestination); // file renaming - .tmp extension is removed
            }
        }

        // Checked after the streams are flushed and closed, so the size reflects all written data.
        // An empty download is treated as a failure and removed.
        if (FileStore.exists(pathDestination) && FileStore.size(pathDestination) == 0) {
            FileStore.delete(pathDestination);
            String msg = "Unable to save file | Reason: file size = 0";
            UiLog.errorMessage("StoreUtils", msg);
            throw new StoreException(msg);
        }
    }

    /**
     * Gets the path of the catalog file
     *
     * @return the path to the catalog file
     */
    public static FileStorePath getCatalogFilePath() {
        // Resolves to "<absolute temporary files path>/catalog.xml".
        String catalogTempPath = PreferencesProvider.getDefaultPreferences().getAbsolutePath(StorageManager.getInstance().getTemporaryFilesPath()) + File.separator + "catalog.xml";
        return new FileStorePath(catalogTempPath, FileStorePath.View.ORIGINAL);
    }

    /**
     * Get the path where to put the temporary files
     *
     * @param filePath URI
     * @return the temporary directory if filePath is not an asset otherwise original filePath
     */
    public static FileStorePath resolvePath(String baseDir, FileStorePath filePath, boolean removeTemp) {
        // Asset paths are returned unchanged. Any other path keeps only its file name and is
        // rebased under baseDir. For example "a.png" with baseDir "/pkg" and removeTemp true gives
        // "<temp root>/pkg/temp/a.png".
        if (isAssetPath(filePath)) {
            return filePath;
        }

        String filename = FileStore.filename(filePath);
        return buildFilePath(baseDir, filename, removeTemp);
    }

    /**
     * Build the file
     *
     * @param baseDir        the directory to build the path
     * @param name           the name of the file
     * @param isTemporaryDir directory will end with 'temp'
     * @return the consolidated path
     */
    public static FileStorePath buildFilePath(String baseDir, String name, boolean isTemporaryDir) {
        String directory = getTemporaryDirectory(baseDir, isTemporaryDir);
        String filePath = directory + File.separator + name;
        return new FileStorePath(filePath, FileStorePath.View.ORIGINAL);
    }

    /**
     * Get the location to be used to store the temporary files
     *
     * @param temporaryDirRoot to be appended
     * @param isTemporaryDir   directory will end with 'temp'
     * @return the directory path
     */
    public static String getTemporaryDirectory(String temporaryDirRoot, boolean isTemporaryDir) {
        StringBuilder basePath = new StringBuilder();
        basePath.append(PreferencesProvider.getDefaultPreferences().getAbsolutePath(StorageManager.getInstance().getTemporaryFilesPath()));
        // No separator is inserted before temporaryDirRoot, so it must begin with one. For example
        // root "/x" and "/pkg" give "/x/pkg", or "/x/pkg/temp" when isTemporaryDir is true.
        basePath.append(temporaryDirRoot);
        if (isTemporaryDir) {
            basePath.append(File.separator);
            basePath.append("temp");
        }
        return basePath.toString();
    }

    /**
     * Gets the sticker full screen animation using the image path
     *
     * @param fileTransferInfo the transfer info for a sticker file
     * @return the full screen animation path for a specific sticker or null on failure
     */
    public static String getFullScreenAnimationPath(FileTransferInfo fileTransferInfo) {
        // With the feature off, null is returned before any sticker lookup.
        if (!AccountManager.getInstance().getFeatureConfig().isFullScreenAnimationEnabled()) {
            UiLog.debug("StoreUtils",
                    "getStickerFullScreenAnimation"
                            + " | Full screen animations not available."
            );
            return null;
        }

        if (fileTransferInfo == null) {
            UiLog.debug("StoreUtils",
                    "getStickerFullScreenAnimation"
                            + " | Invalid file transfer info."
            );
            return null;
        }

        Sticker sticker = StoreManager.getInstance().getPackageFromFile(fileTransferInfo.getFilePath());
        if (sticker == null) {
            UiLog.debug("StoreUtils",
                    "getStickerFullScreenAnimation"
                            + " | Sticker not found for the given path."
            );
            return null;
        }

        if (sticker.getFullScreenAnimation() == null) {
            UiLog.trace("StoreUtils", "getStickerFullScreenAnimation"
                    + " | Full screen animation not found for the given path."
            );
            return null;
        }

        return sticker.getFullScreenAnimation().getPath();
    }

    /**
     * Build an unique identifier for the sticker
     *
     * @param packageId   the id of the package where the sticker is included
     * @param stickerName the name of the sticker
     * @return the identifier of the sticker inside the package (packageId:stickerName)
     */
    public static String getStickerIdentifier(String packageId, String stickerName) {
        // Either part being empty yields null rather than a partial identifier. "p1" and "smile"
        // give "p1:smile".
        if (TextUtils.isEmpty(packageId)) {
            UiLog.w("StoreUtils", "getStickerIdentifier. Invalid sticker package id!");
            return null;
        }
        if (TextUtils.isEmpty(stickerName)) {
            UiLog.w("StoreUtils", "getStickerIdentifier. Invalid sticker name!");
            return null;
        }

        return packageId + ":" + stickerName;
    }

    /**
     * Get the absolute path for the sticker
     *
     * @param sticker the sticker
     * @return a valid path or empty
     */
    public static String getStickerPath(Sticker sticker) {
        FileStorePath path = sticker.getFilePath();

        // Selfie stickers use their image path and skip the asset and file checks.
        if (sticker instanceof SelfieSticker) {
            return sticker.getImagePath();
        } else if (isAssetPath(path)) {
            return (path != null) ? path.getPath().replace("asset://", "file:///android_asset/") : "";
        } else {
            FileStorePath absolutePath = resolvePath(sticker.getPackageId(), path, false);
            // If the resolved file is missing, the sticker's own stored path is returned, or an
            // empty string when it has none.
            return FileStore.exists(absolutePath) ? absolutePath.getPath() : (path != null) ? path.getPath() : "";
        }
    }

}
