package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;

import java.util.List;

/**
 * HistoryEntryData that also keeps the enriched entries of the history entry.
 *
 * @param <T> Data type parameter
 */
public class EnrichedHistoryEntryData<T> extends HistoryEntryData<T> {

    private List<HistoryEntry> enrichedEntries;
    private T data;

    /**
     * The data is kept here as well as in the parent, and getData returns this copy.
     */
    public EnrichedHistoryEntryData(@NonNull HistoryEntry entry, @NonNull T data) {
        super(entry, data);
        this.data = data;
        // Read once from the entry when this object is built.
        this.enrichedEntries = entry.getEnrichedEntries();
    }

    @Override
    @NonNull
    public T getData() {
        return data;
    }

    @Override
    @Nullable
    public List<HistoryEntry> getEnrichedEntries() {
        return enrichedEntries;
    }
}
