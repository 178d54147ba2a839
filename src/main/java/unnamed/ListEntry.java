/*
 * A node in a store list with a name, a value, an optional id and optional child items. Equality
 * and hash use the name, value and children but not the id, so two entries with different ids and
 * the same content are equal. getType returns 1 for every entry.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.util.JavaUtils;

import java.util.List;

public class ListEntry implements StoreListItem {
    private List<StoreListItem> children;
    private String id;
    private String name;
    private String value;

    ListEntry(@Nullable String id, @Nullable List<StoreListItem> children,
              String name, String value) {
        this.id = id;
        this.children = children;
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the name; no separate description is stored.
     */
    public String getDescription() {
        return this.name;
    }

    public List<StoreListItem> getChildren() {
        return this.children;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Requiring an exact class match means a subclass instance never equals a ListEntry.
        if (obj != null && (ListEntry.class == obj.getClass())) {
            ListEntry listEntry = (ListEntry) obj;

            if (
                    (this.name != null ? this.name.equals(listEntry.name) : listEntry.name == null)
                            &&
                            (this.value != null ? this.value.equals(listEntry.value) : listEntry.value == null)) {
                List<StoreListItem> children = this.children;
                List<StoreListItem> children2 = listEntry.children;
                // Children compare with List.equals, element by element and in order; a null list
                // equals only null.
                if (children != null) {
                    return children.equals(children2);
                }
                return children2 == null;
            }

        }
        return false;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal entries always have equal hashes.
        return JavaUtils.hashCode(this.name, this.value, this.children);
    }

    @Override
    public int getType() {
        return 1;
    }
}
