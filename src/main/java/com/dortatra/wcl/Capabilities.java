/*
 * Keeps what is known about a peer URI's capabilities for one account: a map of features to flags,
 * a last-update date for each capabilities technology, related URIs and a status. Feature lookup
 * by descriptor backs the last-active calculation, which combines a feature tag's numeric suffix
 * with the date recorded for TECH_OPTIONS.
 */
package com.dortatra.wcl;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Capabilities implements Serializable {


	private static final long serialVersionUID = 1L;

	protected int m_accId;
	protected URI m_uri;
	protected Map<Feature, Boolean> m_features;
    protected HashMap<CapabilitiesDefinitions.CapabilitiesTech, Date> m_lastUpdateList;
	protected List<URI> m_relatedURIs;
	protected UserAgentDefines.UAStatusCode m_status;


	public int getAccId() {
		return m_accId;
	}	
	
	/**
	 * Rejects the name early with containsKey on a probe Feature, then scans the keys for one
	 * whose descriptor matches, so the stored instance is returned rather than the probe.
	 */
	public Feature getFeature(String feature)
	{
		Feature f = new Feature(feature);
		if ( m_features.containsKey(f) == false )
			return null;

		for (Iterator<Feature> it = m_features.keySet().iterator(); it.hasNext(); ) {
			Feature current = it.next();
			if (current.getDescriptor().equals(feature))
				return current;
		}
		
		return null;
	}
	
	public Map<Feature, Boolean> getFeatures() {
		return m_features;
	}

    /**
     * Yields null when the LASTACTIVE feature, its tag value or the TECH_OPTIONS update date is
     * absent.
     */
    public Date getLastActiveDate()
    {
        Feature feature = getFeature("LASTACTIVE");
        if (feature == null || feature.getFeatureTag() == null || TextUtils.isEmpty(feature.getFeatureTag().second))
            return null;

        Date lastActiveDate = getLastupdated(CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS);
        if (lastActiveDate == null)
            return null;

        try {
            // The minute count is the text after the last dot; a value with no dot gives null.
            int start_index = feature.getFeatureTag().second.lastIndexOf('.');
            if (start_index == -1)
                return null;

            long delta = Long.parseLong(feature.getFeatureTag().second.substring(start_index + 1));
            // Minutes to milliseconds: a suffix of 5 becomes 300000, so the result is five minutes
            // before the TECH_OPTIONS update; a non-numeric suffix throws and is caught below.
            delta *= 60000;
            return new Date(lastActiveDate.getTime() - delta);
        }
        catch (Exception e) {
            return null;
        }
    }

	public List<URI> getRelatedURIs() {
		return m_relatedURIs;
	}

	/**
	 * Returns null when no date has been recorded for that technology.
	 */
	public Date getLastupdated(CapabilitiesDefinitions.CapabilitiesTech tech) {
		return m_lastUpdateList.get(tech);
	}
	
	/**
	 * Starts from the epoch and keeps the latest date, so an empty map, or one holding only
	 * earlier dates, gives the epoch rather than null.
	 */
	public Date getLastupdated() {
        Date greaterDate = new Date(0);
		for (Map.Entry<CapabilitiesDefinitions.CapabilitiesTech, Date> entry : m_lastUpdateList.entrySet()) {
            if (entry.getValue().after(greaterDate))
                greaterDate = entry.getValue();
        }
        return greaterDate;
	}

	public UserAgentDefines.UAStatusCode getStatus() {
		return m_status;
	}

	public URI getUri() {
		return m_uri;
	}

	public void setAccId(int val) {
		m_accId = val;
	}
	
	public void setFeatures(Map<Feature, Boolean> val) {
		m_features = val;
	}

	public void setLastupdated(CapabilitiesDefinitions.CapabilitiesTech tech, Date val) {
		m_lastUpdateList.put(tech, val);
	}
	
	/**
	 * Writes the same date under every CapabilitiesTech value, replacing any per-technology dates.
	 */
	public void setLastupdated(Date val) {
        for (CapabilitiesDefinitions.CapabilitiesTech tech : CapabilitiesDefinitions.CapabilitiesTech.values())
            m_lastUpdateList.put(tech, val);
    }

	public void setStatus(UserAgentDefines.UAStatusCode val) {
		m_status = val;
	}

	public void setUri(URI val) {
		m_uri = val;
	}
}
