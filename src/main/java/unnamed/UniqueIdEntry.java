package unnamed;

/**
 * Contact with unique identifier a.k.a. ID2 ;)
 */
public class UniqueIdEntry extends Contact {

    /**
     * IDs are issued above the int range, so the first call returns 2147483648.
     */
    private static long lastId2 = Integer.MAX_VALUE;

    /**
     * Constructor
     *
     * @param id the contact number
     */
    public UniqueIdEntry(ContactNumber id) {
        super(nextId2());
        addNumber(id);
        // The cast selects the single CharSequence overload of setNames.
        setNames((CharSequence) "");
    }

    public UniqueIdEntry(ContactNumber number, String firstName, String middleName, String name, String nickName) {
        super(nextId2());
        addNumber(number);
        setNames(firstName, middleName, name, nickName);
    }

    /**
     * Generates the next ID2 for a UniqueIdEntry
     */
    private static long nextId2() {
        // On reaching Long.MAX_VALUE the counter restarts at Integer.MAX_VALUE, which is returned;
        // isAboveBaseId counts that value through its >= check.
        if (++lastId2 == Long.MAX_VALUE) {
            lastId2 = Integer.MAX_VALUE;
        }
        return lastId2;
    }

    /**
     * Returns if a given contact ID2 is above the base ID2
     */
    public static boolean isAboveBaseId(long id2) {
        return id2 >= Integer.MAX_VALUE;
    }
}
