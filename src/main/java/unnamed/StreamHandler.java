/*
 * Handlers expose a count and priority and may rethrow a handled PolicyException.
 */
package unnamed;

public interface StreamHandler {
    int getCount();

    int getPriority();

    void handle(final PolicyException exception) throws PolicyException;
}
