/*
 * Contact list entry that always passes type value 7 to its superclass.
 */
package unnamed;

public class TypedItemSeven extends ContactListContact {

    public TypedItemSeven() {
        super(7);
    }
}
