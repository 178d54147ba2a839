package unnamed;

/**
 * Single value returned by tasks that produce no result.
 */
public final class UnitValue {

    public static final UnitValue INSTANCE = new UnitValue();

    /**
     * Private constructor, so INSTANCE is the only value.
     */
    private UnitValue() {
    }
}
