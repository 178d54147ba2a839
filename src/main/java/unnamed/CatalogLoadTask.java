package unnamed;

import com.calmetra.wmc.store.RequestHeaders;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.Collections;
import java.util.Set;

/**
 * Loads the store catalog: downloads it from the catalog url into the catalog file when the
 * device is online and an online load is asked for, then parses the catalog file (the last one
 * downloaded when offline) and hands its packages to the listener.
 */
public class CatalogLoadTask extends IdentifiedTask {

    private static final String TAG = "CatalogLoadTask";

    private final String catalogUrl;
    private final Listener listener;
    private final boolean onlyOffline;

    public CatalogLoadTask(String catalogUrl, Listener listener, boolean onlyOffline) {
        this.catalogUrl = catalogUrl;
        this.listener = listener;
        this.onlyOffline = onlyOffline;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    protected void execute() {
        FileStorePath catalogFile = StoreUtils.getCatalogFilePath();
        boolean online = false;
        if (!onlyOffline && catalogUrl != null && NetworkObserver.get().isConnected()) {
            try {
                StoreUtils.downloadXmlToFile(catalogUrl, FileStore.fullpath(catalogFile), RequestHeaders.getRequestHeaders());
                online = true;
                // StoreServiceImpl.loadProducts reads these back for its fetch-interval check.
                PreferencesProvider.getInstance().setStickersLastUrl(catalogUrl);
                PreferencesProvider.getInstance().setStickersLastUpdate(System.currentTimeMillis());
            } catch (Exception e) {
                UiLog.errorMessage(TAG, "execute | catalog download failed | reason=" + e.getLocalizedMessage());
            }
        }
        Set<StickerPackage> packages = Collections.emptySet();
        if (FileStore.exists(catalogFile)) {
            try {
                StickerCatalog catalog = CatalogParser.parseCatalogFile(catalogFile);
                if (catalog != null) {
                    packages = catalog.getPackages();
                }
            } catch (Exception e) {
                UiLog.errorMessage(TAG, "execute | catalog parse failed | reason=" + e.getLocalizedMessage());
            }
        }
        if (!isCancelled()) {
            listener.onDownloadFinished(packages, online);
        }
    }

    public interface Listener {
        void onDownloadFinished(Set<StickerPackage> catalogPackages, boolean refresh);
    }
}
