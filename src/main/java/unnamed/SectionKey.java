package unnamed;

/**
 * Key of a section of the contacts list (a letter, or an icon for the favourites). Keys compare by
 * kind and value, so equal keys built apart find the same section.
 */
public abstract class SectionKey<T> {

    private final T value;

    protected SectionKey(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SectionKey<?> other = (SectionKey<?>) o;
        return value == null ? other.value == null : value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
