package com.dortatra.wcl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * Implementation of an {@link Entry} associated with a {@link Call}
 *
 */
public class CallEntry extends TemplatedEntry<Call>
{
	/**
	 * Associated entries
	 */
	protected List<Entry> m_enrichedEntries;

	public CallEntry(Call data, int type, List<Entry> entries)
	{
		// The id and spam flag are read from data once, here. A null data fails with
		// NullPointerException.
		super(type, data.getId(), data, data.isSpam());
		// Copies entries, so later changes to the caller's list are not seen here. A null list
		// throws.
		m_enrichedEntries = new ArrayList<Entry>(entries);
	}

	/**
	 * Returns the entries associated with the real entry
	 */
	public List<Entry> getEnrichedEntries()
	{
		// Returns the internal list itself, so changes made through it alter this entry.
		return m_enrichedEntries;
	}

	@Override
	public URI getPeer() {
		return m_data.getPeer();
	}

	@Override
	public long getHistoryOrder() {
		return m_data.getHistoryOrder();
	}
	
	@Override
	public Date getHistoryTimestamp() {
		return m_data.getHistoryTimestamp();
	}

	@Override
	public String getTextPreview() {
		return "";
	}

	@Override
	public Date getTimestamp() {
		return m_data.getTimestamp();
	}
	
	@Override
	public boolean isIncoming()
	{
		return m_data.getIncoming();
	}
	
	@Override
	public boolean isDisplayed() {
		return m_data.getDisplayed();
	}
	
	@Override
	public boolean isTimedOut() {
		// Call entries never time out.
		return false;
	}

	/**
	 * Returns {@code true} if the call was missed, {@code false} otherwise
	 */
	public boolean isMissed() {
		return m_data.getMissed();
	}
}
