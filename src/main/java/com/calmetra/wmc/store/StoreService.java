/*
 * Contract of the sticker store. Callers register and remove listeners for package, value, data,
 * pending-update and package-update events. They install, update and uninstall packages with step
 * callbacks. They also query packages, stickers, recent and favourite lists, install state,
 * download progress and loading status.
 */
package com.calmetra.wmc.store;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

import unnamed.DataListener;
import unnamed.PackageListener;
import unnamed.PackageUpdateListener;
import unnamed.StepCallback;
import unnamed.Sticker;
import unnamed.StickerPackage;
import unnamed.PendingUpdateListener;
import unnamed.ValueListener;

public interface StoreService {

    void                    addPackageListener(PackageListener listener);
    void                    removePackageListener(PackageListener listener);

    void                    removeValueListener(ValueListener listener);
    void                    addValueListener(ValueListener listener);

    void                    addDataListener(DataListener listener);
    void                    removeDataListener(DataListener listener);

    void                    addStringListener(PendingUpdateListener listener);
    void                    removeStringListener(PendingUpdateListener listener);

    void                    removePackageUpdateListener(PackageUpdateListener listener);
    void                    addPackageUpdateListener(PackageUpdateListener listener);

    /**
     * There is no matching add method; step callbacks are supplied through updatePackage and
     * installPackage.
     */
    void                    removeStepListener(StepCallback listener);
    void                    updatePackage(String packageId, StepCallback listener);
    void                    installPackage(String id, StepCallback callback);

    String                  getPackagePreviewUrl(String id);

    int                     getPackageCount();
    /**
     * Indexed counterpart to getPackageCount.
     */
    Sticker                 getPackage(int index);
    Sticker                 getSticker(String id);
    Sticker                 getPackageFromFile(FileStorePath path);
    /**
     * Overload of getSticker that also takes the package type with the id.
     */
    Sticker                 getSticker(StickerPackage.PackageType type, String id);

    List<Sticker>           getRecentStickers();
    List<StickerPackage>    getInstalledPackages();
    List<Sticker>           getFavouriteStickers();

    /**
     * Takes a PackageFilter, whose featured and bundled flags use 0 for "not set".
     */
    List<StickerPackage>    getPackages(PackageFilter filter);

    void                    addRecentSticker(Sticker pack);
    /**
     * Takes a whole list, unlike addRecentSticker, which adds a single sticker.
     */
    void                    setFavouriteStickers(List<Sticker> packages);
    void                    uninstallPackage(String id);

    List<String>            getCategoryIds();
    StickerPackage          getStickerPackage(String id);
    StickerPackage.InstallState getInstallState(String name);

    String                  getStorePath(FileStorePath path);

    boolean                 hasFavouriteStickers();
    boolean                 hasStickers();
    boolean                 isLoading();
    boolean                 isLoaded();
    boolean                 isUpdateAvailable(String packageId);

    boolean                 refresh(boolean enable);

    String                  getStoreUrl();

    /**
     * Keyed by package id, whereas cancelOperation below takes a url.
     */
    int                     getProgress(String packageId);
    void                    cancelOperation(String url);
}
