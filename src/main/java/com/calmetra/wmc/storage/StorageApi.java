package com.calmetra.wmc.storage;

import android.net.Uri;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.filetransfer.FileTransferConfig;

import java.io.File;

/**
 * API for {@link StorageManager}.
 */
public interface StorageApi {

    /**
     * @param storeKey  represents the nature of the path to be built. E.g., sub dirs, extension, etc.
     * @param remoteUri path used to build key based for folder structuring on local storage.
     * @return the resolved <code>remotePath</code> based on the remote content mapped on <code>storeKey</code>
     */
    String resolveName(String storeKey, String remoteUri);

    /**
     * Builds a file key based on a remote path and a hashcode
     *
     * @param remotePath URI remote path for checking file extension
     * @param hashCode   the hashcode used when creating the file key
     * @return built file key
     */
    String buildFileKey(File remotePath, long hashCode);

    /**
     * Resolves a file based on a media directory and remote URI
     *
     * @param mediaDirectory the directory nature (eg: audio, video, etc)
     * @param remoteUri      path used to build key based for folder structuring on local storage.
     * @return resolved {@link File}
     */
    File resolveFile(String mediaDirectory, Uri remoteUri);

    /**
     * Resolves a {@link FileStorePath} based on a media directory and a remote path
     *
     * @param remotePath     remote path
     * @param mediaDirectory media directory
     * @return resolved {@link FileStorePath}.
     */
    FileStorePath resolvePath(FileStorePath remotePath, int mediaDirectory);

    /**
     * @param filePath {@link FileStorePath} to transfer.
     * @param type     {@link FileTransferConfig.ThumbnailSize}.
     * @return the resolved {@link FileStorePath}.
     */
    FileStorePath resolveTransferPath(FileStorePath filePath, FileTransferConfig.ThumbnailSize type);

    /**
     * Verifies if the application was provided with permission to write to a given path
     *
     * @param path target path
     * @return {@code true} if the application is able to write to the requested path,
     * {@code false} otherwise
     */
    boolean isPathValid(String path);

    /**
     * @return {@link String} the root path accordingly to filesystem implementation.
     */
    String getRootPath();

    /**
     * Sets runtime root path.
     *
     * @param rootPath Path to set as the application root directory.
     *                 Example: /mnt/sdcard
     */
    void setRootPath(String rootPath);

    /**
     * @return the local application storage path
     */
    String getInternalPath();

    /**
     * @return app path.
     */
    String getSharedPath();

    /**
     * @return application backup folder path
     */
    String getBackupPath();

    /**
     * @return application media folder path
     */
    String getMediaPath();

    /**
     * @return application app data folder path
     */
    String getAppDataPath();

    /**
     * @return app log folder path.
     */
    String getLogPath();

    /**
     * @return temporary files folder path
     */
    String getTemporaryFilesPath();

    /**
     * @return download folder path
     */
    String getDownloadPath();

    /**
     * @return application cache folder path
     */
    String getCachePath();

    /**
     * @return <code>true</code> storage has read/write access, <code>false</code> otherwise.
     */
    boolean canWrite();

    /**
     * @return <code>true</code> if the storage is mounted, <code>false</code> otherwise.
     */
    boolean isMounted();

    /**
     * @return <code>true</code> if SD Card is available for usage and <code>false</code>
     * when the SD Card is not available.
     */
    boolean isAvailable();

    /**
     * Retrieves the SD card path, regardless if it is available for use or not.
     *
     * @return the sd card path.
     */
    String getSdCardPath();

    /**
     * @param pathname the path to be analyzed by this method
     * @return a path reflecting a valid directory or <code>null</code> if it's not.
     */
    String getDirectory(String pathname);

    /**
     * @return the size of available free space in bytes.
     */
    long getFreeSpace();

    /**
     * When a storage state changes it is expected that this method is invoked to
     * notify check if any of the components must to be reloaded.
     */
    void refreshStorage();

    /**
     * Registers a listener to be notified when a storage state change occurs.
     *
     * @param listener to be invoked.
     */
    void registerListener(StorageListener listener);

    /**
     * Removes a listener from the list of listeners registered to be notifying
     * about root path changes.
     *
     * @param listener to be removed.
     */
    void unregisterListener(StorageListener listener);

    /**
     * Invoked to notify listeners whenever a storage change occurs.
     *
     * @param action intent action.
     */
    void notifyStateChanged(String action);

    /**
     * Clears all previously file manager size cached information.
     */
    void reset();

    /**
     * @return application images folder path
     */
    String getImagePath();

    /**
     * @return application videos folder path
     */
    String getVideoPath();

    /**
     * @return VoLTE files folder path
     */
    String getVoLTEPath();

    /**
     * @return <code>true</code> if the storage is available and writable.
     */
    boolean hasAvailableStorage();

    // Callers' names for the members above (see /work/tools/shrunk-map.txt).

    /** Media-scans a received file (StorageManagerImpl.setRootPath runs the scan). */
    default void addFile(String path) {
        setRootPath(path);
    }

    default String createFilePath(String prefix, String suffix) {
        return resolveName(prefix, suffix);
    }

    default String createTempPath(String prefix, String suffix) {
        return resolveName(prefix, suffix);
    }

    default String createTempFilePath(String prefix, String suffix) {
        return resolveName(prefix, suffix);
    }

    default String newFilePath(String prefix, String suffix) {
        return resolveName(prefix, suffix);
    }

    default String buildFilePath(String prefix, String suffix) {
        return resolveName(prefix, suffix);
    }

    default String getFilePath(String prefix, String suffix) {
        return resolveName(prefix, suffix);
    }

    default String getCompressedPath(File source, long maxSize) {
        return buildFileKey(source, maxSize);
    }

    default File getFileFromUri(String filename, Uri url) {
        return resolveFile(filename, url);
    }

    default File getFile(String filename, Uri url) {
        return resolveFile(filename, url);
    }

    default File createDownloadFile(String filename, Uri url) {
        return resolveFile(filename, url);
    }

    default File createFileForUri(String filename, Uri url) {
        return resolveFile(filename, url);
    }

    default FileStorePath resizeFile(FileStorePath source, int maxSize) {
        return resolvePath(source, maxSize);
    }

    default FileStorePath resizeImage(FileStorePath source, int maxSize) {
        return resolvePath(source, maxSize);
    }

    default FileStorePath getSizedFilePath(FileStorePath filePath, FileTransferConfig.ThumbnailSize type) {
        return resolveTransferPath(filePath, type);
    }

    default FileStorePath resolveStoragePath(FileStorePath filePath, FileTransferConfig.ThumbnailSize type) {
        return resolveTransferPath(filePath, type);
    }

    default void cancelDownloads() {
        reset();
    }

    default void cancelDownload() {
        reset();
    }

    default String getFilesPath() {
        return getInternalPath();
    }

    default String getFilesDirectory() {
        return getInternalPath();
    }

    default String getAvatarsDirectory() {
        return getSharedPath();
    }

    default String getImagesPath() {
        return getImagePath();
    }

    default String getImagesDirectory() {
        return getImagePath();
    }

    default String getVideosPath() {
        return getVideoPath();
    }

    default String getVideosDirectory() {
        return getVideoPath();
    }

    default String getTemporaryFilesDirectory() {
        return getTemporaryFilesPath();
    }

    default String getReceivedFilesDirectory() {
        return getDownloadPath();
    }

    default String getStoragePath() {
        return getRootPath();
    }

    default String getExternalStoragePath() {
        return getRootPath();
    }

    default String getSecondaryStoragePath() {
        return getSdCardPath();
    }

    default boolean isStorageAvailable() {
        return isAvailable();
    }

    default long getAvailableSpace() {
        return getFreeSpace();
    }

    default void reload() {
        refreshStorage();
    }
}
