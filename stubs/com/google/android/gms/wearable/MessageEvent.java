// Stand-in for com.google.android.gms.wearable.MessageEvent (play-services-wearable, not served):
// a message from a Wear device, its path and its payload.
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    byte[] getData();
}
