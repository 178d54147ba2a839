/*
 * LRU cache for the nine-patch drawables of ChatBalloonCache in which every entry weighs one, so
 * the constructor's size is a count of drawables rather than a byte size.
 */
package com.calmetra.wmc.chats.ui.messages;

import android.graphics.drawable.NinePatchDrawable;

import androidx.collection.LruCache;

class NinePatchCache extends LruCache<Integer, NinePatchDrawable> {
    final ChatBalloonCache owner;

    NinePatchCache(ChatBalloonCache owner, int size) {
        super(size);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(Integer key, NinePatchDrawable drawable) {
        return 1;
    }
}
