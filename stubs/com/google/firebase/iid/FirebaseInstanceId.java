// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid, not served).
// Tokens come from Google's servers, which this build has no access to: getToken fails with
// SERVICE_NOT_AVAILABLE, as the library does when it cannot reach them.
package com.google.firebase.iid;

import java.io.IOException;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
