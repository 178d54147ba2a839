/*
 * PolicyException subtype built either from an error payload or from a wrapped cause.
 */
package unnamed;

public class ServiceException extends PolicyException {
    public ServiceException(ErrorPayload payload) {
        super(payload);
    }

    public ServiceException(Throwable t) {
        super(t);
    }
}
