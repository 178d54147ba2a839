package unnamed;

import java.util.Set;

/**
 * Interface used to propagate the list items changes
 */
public interface ItemSetListener {

    /**
     * Method called when the set of items changes
     */
    void onItemsChanged(Set<SimCardInfo> items);
}
