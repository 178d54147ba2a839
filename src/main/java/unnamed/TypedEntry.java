/*
 * A contact list entry built from a Contact's display and alternative names and their sort keys,
 * passing 6 and -1L unchanged to the parent together with the given type.
 */
package unnamed;

public class TypedEntry extends ContactListContact
{
    public TypedEntry(Contact contact, final String contactType) {
       super(6, -1L, contact.getDisplayName(),
                contact.getSortKeyDisplayName(), contact.getAlternativeDisplayName(),
                contact.getSortKeyAlternativeDisplayName(), contactType);
    }
}
