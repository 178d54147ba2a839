/*
 * Abstract prioritized task that carries a source callback and a map from contact id to the image
 * sizes wanted for it. Equality and hashing use only the concrete class, the priority flag and
 * that map. Two tasks for the same contacts and priority therefore compare equal even when their
 * sources differ.
 */
package unnamed;

import com.calmetra.wmc.utils.ImageSize;

import java.util.Map;
import java.util.Set;

public abstract class ContactPhotoTask extends ContactPriorityTask {

    private IdSetCallback mSource;

    private Map<Long, Set<ImageSize>> mContactIds;

    public ContactPhotoTask(IdSetCallback source,
                            Map<Long, Set<ImageSize>> contactIds,
                            boolean isPriority) {
        super(isPriority);
        mSource = source;
        mContactIds = contactIds;
    }

    public IdSetCallback getSource() {
        return mSource;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }

        // The getClass check means instances of two different subclasses never compare equal, even
        // when their maps match.
        if(o == null || getClass() != o.getClass()) {
            return false;
        }

        ContactPhotoTask that = (ContactPhotoTask) o;

        if(highPriority != that.highPriority) {
            return false;
        }

        // Compare contact IDs
        return mContactIds.equals(that.mContactIds);
    }

    public Map<Long, Set<ImageSize>> getContactIds() {
        return mContactIds;
    }

    @Override
    public int hashCode() {
        // Example: two tasks with equal maps, one high priority and one not, get hash values that
        // differ by 1, matching equals, which also tells them apart.
        return mContactIds.hashCode() * 31 + (highPriority ? 1 : 0);
    }

    @Override
    public String toString() {
        return "AndroidContactPhotoTask{" +
                "mContactIds=" + mContactIds +
                ", highPriority=" + highPriority +
                '}';
    }
}
