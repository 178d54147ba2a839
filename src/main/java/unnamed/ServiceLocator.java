/*
 * Gives lazy, thread-safe access to a single DropboxManagerImpl through double-checked locking on
 * a volatile field.
 */
package unnamed;

public class ServiceLocator {
    private static volatile DropboxManager instance;

    public static DropboxManager getInstance() {
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    instance = new DropboxManagerImpl();
                }
            }
        }
        return instance;
    }
}
