package unnamed;

public class ContactEntry extends ContactListContact {

    /**
     * Instantiates a new Contact item.
     *
     * @param contact the contact instance with the item data.
     */
    public ContactEntry(Contact contact) {
        // Reads the contact's id, names and sort keys once, at construction.
        super(2, contact.getId(), contact.getDisplayName(),
                contact.getSortKeyDisplayName(), contact.getAlternativeDisplayName(),
                contact.getSortKeyAlternativeDisplayName());
    }
}
