/*
 * Lists the states of an MSRP extension session and maps integer codes to them, in declaration
 * order.
 */
package com.dortatra.wcl.api.msrpextension;

import com.dortatra.wcl.ReportManagerAPI;

public interface MSRPExtensionDefinitions {
	public static enum MSRPSessionState {
		NONE,
		WAITING_ACCEPT,
		CONNECTING,
		CONNECTED,
		CLOSING,
		CLOSED,
		FAILED,
		CANCELED;
		
	    /**
	     * Codes 0 to 7 map to NONE through CANCELED in order. Any other code logs an error and
	     * returns null, so callers must handle a null state.
	     */
	    private static MSRPSessionState fromInt(int index) {
	    	MSRPSessionState state = null;
	    	
	    	switch (index) {
	    		case 0:
	    			state = NONE;
	    			break;
	    		case 1:
	    			state = WAITING_ACCEPT;
	    			break;
	    		case 2:
	    			state = CONNECTING;
	    			break;
	    		case 3:
	    			state = CONNECTED;
	    			break;
	    		case 4:
	    			state = CLOSING;
	    			break;
	    		case 5:
	    			state = CLOSED;
	    			break;
	    		case 6:
	    			state = FAILED;
	    			break;
	    		case 7:
	    			state = CANCELED;
	    			break;
	    		default:
	    			ReportManagerAPI.error("COMLib.MSRPSessionState", "unknown ordinal: " + index);
	    	}
	    	
	    	return state;
		}
	}
}
