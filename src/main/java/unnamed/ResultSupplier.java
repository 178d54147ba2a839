package unnamed;

public interface ResultSupplier<R> extends Provider2<R> {
    /**
     * Produces a result of type R on each call.
     */
    R supply();
}
