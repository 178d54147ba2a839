package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The featured row of the chatbot store (list item type 0): the featured items that the row's
 * pager shows, one page each.
 */
public class Store implements StoreListItem {

    private final String id;
    private final List<StoreItem> items;

    public Store(String id, List<StoreItem> items) {
        this.id = id;
        this.items = items != null ? items : new ArrayList<StoreItem>();
    }

    public int getItemCount() {
        return items.size();
    }

    public StoreItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getType() {
        // type 0: featured
        return 0;
    }
}
