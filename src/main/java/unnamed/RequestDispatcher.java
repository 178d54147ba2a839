/*
 * Dispatch contract: sends a request to a response listener, optionally with an error callback,
 * and reports policy failures.
 */
package unnamed;

public interface RequestDispatcher
{
    void dispatch(Request<?> request, RequestResponse<?> responseListener);
    void dispatch(Request<?> request, RequestResponse<?> responseListener, Runnable errorListener);
    void dispatchError(Request<?> request, PolicyException exception);
}
