/*
 * Notifies every account listener held by the controller with the controller's current connection
 * state and account; the loop's update clause makes the call after each fetch.
 */
package unnamed;

import java.util.Iterator;

class NotifyAccountListenersTask extends BaseRunnable {

    final BaseSessionController owner;

    NotifyAccountListenersTask(BaseSessionController controller) {
        super();
        this.owner = controller;
    }

    @Override
    public void run() {
        AccountListener accountListener;
        for (Iterator i = this.owner.contactListeners.iterator(); i.hasNext(); accountListener.onAccountChanged(this.owner.connectionState, this.owner.account)) {
            accountListener = (AccountListener) i.next();
        }

    }
}
