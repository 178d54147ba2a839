/*
 * Declares a Kotlin Function type with a single no-argument supply method returning R.
 */
package unnamed;

public interface ResultSupplier<R> extends kotlin.Function<R> {
    R supply();
}
