package unnamed;

import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.capabilities.CapabilityService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains the information about a feature used by an account
 * and the contacts it was used with
 */
public class FeatureDescriptor implements Comparable<FeatureDescriptor> {

    private @AccountType
    int accountId;
    private CapabilityService capabilities;
    private int priority;
    private String description;
    private int actionState;
    private Map<ContactPoint, Long> contactDurations = new HashMap<ContactPoint, Long>();
    private List<ContactPoint> contactPoints;

    /**
     * Constructor
     *
     * @param accountId     Id of the account for which it is valid
     * @param capabilities  The capability this feature corresponds to
     * @param priority      The Feature priority
     * @param description   Text displayed to the user with a description
     * @param actionState   The action state
     * @param contactPoints List of contacts related to the feature, may be null
     */
    public FeatureDescriptor(@AccountType int accountId,
                             CapabilityService capabilities,
                             int priority,
                             String description,
                             int actionState,
                             List<? extends ContactPoint> contactPoints
    ) {
        this.accountId = accountId;
        this.capabilities = capabilities;
        this.priority = priority;
        this.description = description;
        this.actionState = actionState;
        // A null list becomes an empty list, so getContactPoints never returns null.
        this.contactPoints = (contactPoints == null) ? new ArrayList<>() : (List<ContactPoint>) contactPoints;
    }

    public
    @AccountType
    int getAccountId() {
        return accountId;
    }

    public int getActionState() {
        return actionState;
    }

    public List<ContactPoint> getContactPoints() {
        return contactPoints;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (FeatureDescriptor.class != o.getClass()) {
            return false;
        }
        // Two descriptors are equal only when they share the same capabilities reference. Account,
        // priority, description and contacts are ignored.
        return this.capabilities == ((FeatureDescriptor) o).capabilities;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int hashCode() {
        // Uses only capabilities, which keeps it consistent with equals. A null capabilities value
        // hashes to 31.
        return 31 + (capabilities == null ? 0 : capabilities.hashCode());
    }

    public CapabilityService getCapabilities() {
        return capabilities;
    }

    /**
     * Gets the duration for which these features were used
     *
     * @return Sum of the durations of all contacts
     */
    public long getTotalDuration() {
        // With no recorded durations the total is 0.
        long totalDuration = 0;
        for (Long duration : contactDurations.values()) {
            totalDuration += duration;
        }
        return totalDuration;
    }

    /**
     * The live map is returned, so callers add durations to this map directly.
     */
    public Map<ContactPoint, Long> getContactDurations() {
        return contactDurations;
    }

    /**
     * Returns the textual representation of the instance.
     *
     * @return The representation of the instance
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Feature: ").append(capabilities).append("; ");
        sb.append("Description: ").append(description).append("; ");
        sb.append("Action State: ").append(actionState).append("; ");
        sb.append("Contact points: ").append(contactPoints);
        return sb.toString();
    }

    /**
     * Compares this object with the specified object for order, using the order index of
     * the capabilities
     *
     * @param another the object to be compared
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     */
    @Override
    public int compareTo(FeatureDescriptor another) {
        // Ordered by the capability order index, for example 2 and 5 give -3. Both descriptors
        // need non-null capabilities.
        return getCapabilities().getOrderIndex() - another.getCapabilities().getOrderIndex();
    }
}
