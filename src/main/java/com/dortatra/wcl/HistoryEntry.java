package com.dortatra.wcl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Identity rests only on the history ID. Two entries with the same ID are equal and hash alike,
 * even when their URI, timestamps or subclass differ.
 */
public abstract class HistoryEntry {

	public static final int FLAGS_NONE = 0x0;
	/**
	 * Flags are bit values read through getFlags. An entry built by the constructors shown starts
	 * at FLAGS_NONE, since int fields default to 0.
	 */
	public static final int FLAGS_SYNC_ARCHIVED = 0x1;
	private URI m_uri;
	private HistoryID m_historyId;

	private boolean m_isGC;
	private int m_flags;
	private String m_historyPosition;
	private Date m_historyTimestamp;
	private Date m_deferredTimestamp;
	private List<HistoryEntry> m_enrichedEntries;
	 private HashMap<HistoryDefinitions.RelationType, List<Integer>> m_relations;
	private List<String> m_labels;

	/**
	 * Indicates if two entries are equal
	 * @param o the entry to compare with this
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;
		// instanceof rather than getClass, so entries of different subclasses still compare equal
		// when their IDs match.
		if (o instanceof HistoryEntry) {
			HistoryEntry t = (HistoryEntry) o;
			// Requires a non-null m_historyId on this entry, or equals throws. hashCode has the
			// same requirement.
			return (m_historyId.equals(t.m_historyId));
		} else {
			return false;
		}
	}

    /**
     * Gets the deferred timestamp of the entry.
     * @return The deferred timestamp.
     */
	public Date getDeferredTimestamp() { return m_deferredTimestamp; }

    /**
     * Gets the existing entries to this one (an aggregation).
     * @return The entries related to it.
     */
	public List<HistoryEntry> getEnrichedEntries() { return m_enrichedEntries; }

	/**
	 * Gets the internal flags of this entry (FLAGS_*).
	 */
	public int getFlags() { return m_flags; }

	/**
	 * Gets the unique identifier for the history entry.
	 * @return The unique identifier for the history entry.
	 */
	public HistoryID getHistoryId() { return m_historyId; }

	/**
	 * Gets the access position for the history entry.
	 * @return The access position for the history entry.
	 */
	public String getHistoryPosition() { return m_historyPosition; }

	/**
	 * Gets the creation timestamp for the history entry.
	 * @return The creation timestamp for the history entry.
	 */
	public Date getHistoryTimestamp() { return m_historyTimestamp; }

	/**
	 * Gets the labels associated to the entry
	 * @return the list of labels's id associated
	 */
	public List<String> getLabels() {
		return m_labels;
	}

	/**
	 * Gets the number of entries related to this one (in its relation list)
	 * @return The number of entries related to it of the defined type.
	 */
	public int getRelationCount(HistoryDefinitions.RelationType t) {
		// A relation type with no key counts as 0, while getRelations(t) returns null for the same
		// case.
		if(m_relations.containsKey(t)) return m_relations.get(t).size();
		return 0;
	}

	/**
	 * Gets the entries related to this one (in its relation list)
	 * @param t The type of the entry to consider.
	 * @return The entries related to it with the same type.
	 */
	public List<Integer> getRelations(HistoryDefinitions.RelationType t) {
		return m_relations.get(t);
	}

	/**
	 * Gets the <i>HashMap</i> of relations between history entries.
	 *
	 * @return The the <i>HashMap</i> containing the relation types for keys
	 *         and the related entries for values.
	 */
	public HashMap<HistoryDefinitions.RelationType, List<Integer>> getRelations() { return m_relations; }

	/**
	 * Gets the URI associated with the history entry.
	 * @return The URI associated with the history entry.
	 */
	public URI getURI() { return m_uri; }

	/**
	 * Returns the hash code
	 * @return a int representing the hash code for this object
	 */
	@Override
	public int hashCode() {
		return m_historyId.hashCode();
	}

	/**
	 * Indicates if this is Group Chat entry.
	 * @return  true if the entry is a group chat one.
	 */
	public boolean isGC() { return m_isGC; }

    /**
     * Only these five fields are set here. Flags stay 0, and the deferred timestamp, enriched
     * entries, relations and labels stay null.
     */
    public HistoryEntry(URI uri, HistoryID historyId, boolean isGC, String historyPos, Date timestamp)
    {
		m_uri = uri;
		m_historyId = historyId;
		m_isGC = isGC;
		m_historyPosition = historyPos;
		m_historyTimestamp = timestamp;
    }

	/**
	 * Constructs a copy of a <i>HistoryEntry</i>.
	 *
	 * @param e The <i>HistoryEntry</i> to be used as the starting data on the
	 *        copy.
	 */
	public HistoryEntry(HistoryEntry e) {
		// References are shared, not copied, so mutating the Date through one entry shows in the
		// other. Flags, deferred timestamp, enriched entries, relations and labels are not carried
		// over.
		m_uri = e.m_uri;
		m_historyId = e.m_historyId;
		m_isGC = e.m_isGC;
		m_historyPosition = e.m_historyPosition;
		m_historyTimestamp = e.m_historyTimestamp;
	}
}
