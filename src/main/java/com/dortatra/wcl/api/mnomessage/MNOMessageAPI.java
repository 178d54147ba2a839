/*
 * Sends a text message to one peer or to a list of peers through native code, and reports the
 * outcome per destination through a callback. The shorter overloads forward to the native methods,
 * using an empty message id and a false fault-injection flag when those are not given.
 */
package com.dortatra.wcl.api.mnomessage;

import com.dortatra.wcl.URI;

import java.util.HashMap;
import java.util.List;

public class MNOMessageAPI {
	public static native void sendMessagePeer(
			MNOMessageCallback listener,
			URI destURI,
			String msg,
			String msgId,
			boolean injectDestInternalError
	);
	public static void sendMessagePeer(MNOMessageCallback listener, URI destURI, String msg) {
		// An empty but non-null id is passed when the caller supplies none.
		sendMessagePeer(listener, destURI, msg, new String(), false);
	}
	public static native void sendMessagePeers(
			MNOMessageCallback listener,
			List<URI> destURIs,
			String msg,
			String msgId,
			boolean injectDestInternalError
	);
	public static void sendMessagePeers(MNOMessageCallback listener, List<URI> destURIs, String msg) {
		sendMessagePeers(listener, destURIs, msg, new String(), false);
	}
	public static void sendMessagePeer(MNOMessageCallback listener, URI destURI, String msg, String id) {
		sendMessagePeer(listener, destURI, msg, id, false);
	}
	public static void sendMessagePeers(MNOMessageCallback listener, List<URI> destURIs, String msg, String id) {
		sendMessagePeers(listener, destURIs, msg, id, false);
	}
	
	public native static int getRemainingMessageCount();

	public interface MNOMessageCallback {
		/**
		 * The map is keyed by destination URI, with one Boolean per destination.
		 */
		public void onMessageProcessed(HashMap<URI, Boolean> destURIs);
	}
}
