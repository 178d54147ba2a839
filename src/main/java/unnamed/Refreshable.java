package unnamed;

/**
 * Interface implemented by components which need to react into a data refresh
 */
public interface Refreshable {

    /**
     * Method to be called when a data refresh is needed
     */
    void refresh();
}
