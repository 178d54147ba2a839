/*
 * Resolves link previews for a list of URLs by checking an in-memory LRU cache, then the database,
 * and queuing one background fetch for whatever is still missing. Known previews are returned at
 * once. For each missing URL the caller's listener is recorded in pendingListeners, and only the
 * first request for a URL adds it to the batch handed to LinkPreviewFetcher with a
 * LinkLoadCallback bound to this manager. pendingListeners also serves as the lock for the second
 * cache check and for listener registration. Construction first purges stored previews and their
 * favicons older than seven days.
 */
package com.calmetra.wmc.chats.links;

import android.util.LruCache;

import com.galsavik.join.db.LinkDataDao;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.DaoProvider;
import org.greenrobot.greendao.query.QueryBuilder;
import unnamed.LinkDataListener;
import unnamed.LinkInfo;
import unnamed.LinkPreview;
import unnamed.LinkPreviewFetcher;
import unnamed.TaskExecutors;
import org.greenrobot.greendao.AbstractDao;
import unnamed.UiLog;

/**
 * Default implementation of {@link LinkDataLoader}
 */
public class LinkDataManager implements LinkDataLoader {

    /**
     * Listeners waiting on each URL; a key present means loadLinks has already queued a fetch for
     * it, so later callers only join its list.
     */
    final Map<URL, List<LinkDataListener>> pendingListeners = new HashMap<URL, List<LinkDataListener>>();
    LruCache<URL, LinkPreview> cache = new LinkDataCache(this, 50);

    LinkDataManager() {
        // The purge runs synchronously on the constructing thread, before any lookup can happen.
        clearOldLinks();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<LinkPreview> loadLinks(List<URL> urlsList, LinkDataListener listener) {
        if (urlsList == null || urlsList.isEmpty()) {
            UiLog.errorMessage("LinksManager", "loadLinksData | loadLinksData. urlsList is empty");
            // Callers get null here, not an empty list.
            return null;
        }

        List<LinkPreview> cachedList = new ArrayList<LinkPreview>(urlsList.size());
        List<URL> urlsNotInCache = new ArrayList<URL>(urlsList.size());

        for (URL url : urlsList) {
            LinkPreview cached = cache.get(url);
            if (cached != null) {
                UiLog.debug("LinksManager", "loadLinksData | cache hit for url=" + url);
                cachedList.add(cached);
                continue;
            }
            // Check it the repository has the link data
            LinkPreview linkPreview = DaoProvider.getLinkDataDao().load(url.toString());
            if (linkPreview != null) {
                UiLog.debug("LinksManager", "loadLinksData | DB hit for url=" + url);
                // Save in cache
                cache.put(url, linkPreview);
                cachedList.add(linkPreview);
                continue;
            }

            // Possible race condition in cache, double check it
            synchronized (pendingListeners) {
                linkPreview = cache.get(url);
                if (linkPreview != null) {
                    UiLog.debug("LinksManager", "loadLinksData. cache hit at second try for url=" + url);
                    cachedList.add(linkPreview);
                    continue;
                }

                List<LinkDataListener> listeners = pendingListeners.get(url);
                // Example: two calls for the same uncached URL before it is fetched produce one
                // fetch and two listeners in its list.
                if (listeners == null) {
                    listeners = new ArrayList<>();
                    pendingListeners.put(url, listeners);
                    urlsNotInCache.add(url);
                }
                // The same listener can be added more than once if loadLinks is called repeatedly
                // for the same URL.
                listeners.add(listener);
            }
        }

        if (!urlsNotInCache.isEmpty()) {
            // Fetch the remaining links
            fetchLinks(urlsNotInCache);
        }

        // Holds only hits, in input order with misses skipped: for [a, b, c] with b unknown, it
        // returns previews for a and c.
        return cachedList;
    }

    @Override
    public void removeListener(LinkDataListener listener) {
        synchronized (pendingListeners) {
            for (Map.Entry<URL, List<LinkDataListener>> entry : pendingListeners.entrySet()) {
                List<LinkDataListener> listeners = entry.getValue();
                if (listeners != null && !listeners.isEmpty()) {
                    // Removes every occurrence of the listener; URL keys and emptied lists stay in
                    // the map.
                    listeners.removeAll(Collections.singleton(listener));
                }
            }
        }
    }

    private void fetchLinks(List<URL> urlsNotInCache) {
        TaskExecutors.submitNetworkTask(new LinkPreviewFetcher(urlsNotInCache, new LinkLoadCallback(this)));
    }

    /**
     * This flush any link data older than 7 days.
     */
    private void clearOldLinks() {
        // Rows whose timestamp is strictly before this cutoff are removed.
        long sevenDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7);
        AbstractDao linkDataDao = DaoProvider.getLinkDataDao();
        AbstractDao favIconDataDao = DaoProvider.getFavIconDataDao();
        QueryBuilder queryBuilder = linkDataDao.queryBuilder();
        queryBuilder.where(LinkDataDao.Properties.timestamp.lessThan(sevenDaysAgo));

        List<LinkPreview> linksToRemove = queryBuilder.build().list();

        if (linksToRemove == null || linksToRemove.isEmpty()) {
            return;
        }

        UiLog.debug("LinksManager", "clearOldLinks | links to remove=" + linksToRemove.size());

        List<LinkInfo> favIconsList = new ArrayList<>();
        for (LinkPreview link : linksToRemove) {
            // Collect the favIconData to remove
            if (link.favIconsSize() == 0) {
                continue;
            }
            favIconsList.addAll(link.getFavIcons());
        }

        // Favicons are deleted first in their own transaction, then the previews in a second one.
        favIconDataDao.deleteInTx(favIconsList);
        linkDataDao.deleteInTx(linksToRemove);
    }
}
