/*
 * Query base whose subclasses fix two parameter positions at construction. It stops callers from
 * overwriting those positions through setParameter, while all other positions go to the parent
 * query.
 */
package unnamed;

abstract class ParamBuilder<T> extends AbstractQuery<T> {
    protected final int firstReserved;
    protected final int secondReserved;

    protected ParamBuilder(AbstractDao<T, ?> dao, String httpMethod, String[] requestUrl, int firstReserved, int secondReserved) {
        super(dao, httpMethod, requestUrl);
        this.firstReserved = firstReserved;
        this.secondReserved = secondReserved;
    }

    // the two reserved indexes cannot be set through this method
    @Override
    public ParamBuilder<T> setParameter(int argumentPosition, Object argumentValue) {
        // Negative positions skip the check and reach super unchanged. Example: with reserved
        // positions 0 and 2, position 1 passes and position 2 throws.
        if (argumentPosition >= 0) {
            if (argumentPosition == this.firstReserved || argumentPosition == this.secondReserved) {
                throw new IllegalArgumentException("Illegal parameter index: " + argumentPosition);
            }
        }
        super.setParameter(argumentPosition, argumentValue);
        return this;
    }
}
