/*
 * Unchecked exception that carries only a message describing a runtime failure.
 */
package unnamed;

/**
 * Exception for runtime failures.
 */
public class AppRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AppRuntimeException(final String description) {
        super(description);
    }
}
