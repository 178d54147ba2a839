// Stand-in for the InMobi SDK's request status (com.inmobi.ads.InMobiAdRequestStatus), which no
// registry serves.
package com.inmobi.ads;

public class InMobiAdRequestStatus {

    /** In the order the mediation adapter maps to its error codes. */
    public enum StatusCode {
        INTERNAL_ERROR, REQUEST_PENDING, NO_FILL, REQUEST_INVALID, NETWORK_UNREACHABLE, REQUEST_TIMED_OUT,
        SERVER_ERROR, AD_ACTIVE, EARLY_REFRESH_REQUEST, AD_NO_LONGER_AVAILABLE, MISSING_REQUIRED_DEPENDENCIES
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
