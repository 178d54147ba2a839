/*
 * Collects unique names under a numeric id. Equality and hashing use the id alone, so two sets
 * with the same id but different names are equal and hash alike.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class ParticipantSet {

    /**
     * A HashSet, so a duplicate name is stored once and iteration order is unspecified.
     */
    private Set<String> names = new HashSet<String>();
    private long id;

    public ParticipantSet(long id) {
        this.id = id;
    }

    public void addName(String name) {
        names.add(name);
    }

    public long getId() {
        return id;
    }

    public Set<String> getNames() {
        // Returns the internal set itself, so changes a caller makes alter this object.
        return names;
    }

    public String[] getNamesArray() {
        return names.toArray(new String[names.size()]);
    }

    public int getNameCount() {
        return names.size();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so an instance of a subclass never equals a
        // ParticipantSet.
        if (ParticipantSet.class != obj.getClass())
            return false;
        ParticipantSet other = (ParticipantSet) obj;
        if (id != other.id)
            return false;
        return true;
    }

    public boolean hasNames() {
        return !names.isEmpty();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    public boolean isIdSet() {
        // An id of -1 means the id is unset.
        return id != -1;
    }

    public boolean containsName(String name) {
        return names.contains(name);
    }
}
