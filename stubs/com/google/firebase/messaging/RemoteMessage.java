// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, not served).
// A received message: its sender and its data, read from the message intent's extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle mBundle;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle;
    }

    public String getFrom() {
        return mBundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mBundle.keySet()) {
            if (key.equals("from") || key.equals("collapse_key") || key.startsWith("google.")) {
                continue;
            }
            Object value = mBundle.get(key);
            if (value != null) {
                data.put(key, value.toString());
            }
        }
        return data;
    }
}
