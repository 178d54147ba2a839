package unnamed;

/**
 * An empty object.
 */
public final class EmptyObject {

    /**
     * Empty class constructor.
     */
    private EmptyObject() {
    }

    /**
     * Default static instance.
     */
    public static final EmptyObject INSTANCE = new EmptyObject();
}
