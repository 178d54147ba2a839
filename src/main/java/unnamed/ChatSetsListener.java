package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * Interface to receive changes of the categories map.
 */
public interface ChatSetsListener {

    /**
     * Called when the categories information has changed.
     *
     * @param categories Map of category indexes to their sets of items.
     */
    void onCategoriesChanged(Map<Integer, Set<SimCardInfo>> categories);
}
