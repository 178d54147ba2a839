/*
 * Builds an enriched call intent from the data a CallInterceptTask captured, marks it as
 * intercepted and starts its activity; CallInterceptTask posts it to the UI handler once no call
 * is active.
 */
package com.calmetra.wmc.calls.enriched;

import android.content.Intent;

import com.dortatra.wcl.CallDefinitions;
import com.calmetra.wmc.utils.IntentCreator;

class CallInterceptRunnable implements Runnable {

  final CallInterceptTask task;

  CallInterceptRunnable(CallInterceptTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    // The video flag picks the call type, and the extras of the intercepted intent are carried
    // over.
    Intent enrichedCallIntent = IntentCreator.EnrichedCallIntents.enrichedCall(task.context,
        task.uri,
        task.isVideo ? CallDefinitions.CallType.CALLTYPE_VIDEO : CallDefinitions.CallType.CALLTYPE_VOICE,
        task.intent.getExtras(),
        task.source);
    enrichedCallIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_IS_INTERCEPTED_CALL", true);
    task.context.startActivity(enrichedCallIntent);
  }
}
