package unnamed;

/**
 * Told when a view (such as the sketch preview after its image has loaded) is ready.
 */
public interface ViewReadyListener {

    void onViewReady();
}
