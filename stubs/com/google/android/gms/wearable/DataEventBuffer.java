// Stand-in for com.google.android.gms.wearable.DataEventBuffer (play-services-wearable, not
// served): the data item changes handed to WearableListenerService.onDataChanged. No member is
// read by the app.
package com.google.android.gms.wearable;

public class DataEventBuffer {
}
