/*
 * Runnable that pushes the discovery manager's current login types to its listeners. First every
 * discovery listener receives the whole map, then each callback registered under a key receives
 * the set stored for that key.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class NotifyListenersTask extends BaseRunnable {
    final DiscoveryManager owner;

    NotifyListenersTask(DiscoveryManager discoveryManager) {
        this.owner = discoveryManager;
    }

    @Override
    public void run() {
        Iterator it = this.owner.discoveryListeners.iterator();
        while (it.hasNext()) {
            ((ChatSetsListener) it.next()).onCategoriesChanged(this.owner.availableLoginTypes);
        }
        for (Map.Entry entry : this.owner.readyCallbacks.entrySet()) {
            // The lookup result is passed on as is, including null if nothing is stored for the
            // key.
            Set set = (Set) this.owner.availableLoginTypes.get(entry.getKey());
            for (ItemSetListener listener : (Set<ItemSetListener>) entry.getValue()) {
                listener.onItemsChanged(set);
            }
        }
    }
}
