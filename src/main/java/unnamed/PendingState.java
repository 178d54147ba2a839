/*
 * Holds four public, mutable collections, each created empty with every new instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class PendingState {
    public ChatMuteStore pendingMessages = new ChatMuteStore();
    public ChatMuteStore pendingUpdates = new ChatMuteStore();
    public BidirectionalLongMap pendingReceipts = new BidirectionalLongMap();
    public Map<Long, Long> idMap = new HashMap<>();
}
