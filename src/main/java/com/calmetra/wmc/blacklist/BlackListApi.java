package com.calmetra.wmc.blacklist;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.capabilities.CapabilityService;
import com.calmetra.wmc.capabilities.CapabilityServicesManager;

import java.util.Arrays;
import java.util.List;

import unnamed.BlockedStateListener;
import unnamed.PeerResultListener;

/**
 * Block operations. Block and unblock results come back through the listener, which the
 * implementation lets be null.
 */
public interface BlackListApi
{

	List<URI> getBlockedNumbers();

	boolean isBlocked(URI number);

	void block(final URI uri, final PeerResultListener callback);

	void addNumberToListener(URI number, BlockedStateListener listener);

	void removeListener(BlockedStateListener listener);

	void unblock(final URI uri, final PeerResultListener callback);

	void addListener(BlockedStateListener listener);

	/** Caller name for {@link #addNumberToListener(URI, BlockedStateListener)}. */
	default void registerListener(URI number, BlockedStateListener listener) {
		addNumberToListener(number, listener);
	}

	/** Caller name for {@link #addListener(BlockedStateListener)}. */
	default void registerListener(BlockedStateListener listener) {
		addListener(listener);
	}

	/** Caller name for {@link #removeListener(BlockedStateListener)}. */
	default void unregisterListener(BlockedStateListener listener) {
		removeListener(listener);
	}

	/** Same as {@link #isBlocked(URI)}. */
	default boolean isBlacklisted(URI uri) {
		return isBlocked(uri);
	}

	/**
	 * The services shown per number on the blocked services screen: those whose events the app
	 * drops for a blocked peer (chat, file transfer, calls, location, call composer).
	 */
	default List<CapabilityService> getServices() {
		// Through the manager, which labels its services when it loads.
		return Arrays.asList(CapabilityServicesManager.getCapabilityService(2), CapabilityServicesManager.getCapabilityService(7),
				CapabilityServicesManager.getCapabilityService(3), CapabilityServicesManager.getCapabilityService(4),
				CapabilityServicesManager.getCapabilityService(8), CapabilityServicesManager.getCapabilityService(11));
	}

	/** The engine blocks whole peers, so every service of a peer shares its block state. */
	default boolean isServiceBlocked(URI uri, CapabilityService service) {
		return isBlocked(uri);
	}
}
