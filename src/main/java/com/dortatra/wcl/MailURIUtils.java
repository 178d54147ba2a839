package com.dortatra.wcl;

public class MailURIUtils {
	/**
	 * A mail URI is one with the mailto scheme (URIUtils compares those by user and host).
	 */
	public static boolean isMailURI(URI uri) {
		return uri != null && "mailto".equals(uri.getScheme());
	}
}
