package unnamed;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Compares an old and a new call log list for the recycler view.
 */
public final class CallLogDiffCallback extends DiffUtil.Callback {

    private final List<CallLogItem> oldList;

    private final List<CallLogItem> newList;

    /**
     * Keeps both lists without copying, so they must not change while the comparison runs.
     */
    public CallLogDiffCallback(@NotNull List<CallLogItem> oldCallLogList, @NotNull List<CallLogItem> newCallLogList) {
        oldList = oldCallLogList;
        newList = newCallLogList;
    }

    /**
     * Get the size of new list.
     *
     * @return new list size.
     */
    @Override
    public int getNewListSize() {
        return newList.size();
    }

    /**
     * Get the size of old list.
     *
     * @return old list size.
     */
    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    /**
     * Compares the whole items at the given positions.
     *
     * @param oldItemPosition old item position in data set.
     * @param newItemPosition new item position in data set.
     * @return whether both items are equal.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // areEqual accepts nulls, so two null items compare equal.
        return Intrinsics.areEqual(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    /**
     * Compares the uris of the items at the given positions.
     *
     * @param oldItemPosition old item position in data set
     * @param newItemPosition new item position in data set
     * @return whether both items have the same uri.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // getUri is called on both items, so a null item fails here, while two null uris compare
        // equal.
        return Intrinsics.areEqual(oldList.get(oldItemPosition).getUri(), newList.get(newItemPosition).getUri());
    }
}
