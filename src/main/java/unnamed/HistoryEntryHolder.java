package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryEntry;

/**
 * Class that will represent a holder for a history entry.
 */
public class HistoryEntryHolder {

    /**
     * Entry wrapped by the holder
     */
    private HistoryEntry mEntry;

    /**
     * Index on data source where this entry is placed
     */
    private int mIndex;

    /**
     * Previous history entry, can be {@code null} if doesn't have any previous
     */
    private HistoryEntry mPrevious;

    /**
     * Constructor
     *
     * @param entry Entry wrapped by this holder
     * @param index Index of data on data source
     */
    public HistoryEntryHolder(@NonNull HistoryEntry entry, int index) {
        // Delegates with no previous entry, so hasPrevious returns false.
        this (entry, index, null);
    }

    /**
     * Returns the previous history entry
     *
     * @return {@link HistoryEntry} with the previous entry, can be {@code null} if the entry being held doesn't have any previous
     */
    @Nullable
    public HistoryEntry getPrevious() {
        return mPrevious;
    }

    /**
     * Get the entry being held
     *
     * @return {@link HistoryEntry} being held
     */
    @NonNull
    public HistoryEntry getEntry() {
        return mEntry;
    }

    /**
     * Get the index where this entry is stored
     *
     * @return Index
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * Check if the entry being held has a previous entry (sequence)
     *
     * @return {@code true} if the holder has a previous entry, {@code false} otherwise
     */
    public boolean hasPrevious() {
        // True exactly when a previous entry was given to the constructor.
        return mPrevious != null;
    }

    /**
     * Constructor
     *
     * @param entry Entry wrapped by this holder
     * @param index Index of data on data source
     * @param previous previous history entry, can be {@code null}
     */
    public HistoryEntryHolder(@NonNull HistoryEntry entry, int index, HistoryEntry previous) {
        // The fields have no setters, so the holder never changes after construction. The non-null
        // entry is annotated only, not checked.
        mEntry = entry;
        mIndex = index;
        mPrevious = previous;
    }
}
