/*
 * Marker type with no methods, implemented by FastContactsDiscoveryManagerImpl.
 */
package com.calmetra.wmc.contacts;

public interface FastContactsDiscoveryListener {
}
