package unnamed;

import java.util.List;

/**
 * Group of items of the same type, with an optional title.
 */
public class ItemGroup {

    @GroupType
    private int type;
    private String title;
    private List<Offset2D> items;

    /**
     * Title and items stay null with this constructor, so getItems can return null.
     */
    ItemGroup(@GroupType int newType) {
        type = newType;
    }

    ItemGroup(@GroupType int newType, String title, List<Offset2D> items) {
        type = newType;
        this.title = title;
        this.items = items;
    }

    @GroupType
    public int getType() {
        return type;
    }

    public List<Offset2D> getItems() {
        return items;
    }

    public boolean isNotPrimary() {
        // Only type value 1 is primary. Every other value counts as not primary.
        return type != 1;
    }

    /** @return true unless nothing matched (type 1; an empty query, type 0, keeps every item) */
    public boolean isMatch() {
        return type != 1;
    }
}
