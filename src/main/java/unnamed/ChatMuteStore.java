package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Per-conversation sets of names, keyed by conversation id.
 */
public class ChatMuteStore extends LongObjectMap<ParticipantSet> {
    /**
     * Adds a name to the entry of a conversation, creating the entry if needed.
     *
     * @param convId The conversation id
     * @param mutedContactId The id the new entry is created with
     * @param name The name to add
     */
    public void addEntry(final long convId, final long mutedContactId, String name) {
        // mutedContactId is used only when the entry is created. An existing entry keeps its id.
        if (get(convId) == null) {
            insert(convId, new ParticipantSet(mutedContactId));
        }

        get(convId).addName(name);
    }

    public boolean compact() {
        // Only reports whether the store is empty; nothing is changed.
        return size() == 0;
    }

    /**
     * Ensures that a ParticipantsSet exists for an index.
     *
     * This method does <strong>not</strong> insert names into the set.
     * That's up to the caller.
     *
     * @param convId The id of the conversation.
     */
    public void ensureEntry(long convId) {
        if (get(convId) == null) {
            // New entries here take convId as their id, unlike addEntry.
            insert(convId, new ParticipantSet(convId));
        }
    }

    public boolean hasEntry(long convId) {
        return get(convId) != null;
    }

    public Set<String> getValues(long id) {
        // A missing entry yields a fresh empty set, so adding to it stores nothing.
        return get(id) != null ? get(id).getNames() : new HashSet<String>();
    }

    public void addValue(long key, String value) {
        if (get(key) == null) insert(key, new ParticipantSet(key));
        get(key).addName(value);
    }
}
