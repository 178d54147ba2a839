/*
 * Holds the old and new rows of the blocked contacts list and, once calculateDiff has run, the
 * DiffUtil result that turns the old rows into the new ones. The result is built on the calling
 * thread, and both lists must be non-null.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * The rows of the blocked contacts list, with the difference from the rows shown before.
 */
public class BlacklistState {

    private final List<ContactItemBase> previousItems;

    private final List<ContactItemBase> items;

    /**
     * Null until calculateDiff has run, so getDiffResult returns null before that.
     */
    private DiffUtil.DiffResult diffResult;

    public BlacklistState(List<ContactItemBase> previousItems, List<ContactItemBase> items) {
        this.previousItems = previousItems;
        this.items = items;
    }

    public List<ContactItemBase> getItems() {
        return items;
    }

    public DiffUtil.DiffResult getDiffResult() {
        return diffResult;
    }

    /**
     * Works out the changes from the previous rows to the new ones.
     */
    public void calculateDiff() {
        diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return previousItems.size();
            }

            @Override
            public int getNewListSize() {
                return items.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                // Identity and content both use equals, so DiffUtil never reports a row as changed
                // in place. A row that differs from its old self shows as a removal plus an
                // insertion.
                return previousItems.get(oldPosition).equals(items.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return previousItems.get(oldPosition).equals(items.get(newPosition));
            }
        });
    }
}
