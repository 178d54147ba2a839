package unnamed;

/**
 * An account ready listener registered through AccountManager.addAccountObserver.
 */
public interface AccountObserver extends AccountReadyListener {
}
