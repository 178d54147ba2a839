/*
 * Downloads and removes the image and animation files of a sticker set. isReadyToLoad must run off
 * the main thread: it clears the package's temporary directory, fetches the package XML, and
 * parses it only when the set has no stickers yet. It then runs the base-class check and
 * persistLoadFiles, and calls unload on any failure. installPackage downloads each sticker's image
 * and then its animation, reporting progress, and stops at cancellation or the first failed
 * download. On failure it calls loadPackage, which deletes every sticker's image and animation.
 * Each entry point casts the package to StickerSet.
 */
package unnamed;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import com.calmetra.wmc.store.StoreException;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.FileNotFoundException;
import java.util.List;

public class StickerPackageInstaller extends BasePackageInstaller {

    private static final String TAG = "StickerPackageInstaller";

    protected StickerPackageInstaller(IdentifiedTask task) {
        super(task);
    }

    @Override
    public boolean isReadyToLoad(StickerPackage basePackage, boolean force) {
        UiLog.debug(TAG, "load. basePackage=" + basePackage + "; force=" + force);

        // Assert not on Main Thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new NetworkOnMainThreadException();
        }

        // A null package returns false before any file is touched.
        if (basePackage == null) {
            UiLog.errorMessage(TAG, "load. Invalid package");
            return false;
        }

        // Clean temporary directory
        AppUtils.deleteRecursivelyAt(StoreUtils.getTemporaryDirectory(basePackage.getPackageId(), true));

        // Download package information (XML)
        FileStorePath packageInfoUrl = new FileStorePath(basePackage.getUrl(), FileStorePath.View.ORIGINAL);
        FileStorePath packageInfoLocalPath = StoreUtils.getPackageXmlPath(basePackage.getPackageId(), true);

        // A failed XML fetch returns false here, after the temporary directory has already been
        // cleared; unload is not called on this path.
        if (!downloadFromUrl(packageInfoUrl, packageInfoLocalPath, force)) {
            // There was an error fetching the package
            return false;
        }

        // Create package from XML
        // Use cache if present
        StickerSet stickerSet = (StickerSet) basePackage;
        if (stickerSet.getStickers().isEmpty()) {
            ProductXmlParser parser = PackageParserFactory.parserForType(basePackage.getType());
            if (parser == null) {
                UiLog.errorMessage(TAG, "load. Invalid parser");
                return false;
            }

            try {
                basePackage = parser.createProduct(packageInfoLocalPath);
            } catch (Exception e) {
                // Any parser exception, not only I/O errors, reduces to a false result.
                UiLog.debug(TAG, "load. Failed parsing the package: " + e.getLocalizedMessage());
                return false;
            }
        }

        // Guards the parser's result; a null product returns false without calling unload.
        if (basePackage == null) {
            UiLog.errorMessage(TAG, "load. Invalid package");
            return false;
        }

        // persistLoadFiles runs only if the base check succeeded. Either failing leads to unload
        // on the parsed set, so persisted files are removed.
        boolean success = super.isReadyToLoad(basePackage, force);

        stickerSet = (StickerSet) basePackage;
        if (success) {
            success = persistLoadFiles(stickerSet);
        }
        if (!success) {
            // Clean persisted files
            unload(stickerSet);
        }
        return success;
    }

    @Override
    public void loadPackage(StickerPackage basePackage) throws NetworkOnMainThreadException {
        UiLog.debug(TAG, "uninstall. basePackage=" + basePackage);

        StickerSet stickerSet = (StickerSet) basePackage;
        List<Sticker> stickers = stickerSet.getStickers();
        for (Sticker sticker : stickers) {
            // Delete the sticker
            deleteSticker(sticker);
            // Delete the sticker animation
            deleteAnimation(sticker);
        }
    }

    /**
     * Returns true when there is nothing to fetch: a null or empty path, an asset path, or an
     * existing file when force is false. Otherwise it downloads from the path string to that path
     * resolved under the sticker's package id. StoreException and FileNotFoundException are logged
     * and give false.
     */
    private boolean downloadAnimation(Sticker sticker, boolean force) {
        if (sticker.getAnimationPath() != null) {
            String animationUrl = sticker.getAnimationPath().getPath();
            if (TextUtils.isEmpty(animationUrl)) {
                return true;
            }
            if (StoreUtils.isAssetPath(sticker.getAnimationPath())) {
                // Nothing to do for local resources
                return true;
            }

            if (!force && FileStore.exists(sticker.getAnimationPath())) {
                return true;
            }

            try {
                // Download the resource
                StoreUtils.downloadFile(animationUrl,
                        StoreUtils.resolvePath(sticker.getPackageId(), sticker.getAnimationPath(), false));
            } catch (StoreException e) {
                UiLog.errorMessage(TAG, "error downloading sticker animation: " + e.getMessage());
                return false;
            } catch (FileNotFoundException e) {
                UiLog.errorMessage(TAG, "error downloading sticker animation: " + e.getMessage());
                return false;
            }
        }

        return true;
    }

    /**
     * A null or empty path counts as already removed and gives true, and a missing file gives
     * false.
     */
    private boolean deleteAnimation(Sticker sticker) {
        if (sticker.getAnimationPath() == null) {
            return true;
        }

        String animationUrl = sticker.getAnimationPath().getPath();
        if(TextUtils.isEmpty(animationUrl)) {
            return true;
        }

        // For local resources, raise error - all local resources cannot be uninstalled
        if(StoreUtils.isAssetPath(sticker.getAnimationPath())) {
            throw new UnsupportedOperationException("Local stickers animations cannot be uninstalled");
        }

        // Not local resources. Check if sticker exists
        if (!FileStore.exists(sticker.getAnimationPath())) {
            return false;
        }

        return FileStore.delete(StoreUtils.resolvePath(sticker.getPackageId(), sticker.getAnimationPath(), false));
    }

    @Override
    public boolean installPackage(StickerPackage basePackage, boolean force, ValueListener callback) throws NetworkOnMainThreadException {
        UiLog.debug(TAG, "install. basePackage=" + basePackage + "; force=" + force + "; callback=" + callback);

        StickerSet stickerSet = (StickerSet) basePackage;

        boolean success = true;
        List<Sticker> stickers = stickerSet.getStickers();
        for (int i = 0; i < stickers.size(); i++) {
            // Cancellation is checked before each sticker, so files already downloaded remain
            // until the cleanup below.
            if(isCancelled()) {
                success = false;
                break;
            }

            Sticker sticker = stickers.get(i);

            // Short-circuit evaluation fetches the animation only after the image succeeded.
            if (!downloadSticker(sticker, force) || !downloadAnimation(sticker, force)) {
                success = false;
                break;
            }

            if(callback != null) {
                // Progress is reported after each finished sticker; with 4 stickers the calls pass
                // computeProgress(4, 1) through computeProgress(4, 4).
                int progress = computeProgress(stickers.size(), i + 1);
                callback.onEvent(basePackage.getPackageId(), progress);
            }
        }

        // Cleanup covers every sticker in the set, not only those fetched in this call. Deletes
        // for files that were never fetched return false and are ignored.
        if(!success) {
            // Uninstall persisted files
            loadPackage(stickerSet);
        }

        return success;
    }

    /**
     * Mirrors downloadAnimation for the image path, with the same skip cases and the same two
     * caught exceptions turning into false.
     */
    private boolean downloadSticker(Sticker sticker, boolean force) {
        if (sticker.getStickerPath() != null) {
            String stickerUrl = sticker.getStickerPath().getPath();
            if(TextUtils.isEmpty(stickerUrl)) {
                return true;
            }
            if(StoreUtils.isAssetPath(sticker.getStickerPath())) {
                // Nothing to do for local resources
                return true;
            }

            if (!force && FileStore.exists(sticker.getStickerPath())) {
                return true;
            }

            try {
                // Download the resource
                StoreUtils.downloadFile(stickerUrl,
                        StoreUtils.resolvePath(sticker.getPackageId(), sticker.getStickerPath(), false));
            } catch (StoreException e) {
                UiLog.errorMessage(TAG, "error downloading sticker: " + e.getMessage());
                return false;
            } catch (FileNotFoundException e) {
                UiLog.errorMessage(TAG, "error downloading sticker: " + e.getMessage());
                return false;
            }
        }

        return true;
    }

    /**
     * Mirrors deleteAnimation for the image path: null or empty paths give true, asset paths
     * throw, and a missing file gives false.
     */
    private boolean deleteSticker(Sticker sticker) {
        if (sticker.getStickerPath() == null) {
            return true;
        }

        String stickerUrl = sticker.getStickerPath().getPath();
        if(TextUtils.isEmpty(stickerUrl)) {
            return true;
        }

        // For local resources, it should not be uninstalled
        if(StoreUtils.isAssetPath(sticker.getStickerPath())) {
            throw new UnsupportedOperationException("Local stickers cannot be uninstalled");
        }

        // Not local resources. Check if sticker exists
        if (!FileStore.exists(sticker.getStickerPath())) {
            return false;
        }

        return FileStore.delete(StoreUtils.resolvePath(sticker.getPackageId(), sticker.getStickerPath(), false));
    }
}
