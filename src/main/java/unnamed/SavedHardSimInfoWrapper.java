package unnamed;

import java.util.List;
import java.util.Objects;

public final class SavedHardSimInfoWrapper {

    @yna
    @an("info")
    private final List<SavedHardSimInfo> items;

    public SavedHardSimInfoWrapper(@yna List<SavedHardSimInfo> info) {
        this.items = info;
    }

    @yna
    public final List<SavedHardSimInfo> getItems() {
        return this.items;
    }

    /**
     * Equality and hash depend only on the items list. A null list hashes to 0 and equals another
     * wrapper whose list is also null.
     */
    @Override
    public boolean equals(@zna Object other) {
        if (this != other) {
            if (other instanceof SavedHardSimInfoWrapper) {
                SavedHardSimInfoWrapper wrapper = (SavedHardSimInfoWrapper) other;
                if (Objects.equals(this.items, wrapper.items)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        List<SavedHardSimInfo> items = this.items;
        return items != null ? items.hashCode() : 0;
    }

    @Override
    @yna
    public String toString() {
        return "SavedHardSimInfoWrapper(info=" + this.items + ")";
    }
}
