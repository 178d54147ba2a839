/*
 * Adapts a ResultSupplier to Runnable, so that each run() calls supply() once.
 */
package unnamed;

final class InvokeRunnable implements Runnable {
    private final ResultSupplier source;

    InvokeRunnable(ResultSupplier source) {
        this.source = source;
    }

    @Override
    public final void run() {
        this.source.supply();
    }
}
