package com.dortatra.wcl;

/**
 * How a saved (exported) history is laid out: the template file applied to each entry and the
 * extension of the files written.
 */
public class SaveHistoryTemplate
{
	private final String m_templatePath;
	private final String m_extension;

	public SaveHistoryTemplate(String templatePath, String extension)
	{
		m_templatePath = templatePath;
		m_extension = extension;
	}

	public String getTemplatePath() { return m_templatePath; }

	public String getExtension() { return m_extension; }
}
