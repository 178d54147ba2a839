/*
 * Holds a list of SavedHardSimInfo that Gson maps to and from the JSON key "info", with value
 * equality based on that list.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;
import java.util.Objects;

public final class SavedHardSimInfoWrapper {

    @NotNull
    @SerializedName("info")
    private final List<SavedHardSimInfo> items;

    public SavedHardSimInfoWrapper(@NotNull List<SavedHardSimInfo> info) {
        this.items = info;
    }

    @NotNull
    public final List<SavedHardSimInfo> getItems() {
        return this.items;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof SavedHardSimInfoWrapper) {
                SavedHardSimInfoWrapper wrapper = (SavedHardSimInfoWrapper) other;
                // Objects.equals treats two null lists as equal and otherwise uses List.equals,
                // which compares the elements in order.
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
        // The null branch keeps hashCode consistent with equals, which counts two null lists as
        // equal; a null list gives 0.
        return items != null ? items.hashCode() : 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "SavedHardSimInfoWrapper(info=" + this.items + ")";
    }
}
