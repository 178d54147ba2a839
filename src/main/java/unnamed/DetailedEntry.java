/*
 * Contact list entry that adds an email address to the base entry and extends equality and hashing
 * to include it.
 */
package unnamed;

/**
 * Contact list entry that also carries one of the contact's details.
 */
public class DetailedEntry extends ContactListContact
{
    private EmailAddress details;

    public DetailedEntry(long id, String displayName, String sortKeyDisplayName, String alternativeName, String sortKeyAlternativeDisplayName, EmailAddress details, Character initial)
    {
        // Every instance passes the constant 5 as the base class's first argument.
        super(5, id, displayName, sortKeyDisplayName, alternativeName, sortKeyAlternativeDisplayName, initial);
        this.details = details;
    }

    public DetailedEntry(Contact contact, EmailAddress details, Character initial)
    {
        // Copies the id and the four name fields out of contact, so contact must not be null.
        this(contact.getId(), contact.getDisplayName(), contact.getSortKeyDisplayName(), contact.getAlternativeDisplayName(), contact.getSortKeyAlternativeDisplayName(), details, initial);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!super.equals(o))
        {
            return false;
        }

        Class<?> otherClass = o.getClass();

        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a DetailedEntry.
        if (DetailedEntry.class != otherClass)
        {
            return false;
        }

        DetailedEntry other = (DetailedEntry) o;
        // Two null details count as equal.
        return details == null ? other.details == null : details.equals(other.details);
    }

    public EmailAddress getDetails()
    {
        return details;
    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        // Mixes details in with the usual factor 31. A null detail adds 0, matching how equals
        // treats null.
        result = 31 * result + (details == null ? 0 : details.hashCode());
        return result;
    }
}
