package com.dortatra.wcl.api;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.api.filemanager.FileStoreSettings;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * The file manager API used to register files and obtain their settings.
 */
public final class FileManagerAPI {

    private COMLib m_comlib;

    /**
     * Package-private, so only classes in com.dortatra.wcl.api create this API.
     */
    FileManagerAPI(final COMLib comlibcore) {
        m_comlib = comlibcore;
    }

    /**
     * Being private, this constructor can only be called from inside this class, which leaves the
     * COMLib-taking constructor as the only one usable from the package.
     */
    private FileManagerAPI() {}

    /**
     * {@link LoadFileSettingsCallback} Loads file settings based on selected {@link FileStorePath}
     */
    public interface LoadFileSettingsCallback {
        /**
         * Called when the file settings have been loaded.
         */
        void onFileSettingsLoaded(FileStoreSettings data);
    }


    /**
     * This method registers a file with a {@link FileStorePath} for later use.
     *
     * @param storePath {@link FileStorePath}
     */
    public void registerFile(final FileStorePath storePath) {
        // Registers the file with an empty expectedFileName. Callers that need a specific cached
        // file name must use the two-argument form.
        registerFile(storePath, "");
    }

    /**
     * This method registers a file with a {@link FileStorePath} for later use.
     *
     * @param storePath {@link FileStorePath}
     * @param expectedFileName fileName of the cached file
     */
    public native void registerFile(final FileStorePath storePath, final String expectedFileName);

    /**
     * This method unregisters a file with a {@link FileStorePath} if no longer required.
     *
     * @param storePath {@link FileStorePath}
     */
    public native void unregisterFile(final FileStorePath storePath);

    /**
     * This method sets a folder path for a specific {@link FileStorePath}
     *
     * @param storePath {@link FileStorePath}
     * @param resourcePath folder path to set
     */
    public native void setFolderPath(final FileStorePath storePath, final String resourcePath);

    /**
     * This method can be used to request the files settings of a particular {@link FileStorePath}
     *
     * @param filePath {@link FileStorePath}
     */
    public void loadFileSettings(final LoadFileSettingsCallback callback, final FileStorePath filePath) {
        // Passes null for the media type, which the overload's comment marks as optional.
        loadFileSettings(callback, filePath, null);
    }

    /**
     * This method can be used to request the files settings of a particular {@link FileStorePath}
     *
     * @param filePath {@link FileStorePath}
     * @param mediaType optional {@link MediaType} expected from the {@link FileStorePath}
     */
    public native void loadFileSettings(final LoadFileSettingsCallback callback, final FileStorePath filePath, final MediaType mediaType);
}
