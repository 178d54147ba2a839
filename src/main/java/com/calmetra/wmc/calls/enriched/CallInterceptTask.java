/*
 * Waits on each timer tick until no other call holds communication mode before an enriched call is
 * intercepted. Once none does, it posts itself to CallInterceptRunnable on the UI handler. If one
 * still does after more than 2000 ms since startTime, it disables call interception in preferences
 * and dials the URI's username as a plain call.
 */
package com.calmetra.wmc.calls.enriched;

import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.TimerTask;

import unnamed.CallUtils;
import unnamed.TaskExecutors;
import unnamed.UiLog;

final class CallInterceptTask extends TimerTask {

  final long startTime;
  final Context context;
  final URI uri;
  final boolean isVideo;
  final Intent intent;
  final int source;

  CallInterceptTask(long startTime, Context context, URI uri, boolean isVideo, Intent intent, int source) {
    this.startTime = startTime;
    this.context = context;
    this.uri = uri;
    this.isVideo = isVideo;
    this.intent = intent;
    this.source = source;
  }

  @Override
  public void run() {
    if (CallUtils.isInCommunicationMode()) {
      UiLog.debug("EnrichedCallCallInterceptor",
          "interceptCall | On active call | wait 0.5s | current waiting time= " +
              (System.currentTimeMillis() - startTime));
      long elapsedTime = (System.currentTimeMillis() - startTime);
      // Give up after 2s and fall back to a regular call
      if (elapsedTime > 2000L) {
        UiLog.warnMessage("EnrichedCallCallInterceptor",
            "interceptCall | run | Call active. Unable to proceed with call interception");
        // This cancels both this task and the shared timer and nulls the static field, so timer
        // must be non-null here and a later interception needs a new one. With startTime 1000 and
        // now 3100, elapsed is 2100 and this branch runs; at exactly 2000 it waits another tick.
        cancel();
        EnrichedCallManager.timer.cancel();
        EnrichedCallManager.timer = null;

        PreferencesProvider.getDefaultPreferences().setCallInterceptionState(false);

        Intent callIntent = IntentCreator.CallIntents.
            callNumber( uri.getUsername());
        COMLibApp.getContext().startActivity(callIntent);
      }
    } else {
      UiLog.debug("EnrichedCallCallInterceptor",
          "interceptCall | No active call | Going to proceed with call interception");
      TaskExecutors.getUiHandler().post(new CallInterceptRunnable(this));
      // The runnable is posted before the timer stops, and it gets this task so it can read the
      // stored fields.
      cancel();
      EnrichedCallManager.timer.cancel();
      EnrichedCallManager.timer = null;
    }
  }
}
