/*
 * Describes one feature by a descriptor string plus a set of dependency descriptors, a type saying
 * whether it is sent, parsed, both or neither, and cacheable and always-send/always-receive flags.
 * It also holds optional tag and tuple pairs, which stay null until set. Equality and hashCode
 * depend only on the descriptor, so two Features with the same descriptor count as one in sets and
 * maps whatever their other fields hold.
 */
package com.dortatra.wcl;

import android.util.Pair;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Feature implements Serializable {
	private static final long	serialVersionUID		= 1L;
	private String				m_descriptor;
	private Set<String>			m_dependencies;
	/**
	 * This is the type for Features built with the descriptor-only constructor.
	 */
	private FeatureType			m_type					= FeatureType.F_PARSE_ONLY;
	private boolean				m_cacheable				= false;
	private boolean				m_alwaysSend			= false;
	private boolean				m_alwaysRecv			= false;

	private Pair<String, String>	m_featureTag;
	private Pair<String, String>	m_featureTagParse;
	private Pair<String, String>	m_featureRegisterTag;
	private Pair<String, TupleData>	m_featureTuple;

	public enum FeatureType
	{
		F_NONE, F_SEND_PARSE, F_SEND_ONLY, F_PARSE_ONLY;

		/**
		 * Maps 0 through 3 in declaration order, which matches ordinal(). Any other value returns
		 * null rather than throwing.
		 */
		private static FeatureType fromInt(int i) {
			switch (i) {
				case 0: return F_NONE;
				case 1: return F_SEND_PARSE;
				case 2: return F_SEND_ONLY;
				case 3: return F_PARSE_ONLY;
			}
			return null;
		}
	}

	/**
	 * The type stays F_PARSE_ONLY and cacheable stays false.
	 */
	public Feature(String descriptor) {
		m_descriptor = descriptor;
		m_dependencies = new HashSet<String>();
	}

	public Feature(String descriptor, FeatureType type, boolean cacheable) {
		m_type = type;
		m_cacheable = cacheable;
		m_descriptor = descriptor;
		m_dependencies = new HashSet<String>();
	}

	public void addDependency(String dependency) {
		m_dependencies.add(dependency);
	}

	public void clearDependencies() {
		m_dependencies.clear();
	}

	/**
	 * Compares only the descriptor, so m_descriptor must be non-null on this object for equals to
	 * work.
	 */
	@Override
	public boolean equals(Object arg) {
		if (!(arg instanceof Feature))
			return false;
		Feature f = (Feature) arg;
		return m_descriptor.equals(f.m_descriptor);
	}

	/**
	 * Returns the live set, not a copy, so callers that change it change this Feature's
	 * dependencies.
	 */
	public Set<String> getDependencies() {
		return m_dependencies;
	}

	public String getDescriptor() {
		return m_descriptor;
	}

	public Pair<String, String> getFeatureRegisterTag() {
		return m_featureRegisterTag;
	}

	public Pair<String, String> getFeatureTag() {
		return m_featureTag;
	}

	public Pair<String, String> getFeatureTagParse() {
		return m_featureTagParse;
	}

	public Pair<String, TupleData> getFeatureTuple() {
		return m_featureTuple;
	}

	public FeatureType getType() {
		return m_type;
	}

	@Override
	public int hashCode() {
		return m_descriptor.hashCode();
	}

	public boolean isCacheable() {
		return m_cacheable;
	}

	/**
	 * Package-private, unlike addDependency and clearDependencies, which are public.
	 */
	void removeDependency(String dependency) {
		m_dependencies.remove(dependency);
	}

	public void setAlwaysRecv(boolean alwaysRecv) {
		m_alwaysRecv = alwaysRecv;
	}

	public void setAlwaysSend(boolean alwaysSend) {
		m_alwaysSend = alwaysSend;
	}

	public void setCacheable(boolean cacheable) {
		m_cacheable = cacheable;
	}

	/**
	 * Changing the descriptor changes hashCode, so take a Feature out of any hash-based set or map
	 * before renaming it and put it back afterwards.
	 */
	public void setDescriptor(String descriptor) {
		m_descriptor = descriptor;
	}

	public void setFeatureRegisterTag(Pair<String, String> featureTag) {
		this.m_featureRegisterTag = featureTag;
	}

	public void setFeatureTag(Pair<String, String> featureTag) {
		this.m_featureTag = featureTag;
	}

	public void setFeatureTagParse(Pair<String, String> featureTag) {
		this.m_featureTagParse = featureTag;
	}

	public void setFeatureTuple(Pair<String, TupleData> featureTag) {
		this.m_featureTuple = featureTag;
	}

	public void setType(FeatureType type) {
		m_type = type;
	}

	public boolean toAlwaysRecv() {
		return m_alwaysRecv;
	}

	public boolean toAlwaysSend() {
		return m_alwaysSend;
	}

	@Override
	public String toString() {
		// Joins the descriptor and the tag pair with '|', and the text shows "null" after the bar
		// while no tag is set.
		return m_descriptor + "|" + m_featureTag;
	}
}
