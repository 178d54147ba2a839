/*
 * Turns a list of history-entry holders into preview pages, one page per holder. getFragment reads
 * the holder's integer index to pick the fragment class and passes along the entry's history id
 * and, for most cases, the holder's hasPrevious flag. The list is kept by reference, so getCount,
 * getItems and removeItem all act on the same list the caller passed in.
 */
package com.calmetra.wmc.mediaexchange.ui.preview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;

import java.util.List;

import unnamed.HistoryEntryHolder;
import unnamed.MediaExchangePreviewContactPageFragment;
import unnamed.MediaExchangePreviewFragment;
import unnamed.MediaExchangePreviewVideoPageFragment;
import unnamed.MediaPreviewAudioFragment;
import unnamed.MediaPreviewFragment;
import unnamed.ImagePreviewFragment;
import unnamed.LocationPreviewFragment;
import unnamed.SharedMapPreviewFragment;
import unnamed.SharedSketchPreviewFragment;

public class HistoryPreviewPagerAdapter extends MediaPreviewAdapter {

    private List<HistoryEntryHolder> items;

    /**
     * Only the reference is stored, so changes the caller makes to this list later also change
     * getCount and the pages this adapter serves.
     */
    HistoryPreviewPagerAdapter(FragmentManager fm, List<HistoryEntryHolder> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getFragment(int pos) {
        HistoryEntryHolder item = items.get(pos);
        HistoryEntry entry = item.getEntry();
        HistoryID historyID = entry.getHistoryId();
        // The index alone picks the page. For example, index 7 falls into the shared 2/6/7/8
        // branch and gets an image page with the hasPrevious flag. Index 9 always passes false,
        // indices 10 to 12 pass only the id, and any other value, including 0 or a negative
        // number, reaches the default.
        switch (item.getIndex()) {
            case 1:
                return MediaExchangePreviewContactPageFragment.newInstanceWithId(entry.getHistoryId(), item.hasPrevious());
            case 2:
            case 6:
            case 7:
            case 8:
                return ImagePreviewFragment.newInstance(entry.getHistoryId(), item.hasPrevious());
            case 3:
                return MediaPreviewAudioFragment.newInstance(entry.getHistoryId(), item.hasPrevious());
            case 4:
                return MediaExchangePreviewVideoPageFragment.newInstanceFromHistory(entry.getHistoryId(), item.hasPrevious());
            case 5:
                return LocationPreviewFragment.newInstance(entry.getHistoryId(), item.hasPrevious());
            case 9:
                return MediaExchangePreviewFragment.newInstance(historyID, false);
            case 10:
                return MediaPreviewFragment.newInstance(historyID);
            case 11:
                return SharedSketchPreviewFragment.newInstance(historyID);
            case 12:
                return SharedMapPreviewFragment.newInstance(historyID);
            default:
                return MediaExchangePreviewFragment.newInstance(historyID, item.hasPrevious());
        }
    }

    @Override
    public int getItemType(int position) {
        return items.get(position).getIndex();
    }

    @Override
    public HistoryEntryHolder getItem(int position) {
        // This returns null only when the list itself is null. An out-of-range position still
        // throws from List.get, and the other methods index the list without this check.
        return items != null ? items.get(position) : null;
    }

    @Override
    public int getEntryId(int position) {
        // Reads the numeric entry id from the holder's history id. A holder with a null entry
        // would fail here.
        return items.get(position).getEntry().getHistoryId().getEntryId();
    }

    @Override
    public void removeItem(int position) {
        // Removes the item from the shared list, so every later position moves down by one and
        // getCount drops by one.
        items.remove(position);
    }

    @Override
    public List<HistoryEntryHolder> getItems() {
        return items;
    }

}
