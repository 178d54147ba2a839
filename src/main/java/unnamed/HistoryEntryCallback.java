/*
 * Callback that receives one history entry at a time.
 */
package unnamed;

import com.dortatra.wcl.HistoryEntry;

public interface HistoryEntryCallback {

    void onEntry(HistoryEntry contact);
}
