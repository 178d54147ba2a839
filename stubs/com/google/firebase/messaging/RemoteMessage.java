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

    /** The message id the sender gave, from the "google.message_id" extra. */
    public String getMessageId() {
        return mBundle.getString("google.message_id");
    }

    /** The message type, from the "message_type" extra (null for plain data messages). */
    public String getMessageType() {
        return mBundle.getString("message_type");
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
