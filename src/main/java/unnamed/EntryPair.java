package unnamed;

import com.google.android.mms.pdu.GenericPdu;

/**
 * Couples the MmsPartParser of an entry with an instance of a BaseMessage
 */

public class EntryPair {

    /**
     * BaseMessage that contains the MmsPartParser defined below
     */
    private GenericPdu owner;

    /**
     * Details of an entry
     */
    private MmsPartParser details;

    /**
     * Defines the entry pair owner and details
     *
     * @param owner the BaseMessage containing this object
     * @param details the MmsPartParser of this entry
     */
    public EntryPair(GenericPdu owner, MmsPartParser details) {
        // Both references are kept exactly as given and never reassigned. Null is accepted for
        // either, so both getters may return null.
        this.owner = owner;
        this.details = details;
    }

    /**
     * Obtains the entry MmsPartParser
     *
     * @return MmsPartParser object
     */
    public MmsPartParser getDetails() {
        return details;
    }

    /**
     * Obtains the owner of this entry
     *
     * @return BaseMessage containing this entry
     */
    public GenericPdu getOwner() {
        return owner;
    }
}
