/*
 * Lookup table from each WireFormat.FieldType ordinal to a fixed case number from 1 to 18, so
 * callers can branch on a number that stays the same however the enum constants are ordered. Slots
 * for constants not assigned below stay 0.
 */
package unnamed;

/**
 * Maps the ordinal of each field type to its case number.
 */
class FieldTypeOrdinals
{
    /**
     * The array is sized to the enum's constant count, so any ordinal indexes it; Java fills it
     * with zeros before the static block runs.
     */
    static final int[] FIELD_TYPE_CASES = new int[WireFormat.FieldType.values().length];

    static {
        // Each assignment sits in its own try so that a constant missing from the enum at run time
        // (NoSuchFieldError) leaves only that slot at 0 while the rest are still filled.
        try {
            // Example: whatever ordinal DOUBLE has, that slot holds 1, so
            // FIELD_TYPE_CASES[DOUBLE.ordinal()] gives 1 and FLOAT's gives 2.
            FIELD_TYPE_CASES[WireFormat.FieldType.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.INT64.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.UINT64.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.INT32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.FIXED32.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.BOOL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.BYTES.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.UINT32.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.SFIXED32.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.SFIXED64.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.SINT32.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.SINT64.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.STRING.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Case numbers follow the order of these blocks, not the enum's ordinals, so GROUP
            // gets 16 wherever it is declared.
            FIELD_TYPE_CASES[WireFormat.FieldType.GROUP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            FIELD_TYPE_CASES[WireFormat.FieldType.MESSAGE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            // ENUM gets the largest number, 18; a value of 0 read from the table means the type
            // has no case here.
            FIELD_TYPE_CASES[WireFormat.FieldType.ENUM.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
    }
}
