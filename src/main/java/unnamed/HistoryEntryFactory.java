package unnamed;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.application.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The history entry factory.
 * <p>
 * Builds UI call detail entries from the SDK history entries.
 */
public class HistoryEntryFactory {

    /**
     * Creates a new call detail entry for the given history entry.
     *
     * @param data The history entry.
     * @param caller The caller fragment.
     * @return The call detail entry.
     */
    public static CallDetailEntry create(HistoryEntryData<Call> data, BaseFragment caller) {
        // The ArrayList constructor copies the enriched entries, so the created entry holds its
        // own list.
        List<HistoryEntry> enrichCalls = new ArrayList<>(data.getEnrichedEntries());

        // Any enriched entry selects the enriched detail type. An empty list falls back to a basic
        // call detail entry built from the same data and caller.
        if (!enrichCalls.isEmpty()) {
            return createEnriched(data, enrichCalls, caller);
        } else {
            return createBasic(data, caller);
        }
    }

    private static CallDetailEntry createBasic(HistoryEntryData<Call> data, BaseFragment caller) {
        return new CallDetailEntry(data, caller);
    }

    private static CallDetailEntry createEnriched(HistoryEntryData<Call> data,
                                                  List<HistoryEntry> enrichCalls,
                                                  BaseFragment caller) {
        return new CallDetailEnrichCallEntry(data, enrichCalls, caller);
    }
}
