package com.dortatra.wcl;

public class GroupChatUtils {
	/**
	 * indicates whether a URI is a group chat URI or not
	 * @param uri the URI to test
	 * @return true when the uri is a group chat URI false otherwise
	 */
	public static boolean isGroupChatURI(URI uri) {
		// A null URI counts as not a group chat URI instead of throwing.
		if(uri == null) {
			return false;
		}
		return uri.getParameter("user", "").equals("conference");
	}
	
	private GroupChatUtils() {
//		never called !
	}
}
