/*
 * Abstract prioritized task that carries a set of contact ids and a callback provider. Only the id
 * set and the exact runtime class decide equality and hashing, so two tasks of one subclass for
 * the same contacts count as equal whatever their priority or provider.
 */
package unnamed;

import java.util.Set;

public abstract class ContactThumbnailsTask extends ContactPriorityTask {
    private Set<Long> contactIds;
    private IdSetCallback provider;

    public ContactThumbnailsTask(IdSetCallback provider, Set<Long> contactIds, boolean highPriority) {
        super(highPriority);
        this.provider = provider;
        this.contactIds = contactIds;
    }

    public IdSetCallback getProvider() {
        return this.provider;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass comparison, not instanceof, keeps tasks of different subclasses unequal even
        // with equal id sets.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Set equality ignores order, so {1,2} and {2,1} match.
        return this.contactIds.equals(((ContactThumbnailsTask) obj).contactIds);
    }

    public Set<Long> getContactIds() {
        return this.contactIds;
    }

    @Override
    public int hashCode() {
        return this.contactIds.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AndroidContactThumbnailsTask{mContactIds=");
        sb.append(this.contactIds);
        sb.append(", mIsPriority=");
        sb.append(this.highPriority);
        sb.append('}');
        return sb.toString();
    }
}
