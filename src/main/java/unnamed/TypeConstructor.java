package unnamed;

import java.lang.reflect.Type;

/**
 * Creates instances of a given type.
 *
 * @param <T> the type of the created instances.
 */
public interface TypeConstructor<T> {
    /**
     * Builds an instance for the given reflective type, which may be parameterized.
     */
    T construct(Type type);
}
