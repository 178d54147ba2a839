/*
 * Picks the call to treat as active and answers questions about it. getActiveCall checks sources
 * in a fixed priority: a CS call when one is active and the account has the CS call capability,
 * then an active conference, then the calls manager's current call. The establishment and video
 * checks both rely on that choice, while the multiple-call check counts ongoing calls and
 * conferences together. All state lives in singletons reached through their getInstance methods,
 * and these helpers hold none.
 */
package com.calmetra.wmc.calls;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.BaseAccountCapabilities;
import com.calmetra.wmc.capabilities.AccountCapabilities;

import java.util.Map;

import unnamed.AccountManager2;
import unnamed.BaseConferenceItem;
import unnamed.CallInfo;
import unnamed.CallsController;
import unnamed.ConferenceCallData;
import unnamed.ConferenceController;
import unnamed.CsCallsApi;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;
import kotlin.jvm.JvmStatic;

public final class ActiveCallHelper {
   /**
    * Single instance through which the static entry points reach the helper methods.
    */
   public static final Companion Companion = new Companion( null );

   /**
    * Static shortcut to Companion.hasMultipleOngoing.
    */
   @JvmStatic
   public static final boolean hasMultipleCalls() {
      return Companion.hasMultipleOngoing();
   }

   public ActiveCallHelper() {
   }

   public static final class Companion {
      @JvmStatic
      @NonNull
      public final BaseConferenceItem getActiveCall() {
         CsCallsApi csCallManager = CallHandlerHolder.getInstance();
         Intrinsics.checkNotNullExpressionValue( csCallManager, "CallsCSManager.getInstance()" );
         // A CS call is chosen only if the CS manager reports one active and the account
         // capabilities allow CS calls. Otherwise, or if its current call is null, the search
         // falls through to conferences.
         if ( csCallManager.isCsCallActive() )
         {
            AccountManager2 accountManager = AccountManager.getInstance();
            Intrinsics.checkNotNullExpressionValue( accountManager, "AccountManager.getInstance()" );
            AccountCapabilities capabilities = accountManager.getCapabilities();
            Intrinsics.checkNotNullExpressionValue( capabilities, "AccountManager.getInstance().exampleSelfCapabilities" );
            if ( capabilities.hasCsCallCapability() )
            {
               CsCallsApi currentCsCallManager = CallHandlerHolder.getInstance();
               Intrinsics.checkNotNullExpressionValue( currentCsCallManager, "CallsCSManager.getInstance()" );
               CallInfo csCall = currentCsCallManager.getCurrentCall();
               if ( csCall != null )
                  return csCall;
            }
         }

         ConferenceController conferenceController = ConferenceManager.getInstance();
         Intrinsics.checkNotNullExpressionValue( conferenceController, "ConferenceManager.getInstance()" );
         // A conference is returned only when one is flagged active and getActiveConference yields
         // a non-null value.
         if ( conferenceController.hasActiveConference() )
         {
            conferenceController = ConferenceManager.getInstance();
            Intrinsics.checkNotNullExpressionValue( conferenceController, "ConferenceManager.getInstance()" );
            ConferenceCallData conference = conferenceController.getActiveConference();
            if ( conference != null )
               return conference;
         }

         // Last resort: this result is returned as is, and the callers below still check it for
         // null.
         CallsController callsController = CallsManager.getInstance();
         Intrinsics.checkNotNullExpressionValue( callsController, "CallsManager.getInstance()" );
         return callsController.getCurrentCall();
      }

      @JvmStatic
      public final boolean isActiveCallEstablished() {
         BaseConferenceItem activeCall = this.getActiveCall();
         // A missing active call counts as not established.
         return activeCall != null ? activeCall.isEstablished() : false;
      }

      /**
       * True when the call treated as active (see getActiveCall) is a video call or conference.
       */
      @JvmStatic
      public final boolean hasOngoingVideoCallOrConference() {
         BaseConferenceItem activeCall = this.getActiveCall();
         return activeCall != null && activeCall.isVideoCall();
      }

      /**
       * Example: one ongoing call and one conference give 1 + 1 = 2 > 1, so the result is true. A
       * single call with no conference gives 1, and empty maps give 0, so both are false.
       */
      @JvmStatic
      public final boolean hasMultipleOngoing() {
         CallsController callsController = CallsManager.getInstance();
         Intrinsics.checkNotNullExpressionValue( callsController, "CallsManager.getInstance()" );
         Map ongoingCalls = callsController.getOngoingCalls();
         Intrinsics.checkNotNullExpressionValue( ongoingCalls, "CallsManager.getInstance().ongoingCalls" );
         int callCount = ongoingCalls.size();
         ConferenceController conferenceController = ConferenceManager.getInstance();
         Intrinsics.checkNotNullExpressionValue( conferenceController, "ConferenceManager.getInstance()" );
         Map ongoingConferences = conferenceController.getConferencesMap();
         Intrinsics.checkNotNullExpressionValue( ongoingConferences, "ConferenceManager.getInstance().ongoingConferences" );
         return callCount + ongoingConferences.size() > 1;
      }

      private Companion() {
      }

      /**
       * Constructor taking a marker argument, which the Companion field passes as null. The marker
       * is ignored and construction goes to the private constructor.
       */
      public Companion( DefaultConstructorMarker $constructor_marker ) {
         this();
      }
   }
}
