package unnamed;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.store.RequestHeaders;
import com.calmetra.wmc.store.StoreException;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.FileStoreUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

/**
 * The main goal of this class is to hold the common ground between all package installers.
 */
public abstract class BasePackageInstaller
{

    /**
     * Held weakly so the installer does not keep its parent task alive; once the parent is
     * collected, the work no longer counts as cancelled.
     */
    private WeakReference<IdentifiedTask> listenerRef;

    protected BasePackageInstaller(IdentifiedTask parent)
    {
        this.listenerRef = new WeakReference<>(parent);
    }

    /**
     * Installs the given package.
     *
     * @param stickerPackage Package to install
     * @param isDummy        Installation flag
     * @param listener       Listener to receive callbacks as the progress changes.
     * @return True if the package is installed. False if it wasn't.
     */
    public abstract boolean installPackage(StickerPackage stickerPackage,
                                           boolean isDummy,
                                           ValueListener listener) throws NetworkOnMainThreadException;

    /**
     * Loads the package files.
     *
     * @param stickerPackage Package to load.
     */
    public abstract void loadPackage(StickerPackage stickerPackage) throws NetworkOnMainThreadException;

    /**
     * Unloads the given package by deleting its files.
     *
     * @param stickerPackage Package to unload.
     * @throws IllegalArgumentException    If the package is null.
     * @throws NetworkOnMainThreadException If called from the main thread.
     */
    public void unload(StickerPackage stickerPackage) throws NetworkOnMainThreadException
    {
        UiLog.debug("BasePackageInstaller", "unload. basePackage=" + stickerPackage);
        if(stickerPackage == null)
        {
            throw new IllegalArgumentException("Invalid package: " + stickerPackage);
        }
        // Main-thread calls are refused with NetworkOnMainThreadException before any file is
        // deleted.
        if(Looper.myLooper() == Looper.getMainLooper())
        {
            throw new NetworkOnMainThreadException();
        }
        AppUtils.deleteRecursivelyAt(FileStore.fullpath(StoreUtils.getPackageXmlPath(stickerPackage.getPackageId(), false)));
    }

    /**
     * Moves every file of the package's temporary folder into its destination folder and then
     * deletes the temporary folder.
     *
     * @param basePackage Package being installed.
     * @return True if the files were persisted. False otherwise.
     */
    protected boolean persistLoadFiles(StickerPackage basePackage)
    {
        UiLog.debug("BasePackageInstaller", "persistLoadFiles");
        //Get the folder paths
        String tempFolder = StoreUtils.getTemporaryDirectory(basePackage.getPackageId(), true);
        // The same package id gives the temporary folder with true and the destination folder with
        // false.
        String destFolder = StoreUtils.getTemporaryDirectory(basePackage.getPackageId(), false);
        //Get every file inside the folder
        String[] files = AppUtils.listFileNames(tempFolder);
        // A null listing fails the whole step; an empty listing moves nothing and still succeeds.
        if(files == null)
        {
            UiLog.errorMessage("BasePackageInstaller", "persistLoadFiles. Failed to move"
                    + tempFolder + "to destinationFolder=" + destFolder);
            return false;
        }
        UiLog.debug("BasePackageInstaller", "persistLoadFiles. Moving " + files.length
                + " files. tempFolder=" + tempFolder + "; destinationFolder=" + destFolder);
        //Move each file to its corresponding folder
        for(String fileName : files)
        {
            File srcFile = new File(tempFolder + File.separator + fileName);
            File destFile = new File(destFolder + File.separator + fileName);
            // Stops at the first failed rename; files already moved stay in the destination and
            // the temporary folder is kept.
            if(!srcFile.renameTo(destFile))
            {
                UiLog.errorMessage("BasePackageInstaller", "persistLoadFiles. Failed moving file. src=" + srcFile
                        + "; dest=" + destFile);
                return false;
            }
        }

        //At last, delete the temporary folder
        if(!AppUtils.deleteRecursivelyAt(tempFolder))
            UiLog.errorMessage("BasePackageInstaller", "persistLoadFiles. Failed deleting the temp folder. tempFolder="
                    + tempFolder);
        // A temporary folder that could not be deleted is logged but does not fail the step.
        return true;
    }

    /**
     * Computes the current installation progress, which stays at 99 at most.
     *
     * @param maximum Total number of runs.
     * @param current Number of runs completed.
     * @return the current installation progress.
     */
    protected int computeProgress(final int maximum, final int current)
    {
        // Example: maximum 8 and current 3 give 297 / 8 = 37. Once current reaches maximum, 99 is
        // returned without dividing, so maximum 0 with current 0 does not divide by zero.
        return current < maximum ? 99 * current / maximum : 99;
    }

    /**
     * Downloads the file at the given url to the selected destination.
     *
     * @param url         Url of the file.
     * @param destination Storage path to save the file to.
     * @param isDummy     Whether to download even if the file already exists
     * @return True if the file was downloaded or doesn't need to be. False otherwise.
     */
    protected boolean downloadFromUrl(FileStorePath url, FileStorePath destination, boolean isDummy)
    {
        UiLog.debug("BasePackageInstaller", "downloadFromUrl. url=" + FileStoreUtils.fileStorePathToString(url) + ";  destination="
                + FileStoreUtils.fileStorePathToString(destination) + "; force=" + isDummy);
        // Cancellation is checked first, so a cancelled task never downloads, not even a missing
        // file.
        if(isCancelled())
        {
            return false;
        }
        // A null url, an empty path or an asset path counts as nothing to download and reports
        // success.
        if(url == null)
        {
            return true;
        }
        //Check if the file already exists
        String urlPath = url.getPath();
        if(TextUtils.isEmpty(urlPath))
            return true;

        boolean isAsset = StoreUtils.isAssetPath(url);
        if(isAsset)
            return true;
        boolean existsFile = FileStore.exists(destination);
        //Skip the download if the file exists and it isn't forced
        if(existsFile && !isDummy)
            return true;
        // Only StoreException and FileNotFoundException become false; any other exception reaches
        // the caller.
        try
        {
            //Calls a blocking downloadFileFromUrl
            StoreUtils.downloadFileFromUrl(urlPath, destination, RequestHeaders.getRequestHeaders());
            return true;
        }
        catch(StoreException e)
        {
            UiLog.errorMessage("BasePackageInstaller", "error downloading a file: " + e.getMessage());
        }
        catch(FileNotFoundException e)
        {
            UiLog.errorMessage("BasePackageInstaller", "error downloading a file: " + e.getMessage());
        }
        return false;
    }

    /**
     * Checks whether the package is ready to be loaded. This base implementation always returns true.
     */
    public boolean isReadyToLoad(StickerPackage basePackage,
                                 boolean isDummy) throws NetworkOnMainThreadException
    {
        return true;
    }

    /**
     * Checks if the work was cancelled.
     *
     * @return True if the work was cancelled, false otherwise.
     */
    protected boolean isCancelled()
    {
        // Not cancelled when there is no parent or the parent has been collected.
        return listenerRef != null
                && listenerRef.get() != null
                && listenerRef.get().isCancelled();
    }
}
