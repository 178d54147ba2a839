/*
 * Unchecked exception with a fixed message for a message that lacks required fields. The partial
 * message passed in is not stored, and the missing-field list is never filled. toException carries
 * the same message over into an InvalidMessageException.
 */
package unnamed;

import java.util.List;

public class MissingFieldsException extends RuntimeException {
    private static final long serialVersionUID = -7466929953374883507L;
    private final List<String> missingFields = null;

    public MissingFieldsException(GenericMessage partial) {
        super("Message was missing required fields.  (Lite runtime could not " +
                "determine which fields were missing).");
    }

    /**
     * Converts this exception to an {@link InvalidMessageException} with the same message.
     */
    public InvalidMessageException toException() {
        return new InvalidMessageException(getMessage());
    }
}
