package com.dortatra.wcl;

/**
 * The presence tuple that goes with a feature tag: its id and whether the feature is on.
 */
public class TupleData {

	protected String m_tupleId;
	protected boolean m_enabled;

	public TupleData(String tupleId, boolean enabled) {
		m_tupleId = tupleId;
		m_enabled = enabled;
	}

	public String getTupleId() { return m_tupleId; }

	public boolean isEnabled() { return m_enabled; }
}
