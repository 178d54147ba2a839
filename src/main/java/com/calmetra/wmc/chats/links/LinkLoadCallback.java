package com.calmetra.wmc.chats.links;

import java.net.URL;
import java.util.List;

import unnamed.DaoProvider;
import unnamed.LinkDataListener;
import unnamed.LinkInfo;
import unnamed.LinkPreview;
import unnamed.RequestParameters;
import unnamed.UiLog;
import unnamed.UrlResultCallback;

/**
 * Callback implementation used to deliver the result of {@link unnamed.LinkPreviewFetcher}
 * task execution.
 */
class LinkLoadCallback implements UrlResultCallback {

    final LinkDataManager manager;

    LinkLoadCallback(LinkDataManager linkDataManager) {
        manager = linkDataManager;
    }

    @Override
    public void onUrlResult(URL url, RequestParameters params) {

        List<LinkDataListener> listeners;

        // On failure the pending listeners are dropped without any callback. A later loadLinks for
        // this URL then starts a fresh fetch.
        if (params == null || !params.isEnabled()) {
            // Link data could not be loaded from url.
            UiLog.errorMessage("LinksManager", "loadLinksData | error loading url=" + url);
            synchronized (manager.pendingListeners) {
                manager.pendingListeners.remove(url);
            }
        } else {
            // Link data was successfully loaded from url.
            UiLog.debug("LinksManager", "loadLinksData | success loading url=" + url);
            // Convert into LinkPreview object
            LinkPreview linkPreview = new LinkPreview(url, params);
            // The preview is persisted before it is cached, so a database lookup still finds it
            // after a cache eviction.
            DaoProvider.getLinkDataDao().save(linkPreview);
            // Save fav icon data into the repository
            for (LinkInfo favIconData : linkPreview.getFavIcons()) {
                favIconData.setLinkDataId(linkPreview.getUrlOriginal());
                DaoProvider.getFavIconDataDao().save(favIconData);
            }
            // The cache is filled before the pending entry is removed under the same lock.
            // loadLinks rechecks the cache under that lock, so a caller either hits the cache or
            // joins a list that is still notified.
            manager.cache.put(url, linkPreview);
            synchronized (manager.pendingListeners) {
                listeners = manager.pendingListeners.remove(url);
            }
            // Listeners are called outside the lock, on whatever thread delivers onUrlResult.
            if (listeners != null) {
                for (LinkDataListener listener : listeners) {
                    listener.onLinkDataLoaded(linkPreview);
                }
            }
        }
    }
}
