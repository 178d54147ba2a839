/*
 * Common root of every media exchange list entry. Subclasses supply a view type and their own
 * binding. Identity for equals and hashCode is the concrete class plus the view type and history
 * ID. Share and forward are off, and delete is on, unless a subclass overrides them.
 */
package com.calmetra.wmc.mediaexchange.ui.items;

import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeItemListener;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeViewHolder;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public abstract class MediaExchangeBaseItem implements Serializable {

    /**
     * Stays null in subclasses that never assign it, such as separators and load-more entries, so
     * all instances of such a class compare equal.
     */
    protected HistoryID mHistoryID;
    protected Date mHistoryTimestamp;

    public abstract int getViewType();

    public abstract void onBindViewHolder(MediaExchangeViewHolder viewHolder, MediaExchangeItemListener listener);

    public boolean isShareAvailable() {
        return false;
    }

    public boolean isForwardAvailable() {
        return false;
    }

    public boolean isDeleteAvailable() {
        return true;
    }

    public HistoryID getHistoryID() {
        return mHistoryID;
    }

    public Date getTimestamp() {
        return mHistoryTimestamp;
    }

    @Override
    public int hashCode() {
        // Example: a null history ID with view type 3 gives 0 * 31 + 3 = 3. Items that equals
        // treats as equal get the same hash, because both methods use the same two inputs.
        int result = getHistoryID() != null ? getHistoryID().hashCode() : 0;
        result = 31 * result + getViewType();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Requires an exact class match, so items of different subclasses are never equal even
        // when they share a history ID.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        MediaExchangeBaseItem item = (MediaExchangeBaseItem) obj;

        if (getViewType() != item.getViewType()) {
            return false;
        }

        if (getHistoryID() != null) {
            return getHistoryID().equals(item.getHistoryID());
        } else {
            return item.getHistoryID() == null;
        }
    }

    /**
     * Source retention only: the annotation is dropped after compilation, but the int constants
     * stay usable as view type codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewTypes {
        int VIEW_TYPE_FILE = 0;
        int VIEW_TYPE_1 = 1;
        int VIEW_TYPE_IMAGE = 2;
        int VIEW_TYPE_AUDIO = 3;
        int VIEW_TYPE_4 = 4;
        int VIEW_TYPE_LOCATION = 5;
        int VIEW_TYPE_6 = 6;
        int VIEW_TYPE_7 = 7;
        int VIEW_TYPE_8 = 8;
        int VIEW_TYPE_MMS = 9;
        int VIEW_TYPE_ENRICHED = 10;
        int VIEW_TYPE_SHARED_SKETCH = 11;
        int VIEW_TYPE_SHARED_MAP = 12;
        int VIEW_TYPE_SEPARATOR = 13;
        int VIEW_TYPE_LOAD_MORE = 14;
        int VIEW_TYPE_15 = 15;
        int VIEW_TYPE_16 = 16;
    }
}
