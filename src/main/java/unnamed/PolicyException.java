/*
 * Checked exception that may carry an ErrorPayload in detail; the no-argument and Throwable
 * constructors leave detail null, so callers must null-check it.
 */
package unnamed;

public class PolicyException extends Exception {

    public final ErrorPayload detail;

    private long timeoutMillis;

    public PolicyException() {
        this.detail = null;
    }

    void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public PolicyException(ErrorPayload detail) {
        this.detail = detail;
    }

    public PolicyException(Throwable throwable) {
        super(throwable);
        this.detail = null;
    }
}
