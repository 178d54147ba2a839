package com.dortatra.wcl.sdk.platform.device;

import android.content.Intent;

/**
 * Reads the SIM slot of a call from the call intents (phone state, outgoing call); null when the
 * intent does not tell.
 */
public interface ICallIntentReader {

    Integer getSlotIdFromIntent(Intent intent);
}
