/*
 * Gson model of one page of the directory's category listing: the categories on the page plus its
 * paging counts, with the JSON key startIndex read into offset. The int fields read 0 when their
 * keys are absent, and the list stays null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the directory's categories.
 */
public class CategoriesSchema {

    @SerializedName("categories")
    private List<CategorySchema> categories;
    @SerializedName("itemsReturned")
    private int itemsReturned;
    @SerializedName("startIndex")
    private int offset;
    @SerializedName("totalItems")
    private int totalItems;

    public List<CategorySchema> getCategories() {
        return categories;
    }

    public int getItemsReturned() {
        return itemsReturned;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotalItems() {
        return totalItems;
    }

    /**
     * One category entry as sent; a missing id reads 0 and any missing string stays null.
     */
    public static class CategorySchema {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String description;
        @SerializedName("icon")
        private String icon;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }
    }
}
