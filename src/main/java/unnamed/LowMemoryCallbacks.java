package unnamed;

/**
 * Told when the system reports low memory, so that caches can be released. Listeners register
 * through WmcApplication.addLowMemoryListener.
 */
public interface LowMemoryCallbacks {

    void onLowMemory();
}
