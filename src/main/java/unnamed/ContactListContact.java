package unnamed;

/**
 * This class represents a lightweight contact entry for displaying contact information in the contact list
 */
public class ContactListContact extends IntHolder {

    private String alternativeDisplayName;
    private String sortKeyAlternativeDisplayName;

    //set to not final only because of initials, see setInitial
    private String initial;
    private long contactId;
    private String displayName;
    private String sortKeyDisplayName;

    /**
     * Constructor
     *
     * @param type               one of TYPE_* the subclasses define
     * @param mContactId         the wclcontactid
     * @param mDisplayName       Display name
     * @param mSortKeyDN         Sort key for display name
     * @param mAlternativeDN     Alternative display name
     * @param mSortKeyAlternative Sort key for alternative display name
     * @param initial initial
     */
    protected ContactListContact(int type, long mContactId, String mDisplayName, String mSortKeyDN,
            String mAlternativeDN, String mSortKeyAlternative, String initial) {
        super(type);
        this.contactId = mContactId;
        this.displayName = mDisplayName;
        this.sortKeyDisplayName = mSortKeyDN;
        this.alternativeDisplayName = mAlternativeDN;
        this.sortKeyAlternativeDisplayName = mSortKeyAlternative;
        // A null initial stays null here, as in the public six-argument constructor.
        this.initial = initial;
    }

    //set to not final only because of initials, see setInitial
    public void setInitial(Character inital) {
        // A null Character is stored as the text "null"; 'A' is stored as "A".
        this.initial = String.valueOf(inital);
    }

    public String getAlternativeDisplayName() {
        return alternativeDisplayName;
    }

    public long getContactId() {
        return contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Caller name for {@link #getInitial()}: the section letter of the row. */
    public String getSectionLetter() {
        return getInitial();
    }

    public String getInitial() {
        return initial;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so a subclass instance never equals a base instance even with the
        // same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ContactListContact other = (ContactListContact) obj;
        // Identity is the contact id alone; names and initial are ignored, matching hashCode.
        return this.contactId == other.contactId;
    }

    public String getSortKeyAlternativeDisplayName() {
        return sortKeyAlternativeDisplayName;
    }

    public String getSortKeyDisplayName() {
        return sortKeyDisplayName;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int. Example: id 0x100000001 gives 1 ^ 1 = 0, so the result
        // is 31.
        result = prime * result + (int) (this.contactId ^ (this.contactId >>> 32));
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "ContactListContact [mContactId=" + this.contactId + ", mDisplayName="
                + this.displayName + ", mSortKeyDisplayName=" + this.sortKeyDisplayName
                + ", mAlternativeDisplayName=" + this.alternativeDisplayName
                + ", mSortKeyAlternativeDisplayName="
                + this.sortKeyAlternativeDisplayName + "]";
    }

    /**
     * Constructor - provides a character option for the initial value.
     *
     * @param type                           one of TYPE_* the subclasses define
     * @param mContactId                     the wclcontactid
     * @param mDisplayName                   Display name
     * @param mSortKeyDisplayName            Sort key for display name
     * @param mAlternativeDisplayName        Alternative display name
     * @param mSortKeyAlternativeDisplayName Sort key for alternative display name
     * @param inital                         initial
     */
    protected ContactListContact(int type, long mContactId, String mDisplayName,
            String mSortKeyDisplayName,
            String mAlternativeDisplayName, String mSortKeyAlternativeDisplayName, Character inital) {
        // Character to String; null becomes "null" before it reaches the delegate.
        this(type, mContactId, mDisplayName, mSortKeyDisplayName,
                mAlternativeDisplayName, mSortKeyAlternativeDisplayName, String.valueOf(inital));
    }

    /**
     * Constructor
     *
     * @param type                           one of TYPE_* the subclasses define
     * @param mContactId                     the wclcontactid
     * @param mDisplayName                   Display name
     * @param mSortKeyDisplayName            Sort key for display name
     * @param mAlternativeDisplayName        Alternative display name
     * @param mSortKeyAlternativeDisplayName Sort key for alternative display name
     */
    protected ContactListContact(int type, long mContactId, String mDisplayName,
            String mSortKeyDisplayName,
            String mAlternativeDisplayName, String mSortKeyAlternativeDisplayName) {
        // This constructor leaves initial null.
        super(type);
        this.contactId = mContactId;
        this.displayName = mDisplayName;
        this.sortKeyDisplayName = mSortKeyDisplayName;
        this.alternativeDisplayName = mAlternativeDisplayName;
        this.sortKeyAlternativeDisplayName = mSortKeyAlternativeDisplayName;
    }

    /**
     * Constructor
     *
     * @param mContactId                     the wclcontactid
     * @param mDisplayName                   Display name
     * @param mSortKeyDisplayName            Sort key for display name
     * @param mAlternativeDisplayName        Alternative display name
     * @param mSortKeyAlternativeDisplayName Sort key for alternative display name
     * @param initial                        initial
     */
    public ContactListContact(long mContactId, String mDisplayName, String mSortKeyDisplayName,
            String mAlternativeDisplayName, String mSortKeyAlternativeDisplayName, String initial) {
        // Type is fixed to 1 for contacts built from plain fields.
        super(1);
        this.contactId = mContactId;
        this.displayName = mDisplayName;
        this.sortKeyDisplayName = mSortKeyDisplayName;
        this.alternativeDisplayName = mAlternativeDisplayName;
        this.sortKeyAlternativeDisplayName = mSortKeyAlternativeDisplayName;
        this.initial = initial;
    }

    /**
     * Constructor
     *
     * @param contact    an existing {@link Contact}
     * @param initialstr initial string to use
     */
    public ContactListContact(Contact contact, Character initialstr) {
        // A null initialstr becomes the text "null".
        this(contact.getId(), contact.getDisplayName(), contact.getSortKeyDisplayName(),
                contact.getAlternativeDisplayName(),
                contact.getSortKeyAlternativeDisplayName(), String.valueOf(initialstr));
    }

    /**
     * Constructor
     *
     * @param contact an existing {@link Contact}
     */
    public ContactListContact(Contact contact) {
        // The initial stays null here, unlike the Character-based constructor.
        this(contact.getId(), contact.getDisplayName(), contact.getSortKeyDisplayName(),
                contact.getAlternativeDisplayName(),
                contact.getSortKeyAlternativeDisplayName(), null);
    }

    /**
     * Constructor
     *
     * @param type one of TYPE_* the subclasses define
     */
    public ContactListContact(int type) {
        // Only the type is set; ids default to 0 and names to null.
        super(type);
    }

    /** Same as {@link #getValue()}: the row type. */
    public int getType() {
        return getValue();
    }
}
