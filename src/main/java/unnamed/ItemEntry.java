/*
 * Holds one list entry (an index, a name, a path and a count) set once by the package-private
 * constructor and read through getters, reporting type 2 and a null id. Equality and hashing use
 * the name, path and count, with null-safe comparison.
 */
package unnamed;

import com.dortatra.wcl.util.JavaUtils;

public class ItemEntry implements StoreListItem {


    private String mName;
    private String mPath;
    private int mCount;

    /**
     * Left out of equals and hashCode, so two entries that differ only in index compare equal.
     */
    private int mIndex;


    ItemEntry(int index, String name, String path, int photoCount) {
        mIndex = index;
        mName = name;
        mPath = path;

        mCount = photoCount;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public int getType() {
        return 2;
    }

    public String getName() {
        return mName;
    }

    public int getCount() {
        return mCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares the exact class, so an instance of a subclass is never equal to an ItemEntry.
        if (o == null || ItemEntry.class != o.getClass()) return false;

        ItemEntry item = (ItemEntry) o;

        if (getCount() != item.getCount()) return false;
        if (getName() != null ? !getName().equals(item.getName()) : item.getName() != null)
            return false;
        return getPath() != null ? getPath().equals(item.getPath()) : item.getPath() == null;
    }

    @Override
    public int hashCode() {
        return JavaUtils.hashCode(getName(), getPath(), getCount());
    }

}
