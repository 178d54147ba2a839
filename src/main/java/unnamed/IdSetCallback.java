package unnamed;

import java.util.Set;

/**
 * Callback that receives a set of IDs.
 */
public interface IdSetCallback {
    /**
     * The set may be the task map's live key set, so copy it before keeping it.
     */
    void onIdsSelected(Set<Long> ids);
}
