/*
 * Declares no members, so implementing it adds a type but no behaviour.
 */
package com.calmetra.wmc.capabilities;

public interface CapabilitiesTag {
}
