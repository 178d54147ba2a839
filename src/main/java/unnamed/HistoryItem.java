package unnamed;

import com.dortatra.wcl.HistoryID;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

/**
 * History item base class.
 */
public abstract class HistoryItem implements Serializable {

    @Retention(RetentionPolicy.SOURCE)
    public @interface HistoryItemType {
    }

    @HistoryItemType
    public abstract int getType();

    protected Date timestamp;

    protected HistoryID historyId;

    public HistoryID getHistoryId() {
        return historyId;
    }

    /**
     * Indicates if this item is a pending (unfinished) item.
     *
     * @return true if the data item represents a pending (unfinished) item or false otherwise.
     */
    public boolean isPending() {
        return false;
    }

    /**
     * Indicates if this item is read, i.e., the user has ever seen the item.
     *
     * @return true if the data item represents an item which has been read (seen) by the user or
     *  false otherwise.
     */
    public boolean isRead() {
        return false;
    }

    /**
     * @return true if the item can be selected for deletion.
     */
    public boolean isDeletable(){
        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // getClass rather than instanceof, so items of different subclasses are never equal, even
        // with the same id.
        if (other == null || getClass() != other.getClass()) return false;

        HistoryItem that = (HistoryItem) other;

        if (getType() != that.getType()) return false;

        // Two items with null ids are equal when class and type match.
        if (getHistoryId() != null) {
            return getHistoryId().equals(that.getHistoryId());
        } else if (that.getHistoryId() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal items hash alike. timestamp takes no
        // part in either.
        int result = getHistoryId() != null ? getHistoryId().hashCode() : 0;
        result = 31 * result + getType();
        return result;
    }

}
