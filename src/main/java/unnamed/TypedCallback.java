package unnamed;

/**
 * Typed extension of {@link ValueSupplier}.
 *
 * @param <T> The type of value.
 */
public interface TypedCallback<T> extends ValueSupplier<T> {
}
