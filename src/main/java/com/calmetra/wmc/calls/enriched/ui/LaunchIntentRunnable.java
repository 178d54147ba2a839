/*
 * Starts an outgoing call to the screen's peer from the application context, building the intent
 * from the peer's original user name.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.content.Intent;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.IntentCreator;

class LaunchIntentRunnable implements Runnable {

    final EnrichedCallFragment screen;

    LaunchIntentRunnable(EnrichedCallFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        Intent i = IntentCreator.CallIntents.callNumber(screen.peerUri.getUsernameOriginal());
        // Extras stored on the screen are merged in when they exist; otherwise the plain call
        // intent is started.
        if (screen.csIntentExtras != null) {
            i.putExtras(screen.csIntentExtras);
        }
        COMLibApp.getContext().startActivity(i);
    }
}
