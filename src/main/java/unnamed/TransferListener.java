package unnamed;

/**
 * Transfer events callback.
 */

public interface TransferListener {

    /**
     * @param id transfer id
     */
    void onStarted(int id);

    /**
     * @param id transfer id
     */
    void onStopped(int id);

    /**
     * @param id        transfer id
     * @param size      new value
     */
    void onValueChanged(int id, long size);
}
