package unnamed;

/**
 * An asynchronous task that can be cancelled.
 *
 * @param <T> Type of the expected response
 */
public interface CancellableTask<T> {

    /**
     * The result is returned directly. Failures surface as exceptions.
     */
    T execute(Priority priority) throws Exception;
    void release();
    void cancel();
    String getId();
}
