/*
 * In-memory LRU store of link previews keyed by URL, checked before the database.
 */
package com.calmetra.wmc.chats.links;

import android.util.LruCache;

import java.net.URL;

import unnamed.LinkPreview;

/**
 * Cache used to hold the links data.
 */
class LinkDataCache extends LruCache<URL, LinkPreview> {

    final LinkDataManager manager;

    LinkDataCache(LinkDataManager linkDataManager, int maxSize) {
        super(maxSize);
        manager = linkDataManager;
    }

    @Override
    protected int sizeOf(URL key, LinkPreview value) {
        // Each entry weighs 1, so maxSize counts entries rather than bytes.
        return 1;
    }
}
