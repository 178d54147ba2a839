package com.calmetra.wmc.contacts.entities;

/**
 * A contact with a temporary id taken from the range above Integer.MAX_VALUE.
 */
public class VolatileContact extends Contact {

    /**
     * Volatile ids run from Integer.MAX_VALUE to Long.MAX_VALUE - 1. This keeps them above every
     * int id and every id from Contact.nextId().
     */
    private static final long MIN_VOLATILE_ID = Integer.MAX_VALUE,
            MAX_VOLATILE_ID = Long.MAX_VALUE;

    private static long volatileIdCounter = MIN_VOLATILE_ID;

    private static long nextVolatileId() {
        // The first id is 2147483648. The counter restarts at Integer.MAX_VALUE before reaching
        // Long.MAX_VALUE, so it never overflows.
        if (++volatileIdCounter == MAX_VOLATILE_ID) {
            volatileIdCounter = MIN_VOLATILE_ID;
        }
        return volatileIdCounter;
    }

    /**
     * Convenience method for checking volatile ids
     *
     * @param id contact's id
     *
     * @return true if the given id is greater than or equal to Integer.MAX_VALUE, false otherwise
     */
    public static boolean isVolatileId(long id) {
        return id >= Integer.MAX_VALUE;
    }

    public VolatileContact(PhoneNumber number) {
        super(nextVolatileId());
        addNumber(number);
        // The super constructor resolved names while numbers was empty, so names are set again
        // after adding the number. The display name then falls back to the number's value.
        setNames("");
    }

    public VolatileContact(PhoneNumber number, String displayName, String sortKeyDisplayName,
                           String alternativeDisplayName, String sortKeyAlternativeDisplayName) {
        super(nextVolatileId());
        addNumber(number);
        // Empty names here also fall back to the number just added.
        setNames(displayName, sortKeyDisplayName, alternativeDisplayName, sortKeyAlternativeDisplayName);
    }

}
