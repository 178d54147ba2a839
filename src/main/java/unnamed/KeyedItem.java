/*
 * Contact-list entry that carries one ContactNumber on top of the contact fields and includes it
 * in equality, hashing and its string form. Three of the four constructors fix the type at 3; the
 * type-taking one passes no initial.
 */
package unnamed;

public class KeyedItem extends ContactListContact {

    private ContactNumber payload;

    /**
     * Public constructor.
     */
    public KeyedItem(long entityId, String name, String largestName, String formattedNumber, String sortKey, ContactNumber payload, Character initial) {
        super(3, entityId, name, largestName, formattedNumber, sortKey, initial);
        this.payload = payload;
    }

    public KeyedItem(Contact contact, ContactNumber payload, Character initial) {
        // Arguments are passed by position: the sort-key display name fills the largestName
        // parameter and the alternative display name fills formattedNumber.
        this(contact.getId(), contact.getDisplayName(), contact.getSortKeyDisplayName(),
                contact.getAlternativeDisplayName(),
                contact.getSortKeyAlternativeDisplayName(), payload, initial);
    }

    public KeyedItem(Contact contact, ContactNumber payload) {
        this(contact.getId(), contact.getDisplayName(), contact.getSortKeyDisplayName(), contact.getAlternativeDisplayName(),
                contact.getSortKeyAlternativeDisplayName(), payload, null);
    }

    public KeyedItem(int type, Contact contactInfo, ContactNumber payload) {
        super(type, contactInfo.getId(), contactInfo.getDisplayName(), contactInfo.getSortKeyDisplayName(), contactInfo.getAlternativeDisplayName(),
                contactInfo.getSortKeyAlternativeDisplayName());
        this.payload = payload;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!super.equals(obj)) {
            return false;
        }

        // The exact class check follows super.equals, so instances of different classes are never
        // equal even when their fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }

        KeyedItem other = (KeyedItem) obj;

        // Two null payloads count as equal; otherwise payload.equals decides.
        if (payload == null) {
            return other.payload == null;
        }

        return payload.equals(other.payload);
    }

    public ContactNumber getPayload() {
        return payload;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A null payload contributes 0, which lines up with the null case in equals.
        return prime * result + (payload == null ? 0 : payload.hashCode());
    }

    @Override
    public String toString() {
        // The string form is the payload's alone, not the contact's name.
        return payload.toString();
    }
}
