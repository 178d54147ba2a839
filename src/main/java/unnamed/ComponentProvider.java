/*
 * Lazily creates one process-wide ChatListRepository, a PeerListener, and returns that same object
 * on every later call.
 */
package unnamed;

/**
 * Provides the shared ChatListRepository instance.
 */
public class ComponentProvider {

    private static volatile ChatListRepository instance = null;

    /**
     * Provides a ChatListRepository instance.
     *
     * @return ChatListRepository.
     */
    @RetainedFragmentMarker
    public static ChatListRepository getInstance() {
        // Double-checked locking: volatile makes the unlocked check see a fully built object, and
        // the locked recheck keeps two threads from both creating one.
        if (instance == null) {
            synchronized (ChatListRepository.class) {
                if (instance == null) {
                    instance = new PeerListener();
                }
            }
        }
        return instance;
    }
}
