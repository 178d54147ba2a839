/*
 * Passes its constructor argument unchanged to the superclass constructor and adds nothing else.
 */
package unnamed;

public class DefaultWrapper extends ae {
    public DefaultWrapper(
            Sd errorPayload) {
        super(errorPayload);
    }
}
