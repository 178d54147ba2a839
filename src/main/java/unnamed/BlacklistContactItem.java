package unnamed;

import com.calmetra.wmc.chatbots.ChatbotUsernameResolver;
import com.calmetra.wmc.chatbots.ChatbotsUtils;

/**
 * Object that represents a Contact that will be displayed on a blacklist.
 */
public class BlacklistContactItem extends ContactItemBase {

    // Attributes
    private long contactId;
    private String displayName;
    private String sortKeyDisplayName;
    private String alternativeDisplayName;
    private String sortKeyAlternativeDisplayName;

    // Bot info
    private boolean isBot;
    private ContactNumber botInfo;
    private boolean botDetailsSet;

    /**
     * Constructor.
     *
     * @param contact Contact to be added to the list.
     * @param isSelected Flag that indicates if the contact is selected.
     */
    public BlacklistContactItem(Contact contact, boolean isSelected) {
        super(1, isSelected);

        this.contactId = contact.getId();
        this.displayName = contact.getDisplayName();
        this.sortKeyDisplayName = contact.getSortKeyDisplayName();
        this.alternativeDisplayName = contact.getAlternativeDisplayName();
        this.sortKeyAlternativeDisplayName = contact.getSortKeyAlternativeDisplayName();
        // A contact counts as a bot only when it is a UniqueIdEntry.
        this.isBot = contact instanceof UniqueIdEntry;

        // Only the first number is used; a bot with no numbers keeps its contact name and a null
        // botInfo.
        if (this.isBot && contact.getNumberCount() > 0) {
            // Get the first number of this contact
            this.botInfo = contact.getNumbers().get(0);

            // Check if the bot uri is a valid chatbot URI,
            // if yes then store that the bot details were set
            if (this.botInfo != null && this.botInfo.getUri() != null
                    && ChatbotsUtils.getChatbotForUri(this.botInfo.getUri()) != null) {
                // For a recognised chatbot, the display name and its sort key become the chatbot
                // username, so bots sort by it; the alternative names are kept as they are.
                this.botDetailsSet = true;
                ChatbotUsernameResolver.ChatbotLookup cl =
                        new ChatbotUsernameResolver.ChatbotLookup();
                cl.setUri(this.botInfo.getUri());
                this.displayName = ChatbotUsernameResolver.getUsername(cl);
                this.sortKeyDisplayName = this.displayName;
            }
        }
    }

    /**
     * @return The contact id.
     */
    public long getContactId() {
        return contactId;
    }

    /**
     * @return Contact's display name, or the chatbot username for bots.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return the bot chip info.
     */
    public ContactNumber getBotInfo() {
        return this.botInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (BlacklistContactItem.class != obj.getClass())
            return false;
        BlacklistContactItem other = (BlacklistContactItem) obj;
        if (this.contactId != other.contactId)
            return false;
        // displayName must be non-null on this object, since it is dereferenced directly.
        if (!this.displayName.equals(other.displayName))
            return false;
        if (this.botInfo == null) {
            if (other.botInfo != null) return false;
        } else if (!this.botInfo.equals(other.botInfo))
            return false;
        // Selection state is part of equality, so the same contact selected and unselected are not
        // equal.
        return isBlocked() == other.isBlocked();
    }

    /**
     * @return Sort key of the alternative display name.
     */
    public String getSortKeyAlternativeDisplayName() {
        return sortKeyAlternativeDisplayName;
    }

    /**
     * @return Sort key of the display name.
     */
    public String getSortKeyDisplayName() {
        return sortKeyDisplayName;
    }

    /**
     * @return true if the bot details are set (username), false otherwise.
     */
    public boolean hasBotDetails() {
        return this.botDetailsSet;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Folds the high and low 32 bits of the id together; hashing uses a subset of the equals
        // fields, so equal items always hash equal.
        int result = prime + (int) (this.contactId ^ (this.contactId >>> 32));
        result = result + ((this.botInfo == null) ? 0 : this.botInfo.hashCode());
        return result;
    }

    /**
     * @return true if contact is a bot, false otherwise
     */
    public boolean isBotContact() {
        return isBot;
    }

    @Override
    public String toString() {
        return "BlacklistContactItem [mContactId=" + this.contactId + ", mDisplayName="
                + this.displayName + ", mSortKeyDisplayName=" + this.sortKeyDisplayName
                + ", mAlternativeDisplayName=" + this.alternativeDisplayName
                + ", mSortKeyAlternativeDisplayName=" + this.sortKeyAlternativeDisplayName + "]";
    }
}
