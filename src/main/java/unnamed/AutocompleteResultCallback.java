/*
 * Callback with one method that is handed a list of StringPair2 items.
 */
package unnamed;

import java.util.List;

public interface AutocompleteResultCallback {
    void onItemsLoaded(List<StringPair2> items);
}
