/*
 * Captures a generic Java type, taken either from an anonymous subclass's type argument or from a
 * Type passed in, and canonicalizes it through TypeUtils. It stores the raw class and a hash
 * computed once. Equality and the string form both delegate to TypeUtils on the stored type.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Type Token
 *
 */
public class TypeToken<T> {

    final Type type;

    final Class<? super T> rawType;

    final int hash;

    protected TypeToken() {
        this.type = resolveSuperType(getClass());
        this.rawType = (Class<? super T>) TypeUtils.getRawType(type);
        this.hash = type.hashCode();
    }

    /**
     * Reads the first actual type argument of the subclass's generic superclass; a subclass
     * written without a type argument has a plain Class superclass and fails with "Missing type
     * parameter."
     */
    static Type resolveSuperType(Class<?> c) {
        Type superClass = c.getGenericSuperclass();
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superClass;
        return TypeUtils.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    TypeToken(Type type) {
        Preconditions.checkNotNull(type);
        this.type = TypeUtils.canonicalize(type);
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    public final Type getType() {
        return type;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken
                && TypeUtils.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(type);
    }

    /**
     * Returns a wildcard token because a plain Type carries no compile-time parameter; the Class
     * overload keeps T.
     */
    public static TypeToken<?> of(Type type) {
        return new TypeToken<Object>(type);
    }

    public static <T> TypeToken<T> of(Class<T> type) {
        return new TypeToken<T>(type);
    }
}
