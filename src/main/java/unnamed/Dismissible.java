package unnamed;

/**
 * Implemented by components that can be dismissed.
 */
public interface Dismissible {

    /**
     * Dismisses this component.
     */
    void dismiss();
}
