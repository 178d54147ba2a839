/*
 * A single shared Mapper that casts its input to Throwable and passes it to CursorMapping.rethrow.
 */
package unnamed;

final class ExceptionRethrower implements CursorMapping.Mapper {
    private static final ExceptionRethrower INSTANCE = new ExceptionRethrower();
    private ExceptionRethrower() { }

    public static CursorMapping.Mapper getInstance() { return INSTANCE; }

    @Override
    public Object apply(Object throwable) {
        CursorMapping.rethrow((Throwable) throwable);
        // The method must end by returning or throwing. If rethrow returned, throw null would
        // raise a NullPointerException.
        throw null;
    }
}
