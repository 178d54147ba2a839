/*
 * Creates one shared MediaManager, typed as PlayerListener, on first request. It uses
 * double-checked locking on a volatile field so that concurrent first calls build one instance.
 */
package unnamed;

public class SingletonHolder {

    private static volatile PlayerListener instance = null;

    public static PlayerListener getInstance() {
        if (instance == null) {
            synchronized (SingletonHolder.class) {
                if (instance == null) {
                    instance = new MediaManager();
                }
            }
        }
        return instance;
    }
}
