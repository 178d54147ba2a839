/*
 * Turns an Intent into one log line that shows its action, its data URI when there is one, and
 * then its extras in the Bundle's key order, joined by commas.
 */
package com.dortatra.wcl.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Readable one-line forms of framework objects for the logs.
 */
public final class ObjectPrinter {

    private ObjectPrinter() {
    }

    /** The intent's action, data and every extra with its value. */
    public static String toString(Intent intent) {
        // A null intent prints as the word null instead of throwing.
        if (intent == null)
            return "null";
        StringBuilder sb = new StringBuilder("Intent{action=").append(intent.getAction());
        if (intent.getData() != null)
            sb.append(", data=").append(intent.getData());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            sb.append(", extras={");
            // The flag keeps the separator off the first extra, so extras a=1 and b=2 give
            // "extras={a=1, b=2}".
            boolean first = true;
            for (String key : extras.keySet()) {
                if (!first)
                    sb.append(", ");
                sb.append(key).append('=').append(extras.get(key));
                first = false;
            }
            sb.append('}');
        }
        return sb.append('}').toString();
    }
}
