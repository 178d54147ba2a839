package com.calmetra.wmc.store;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

import unnamed.DataListener;
import unnamed.PackageListener;
import unnamed.PackageUpdateListener;
import unnamed.StepCallback;
import unnamed.Sticker;
import unnamed.StickerPackage;
import unnamed.StringCallback2;
import unnamed.ValueListener;

/**
 * Catalog and package access for the Store module. StoreManager.getInstance() returns the single
 * shared implementation.
 */
public interface StoreService {

    /**
     * Each listener kind has its own add/remove pair. Remove with the same instance that was
     * added.
     */
    void                    addCatalogListener(PackageListener listener);
    void                    removeCatalogListener(PackageListener listener);

    void                    addStateListener(ValueListener listener);
    void                    removeStateListener(ValueListener listener);

    void                    addProgressListener(DataListener listener);
    void                    removeProgressListener(DataListener listener);

    void                    addRefreshListener(StringCallback2 listener);
    void                    removeRefreshListener(StringCallback2 listener);

    void                    addErrorListener(PackageUpdateListener listener);
    void                    removeErrorListener(PackageUpdateListener listener);

    void                    addLoadListener(StepCallback listener);
    /**
     * addLoadListenerFor ties the callback to one package id. removeLoadListenerFor takes both the
     * id and the callback to detach it.
     */
    void                    addLoadListenerFor(String packageId, StepCallback listener);
    void                    removeLoadListenerFor(String id, StepCallback callback);

    String                  getLocalizedName(String id);

    int                     getPackageCount();
    Sticker                 getPackage(int index);
    Sticker                 getPackageById(String id);
    Sticker                 getPackageFromFile(FileStorePath path);
    Sticker                 findPackage(StickerPackage.PackageType type, String id);

    List<Sticker>           getAllPackages();
    List<StickerPackage>    getInstalledPackages();
    List<Sticker>           getFeaturedPackages();

    /**
     * The filter is Parcelable, so the same query can be handed between Android components
     * unchanged.
     */
    List<StickerPackage>    filterPackages(PackageFilter filter);

    void                    addPackage(Sticker pack);
    void                    addPackages(List<Sticker> packages);
    void                    deletePackage(String id);

    List<String>            getPackageIds();
    int                     countPackages(String criteria);
    StickerPackage          getPackageInfo(String id);
    StickerPackage.InstallState getStateByName(String name);

    String                  getStorePath(FileStorePath path);

    boolean                 isInitialized();
    boolean                 isUpdating();
    boolean                 isLoading();
    boolean                 hasPendingUpdates();
    boolean                 isInstalled(String packageId);

    boolean                 enableAutoUpdate(boolean enable);

    String                  getCatalogUrl();
    void                    setCatalogUrl(String url);
}
