/*
 * A contact-and-number list item that passes the fixed type code 4 to its keyed base.
 */
package unnamed;

public class TypedItemWrapper extends KeyedItem {
    public TypedItemWrapper(Contact contact, ContactNumber contactNumber) {
        super(4, contact, contactNumber);
    }
}
