package com.dortatra.wcl;

import java.util.HashMap;
import java.util.Map;

/**
 * The data model for MediaType in SDK provides fields for storing the content of a
 * MediaType associated to a chat event. This  MediaType content is having multiple forms and
 * FeatureTags can implement them according to the content model they enforce.
 **/
public class MediaType {

	/**
	 * Intdef type to manage the conversion of the {@link MediaType} data string to an object.
	 * This data is describing the content to be parsed and how the media type will be instantiated
	 * according to its content.
	 */
	public @interface Conversion {
		/**
		 * Modes are cumulative, each adding to the one before. For "text/plain;charset=utf-8|x":
		 * MAJORMINOR gives "text/plain", WITH_PARAMS adds ";charset=utf-8", and CONV_COMPLETE adds
		 * "|x".
		 */
		int MAJORMINOR = 0;
		int WITH_PARAMS = 1;
		int CONV_COMPLETE = 2;
	}

	/**
	 * Comparison is performed only on specific attribute of the media type
	 */
	public enum Comparison {
		COMPARE_MAJOR_MINOR,	//	Only compare major and minor media type
		COMPARE_ALL				//	compare all attributes
	}

	protected String m_majorType, m_minorType, m_subType;
	protected Map<String, String> m_parameters;

	public MediaType() {
		reset();
	}
	/**
	 * A null string leaves the object in its reset state: empty strings and an empty parameter
	 * map.
	 */
	public MediaType (String media) {
		this.parse(media);
	}

	/**
	 * Get the major type of this <i>MediaType</i>.
	 */
	public String getMajortype() { return m_majorType; };

	/**
	 * Get the minor type of this <i>MediaType</i>.
	 */
	public String getMinortype() { return m_minorType; };

	/**
	 * Get the parameters of this <i>MediaType</i>.
	 */
	public Map<String, String> getParameters () { return m_parameters; };

	/**
	 * Get the sub-type of this <i>MediaType</i>.
	 */
	public String getSubtype() { return m_subType; };

	/**
	 * Set the major media type.
	 * @param majorType	The major media type string.
	 */
	public void setMajortype(String majorType) { this.m_majorType = majorType;}

	/**
	 * Set the minor media type.
	 * @param minorType	The minor media type string.
	 */
	public void setMinortype(String minorType) { this.m_minorType = minorType;}

	/**
	 * Set the parameters for the media type.
	 * These parameters must be in a list of key-value format.
	 * They implement predefined tags or provider defined ones.
	 * @param param	The list of parameters for the media type extensions.
	 */
	public void setParameters (Map<String, String> param) { this.m_parameters = param;}

	/**
	 * Set the sub-type string for the media type.
	 * A sub-type is used to identity specialized feature in some specific standard.
	 * @param subtype The sub-type content to apply.
	 */
	public void setSubtype(String subtype) { this.m_subType = subtype;}

	/*
	 * Parse the input.
	 * Identify the core content of the media type e.g. <type>/<minor>|<subType>
	 * Then the parsing retrieve all the parameters on the format ;<key>=<value>
	 */
	private void parse(String content) {
		// Resetting first means every field ends up non-null and no parameters from an earlier
		// state survive.
		reset();
		if (content == null) {
			return;
		}
		String structure = content;
		// Retrieve the sub-type data of the media-type (after the "|")
		int index = structure.lastIndexOf('|');
		if (index != -1) {
			m_subType = structure.substring(index+1);
			structure = structure.substring(0, index);
		}
		// Retrieve all the parameters. They are after the ";" and are made of key-value pairs ("key" = "value")
		index = structure.indexOf(';');
		if (index != -1) { // parameters ...
			String[] token = structure.substring(index+1).split(";");
			structure = structure.substring(0, index);
			for (String param: token) {
				String[] data = param.split("=", 2);
				if (data.length == 2) {
					this.m_parameters.put(data[0], data[1]);
				} else {
					this.m_parameters.put(data[0], "");
				}
			}
		}
		// The first '/' splits major from minor, so "a/b/c" gives minor "b/c". Without '/' the
		// whole string is the major type and the minor stays empty.
		index = structure.indexOf('/');
		if (index != -1) {
			m_majorType = structure.substring(0, index);
			m_minorType = structure.substring(index+1);
		} else {
			m_majorType = structure;
		}
	}

	private void reset() {
		m_majorType = "";
		m_minorType = "";
		m_subType = "";
		m_parameters = new HashMap<>();
	}

	/**
	 * getClass means a subclass instance never equals a MediaType. The sub-type is not compared,
	 * so "text/plain|x" equals "text/plain|y".
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (MediaType.class != obj.getClass())
			return false;
		MediaType other = (MediaType) obj;
		if (m_majorType == null) {
			if (other.m_majorType != null)
				return false;
		} else if (!m_majorType.equals(other.m_majorType))
			return false;
		if (m_minorType == null) {
			if (other.m_minorType != null)
				return false;
		} else if (!m_minorType.equals(other.m_minorType))
			return false;
		if (m_parameters == null) {
			if (other.m_parameters != null)
				return false;
		} else if (!m_parameters.equals(other.m_parameters))
			return false;
		return true;
	}

	@Override
	public int hashCode () {
		final int prime = 31;
		int result = 1;
		// Null fields count as 0. Fields set by reset or parse are never null. The sub-type is left
		// out, as equals does not compare it.
		result = prime * result + ((m_majorType == null) ? 0 : m_majorType.hashCode());
		result = prime * result + ((m_minorType == null) ? 0: m_minorType.hashCode());
		result = prime * result + ((m_parameters == null) ? 0 : m_parameters.hashCode());

		return result;
	}

	/**
	 * Call the variant where there is no sub-type or parameters in the output.
	 * @see #toString(int)
	 * @return the media type as a string
	 */
	@Override
	public String toString() {
		return toString(MediaType.Conversion.MAJORMINOR);
	}

	/**
	 * Return a "string" representation of the object
	 * depending on the content required from the input.
	 * @param mode	The required content for the conversion of the type into a string.
 	 * @return The built string.
	 */
	public String toString(@Conversion int mode) {
		// Assumes non-null fields. reset and parse guarantee that, but the setters accept null and
		// isEmpty would then throw.
		StringBuilder output = new StringBuilder();
		output.append(m_majorType);
		if (!m_minorType.isEmpty()) {
			output.append("/").append(m_minorType);
		}
		if (mode == Conversion.MAJORMINOR)
			return output.toString();
		// Parameter order follows HashMap iteration, not input order. An empty value is written as
		// a bare key, which parse reads back as an empty value.
		for (Map.Entry<String, String> entry : m_parameters.entrySet()) {
			output.append(";").append(entry.getKey());
			if (!entry.getValue().isEmpty()) {
				output.append("=").append(entry.getValue());
			}
		}
		if (mode == Conversion.WITH_PARAMS)
			return output.toString();
		if (!m_subType.isEmpty()) {
			output.append("|").append(m_subType);
		}
		return output.toString();
	}
}
