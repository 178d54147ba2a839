package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds a collection of fields keyed by their descriptors and checks the type of every value that
 * is set.
 */
final class FieldSet<FieldDescriptorType extends FieldSet.FieldDescriptor<FieldDescriptorType>> {

    /** An immutable, empty field set. */
    private static final FieldSet DEFAULT_INSTANCE = new FieldSet(true);

    /** See {@link #isImmutable()}. */
    private boolean immutable;

    /** Set once a {@link LazyValue} has been stored. */
    private boolean hasLazyField = false;

    /**
     * Mutable set; the map is created with a limit of 16, and entries beyond what it holds in its
     * array are read back through overflowEntries.
     */
    private FieldSet() {
        this.fields = LimitedSortedMap.create(16);
    }

    /** Create a new {@link FieldSet}. */
    public static <T extends FieldSet.FieldDescriptor<T>> FieldSet<T> newInstance() {
        return new FieldSet<T>();
    }

    /** Returns whether this FieldSet is immutable. */
    public boolean isImmutable() {
        return immutable;
    }

    /** Returns an iterator of all fields. */
    public Iterator<Map.Entry<FieldDescriptorType, Object>> iterator2() {
        // Once any LazyValue has been stored the flag is never cleared, so from then on every
        // iterator wraps the map iterator in LazyValue.EntryIterator.
        if (hasLazyField) {
            return new LazyValue.EntryIterator<>(fields.entrySet().iterator());
        } else {
            return fields.entrySet().iterator();
        }
    }

    /** Make this FieldSet immutable from this point forward. */
    public void makeImmutable() {
        // Calling this again does nothing, so the map is made read-only only once.
        if (immutable) {
            return;
        }

        fields.makeReadOnly();
        immutable = true;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldSet)) {
            return false;
        }

        // Only the map is compared, so the immutable and lazy flags do not affect equality, and
        // hashCode follows the same rule.
        return fields.equals(((FieldSet) o).fields);

    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }

    /** Get a field. */
    public Object getField(final FieldDescriptorType descriptor) {
        final Object o = fields.get(descriptor);
        // A stored LazyValue is resolved on every read, so this method never returns the LazyValue
        // itself.
        if (o instanceof LazyValue) {
            return ((LazyValue) o).getValue();
        } else {
            return o;
        }
    }

    /** Clones the FieldSet. (Uses #setField for every field) */
    @SuppressWarnings("unchecked")
    @Override
    public FieldSet<FieldDescriptorType> clone() {
        final FieldSet<FieldDescriptorType> clone = FieldSet.newInstance();
        // Every entry goes through setField, so types are checked again and repeated lists are
        // copied into new lists. List elements are shared, and the clone is always mutable.
        for (int i = 0; i < fields.arraySize(); i++) {
            final Map.Entry<FieldDescriptorType, Object> entry = fields.getArrayEntry(i);
            clone.setField(entry.getKey(), entry.getValue());
        }
        for (final Map.Entry<FieldDescriptorType, Object> entry : fields.overflowEntries()) {
            clone.setField(entry.getKey(), entry.getValue());
        }
        // Copied because stored LazyValue objects are passed through unchanged.
        clone.hasLazyField = hasLazyField;
        return clone;
    }

    /**
     * Used only for DEFAULT_INSTANCE, and the argument only selects this overload; the result is
     * empty and immutable.
     */
    private FieldSet(boolean dummy) {
        fields = LimitedSortedMap.create(0);
        makeImmutable();
    }

    /** The underlying map. */
    private final LimitedSortedMap<FieldDescriptorType, Object> fields;

    /** Set a field. */
    public void setField(final FieldDescriptorType descriptor, Object value) {
        // A repeated field needs a List, and every element is checked, so a null element throws
        // NullPointerException.
        if (descriptor.isRepeated()) {
            if (!(value instanceof List)) {
                throw new IllegalArgumentException(
                        "Wrong object type used with protocol message reflection.");
            }

            // Wrap the contents in a new list so that the caller cannot change
            // the list's contents after setting it.
            final List<Object> newList = new ArrayList<Object>();
            newList.addAll((List<?>) value);
            for (final Object element : newList) {
                checkFieldType(descriptor.getLiteType(), element);
            }
            value = newList;
        } else {
            checkFieldType(descriptor.getLiteType(), value);
        }
        // Repeated values are now an ArrayList, so only a singular message value can set this
        // flag.
        if (value instanceof LazyValue) {
            hasLazyField = true;
        }

        fields.put(descriptor, value);
    }

    /**
     * A null value throws NullPointerException and any other mismatch throws
     * IllegalArgumentException. A Java type with no case below is always rejected.
     */
    private static void checkFieldType(final ProtoTypes.FieldType type, final Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        boolean isValid = false;
        switch (type.getJavaType()) {
            case INT:
                isValid = value instanceof Integer;
                break;
            case LONG:
                isValid = value instanceof Long;
                break;
            case FLOAT:
                isValid = value instanceof Float;
                break;
            case DOUBLE:
                isValid = value instanceof Double;
                break;
            case BOOLEAN:
                isValid = value instanceof Boolean;
                break;
            case STRING:
                isValid = value instanceof String;
                break;
            case BYTE_STRING:
                // Bytes are accepted either as ByteString or as a raw byte[].
                isValid = value instanceof ByteString || value instanceof byte[];
                break;
            case ENUM:
                // An enum is accepted as a plain Integer number or as an EnumValue.
                isValid = value instanceof Integer || value instanceof ProtoEnums.EnumValue;
                break;
            case MESSAGE:
                // Or a lazily stored message.
                isValid = value instanceof GenericMessage || value instanceof LazyValue;
                break;
            default:
                break;
        }

        if (!isValid) {
            throw new IllegalArgumentException(
                    "Wrong object type used with protocol message reflection.");
        }
    }

    /**
     * Interface for a FieldSet descriptor. These descriptors are used to identify fields of
     * FieldSets.
     */
    public interface FieldDescriptor<T extends FieldDescriptor<T>>
            extends Comparable<T> {

        /**
         * Get the type of this field. If the field is repeated, this returns the type of individual
         * elements.
         */
        ProtoTypes.FieldType getLiteType();

        /**
         * Get the Java type of this field. If the field is repeated, this returns the type of
         * individual elements.
         */
        ProtoTypes.JavaType getJavaType();

        /**
         * Returns true if this field holds a list of values.
         */
        boolean isRepeated();

        /** Combines the builder of the existing message with another message of this field. */
        GenericMessage.Builder newBuilderForField(GenericMessage.Builder builder, GenericMessage field);
    }

    /**
     * Merges all fields of another field set into this one.
     */
    public void mergeFrom(FieldSet<FieldDescriptorType> other) {
        // Same order as clone: array entries first, then overflow entries.
        for (int i = 0; i < other.fields.arraySize(); i++) {
            mergeEntry(other.fields.getArrayEntry(i));
        }
        for (final Map.Entry<FieldDescriptorType, Object> entry : other.fields.overflowEntries()) {
            mergeEntry(entry);
        }
    }

    /**
     * Only byte[] is copied, so arrays are not shared between the two sets; every other value is
     * shared.
     */
    private Object copyValue(Object value) {
        if (value instanceof byte[]) {
            byte[] original = (byte[]) value;
            byte[] copy = new byte[original.length];
            System.arraycopy(original, 0, copy, 0, original.length);
            return copy;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private void mergeEntry(Map.Entry<FieldDescriptorType, Object> entry) {
        final FieldDescriptorType field = entry.getKey();
        final Object otherValue = entry.getValue();

        // A lazy value from the other set is resolved first, so the merged value is stored already
        // resolved.
        final Object value = otherValue instanceof LazyValue
                ? ((LazyValue) otherValue).getValue()
                : otherValue;

        if (field.isRepeated()) {
            // The other set's elements are appended to the existing list in place, without a type
            // check.
            Object existingValue = getField(field);
            if (existingValue == null) {
                existingValue = new ArrayList();
            }
            final List<Object> newList = (List<Object>) existingValue;

            for (final Object element : (List<?>) value) {
                newList.add(copyValue(element));
            }

            fields.put(field, existingValue);
        } else if (field.getJavaType() == ProtoTypes.JavaType.MESSAGE) {
            final Object existingValue = getField(field);

            // With no existing message the incoming one is stored; otherwise the two are combined
            // through the field's builder.
            if (existingValue == null) {
                fields.put(field, copyValue(value));
            } else {
                fields.put(field, field
                        .newBuilderForField(((GenericMessage) existingValue).toBuilder(), (GenericMessage) value)
                        .build());
            }
        } else {
            // For other singular fields the incoming value replaces the existing one.
            fields.put(field, copyValue(value));
        }
    }
}
