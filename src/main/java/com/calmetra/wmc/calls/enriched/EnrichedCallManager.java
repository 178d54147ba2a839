/*
 * Decides whether an outgoing call may become an enriched call, and starts the interception.
 * canInterceptCall needs three switches on: two from the account configuration and one from the
 * user preferences. The interceptCall overloads all lead into the last one. That one first lets
 * CallReceiverUtils claim a restricted call when asked to, and then schedules a CallInterceptTask
 * on a static Timer.
 */
package com.calmetra.wmc.calls.enriched;

import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.Timer;

import unnamed.CallReceiverUtils;
import unnamed.UiLog;

public class EnrichedCallManager {

   /**
    * This is non-null while an interception is pending, and CallInterceptTask sets it back to null
    * when it ends. While it is set, further interceptCall requests are dropped.
    */
   static Timer timer;

   public static boolean canInterceptCall() {
      if (!AccountManager.getInstance().getConfiguration().isEnrichedCallingCallInterceptionEnabled()) {
         UiLog.debug("EnrichedCallCallInterceptor",
             "canInterceptCall | Enriched calling call interception is off.");
         return false;
      }

      if (!AccountManager.getInstance().getConfiguration().isEnrichedCallingEnabled()) {
         UiLog.debug("EnrichedCallCallInterceptor",
             "canInterceptCall | Enriched calling is off.");
         return false;
      }

      if (!PreferencesProvider.getDefaultPreferences().isCallInterceptionSettingEnabled()) {
         UiLog.debug("EnrichedCallCallInterceptor",
             "canInterceptCall | Enriched calling call interception setting is off.");
         return false;
      }

      return true;
   }

   public static void interceptCall(Context context, Intent intent, boolean isVideo, URI uri) {
      // Uses source 3, and through the next overload also checks for restricted calls.
      interceptCall(context,
          uri,
          intent,
          isVideo,
          3);
   }

   public static void interceptCall(final Context context, URI uri, final Intent intent, final boolean isVideo,
       @EnrichedCallMarker int source) {
      interceptCall(context,
          uri,
          intent,
          isVideo,
          true,
          source);
   }

   public static void interceptCall(final Context context, URI uri, final Intent intent, final boolean isVideo,
       final boolean checkRestrictedCall, @EnrichedCallMarker int source) {
      if (checkRestrictedCall && CallReceiverUtils.interceptRestrictedCall(context, intent)) {
         return;
      }

      if (timer != null) {
         return;
      }

      final long startTime = System.currentTimeMillis();
      timer = new Timer();
      // The first run comes after 500 ms and later runs follow every 500 ms, until the task
      // cancels itself.
      timer.schedule(new CallInterceptTask(
          startTime,
          context,
          uri,
          isVideo,
          intent,
          source), 500, 500);
   }
}
