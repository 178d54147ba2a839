/*
 * Stores and reads Boolean settings keyed by a peer URI and a setting name.
 */
package com.calmetra.wmc.peers;

import com.dortatra.wcl.URI;

/**
 * Store peer settings 
 */
public interface PeerSettings {
	
	void setSetting(URI uri, String setting, Boolean value);
	
	Boolean getSetting(URI uri, String setting, Boolean defaultValue);
	
	void clear();
}
