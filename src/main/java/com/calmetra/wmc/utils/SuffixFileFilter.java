/*
 * Accepts a file whose name ends with any of the given suffixes; the comparison is case-sensitive
 * and no suffixes means nothing matches.
 */
package com.calmetra.wmc.utils;

import java.io.File;
import java.io.FilenameFilter;

public class SuffixFileFilter implements FilenameFilter
{
	private String[] suffixes;
	
	public SuffixFileFilter(String ... suffixes)
	{
		this.suffixes = suffixes;
	}
	
	@Override
	public boolean accept(File dir, String filename)
	{
		for (String suffix: suffixes)
		{
			if (filename.endsWith(suffix)) return true;
		}
		
		return false;
	}
}
