package unnamed;

import java.util.Comparator;

/**
 * Compares the history positions of two given items.
 */
final class CallLogItemComparator<T> implements Comparator<CallLogItem> {

    public static final CallLogItemComparator INSTANCE = new CallLogItemComparator<>();

    @Override
    public final int compare(CallLogItem thiz, CallLogItem that) {
        if (thiz.getViewType() == 3) {
            // Items of view type 3 always sort last
            return 1;
        }
        // Mirrors the check above, so a type 3 item sorts last on either side.
        if (that.getViewType() == 3) {
            return -1;
        }

        // Arguments are swapped, which orders items by descending history position.
        return that.getHistoryPosition().compareTo(thiz.getHistoryPosition());
    }

}
