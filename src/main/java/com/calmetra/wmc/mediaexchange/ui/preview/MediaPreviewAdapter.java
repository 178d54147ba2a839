/*
 * Sets out what the preview fragment needs from a pager adapter beyond TabPagerAdapter. It must
 * give the holder, item type and entry id at a position, remove a position, and return the whole
 * list; the holder and the list may be null.
 */
package com.calmetra.wmc.mediaexchange.ui.preview;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.calmetra.wmc.components.TabPagerAdapter;

import java.util.List;

import unnamed.HistoryEntryHolder;

public abstract class MediaPreviewAdapter extends TabPagerAdapter {

    MediaPreviewAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract void removeItem(int position);

    @Nullable
    public abstract HistoryEntryHolder getItem(int position);

    public abstract int getItemType(int position);

    public abstract int getEntryId(int position);

    @Nullable
    public abstract List<HistoryEntryHolder> getItems();
}
