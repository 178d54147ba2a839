/*
 * Lazily creates the single UriProvider, a CustomRingtonesManager, using double-checked locking.
 */
package unnamed;

public class InstanceProvider {

    /**
     * It is volatile so that other threads see a fully constructed instance after the unlocked
     * null check.
     */
    private static volatile UriProvider instance = null;

    /**
     * Singleton.
     *
     * @return UriProvider.
     */
    public static UriProvider getInstance() {
        if (instance == null) {
            synchronized (InstanceProvider.class) {
                if (instance == null) {
                    instance = new CustomRingtonesManager();
                }
            }
        }

        return instance;
    }
}
