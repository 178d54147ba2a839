/*
 * Wraps the OmSdk measurement classes for three kinds of ad: display ads shown in a WebView,
 * native ads tracked on a View, and VAST video ads backed by a MediaPlayer. The constructor
 * activates the library once and stores the result in omActivated, which each start or register
 * method checks together with the current thread. All three kinds share the single adSession
 * field, so one instance tracks one session at a time; start methods replace it and end methods
 * finish and clear it. Display needs registerDisplayAd, then displayStartTracking, then
 * endDisplayAdSession; native is started and its impression sent in one call; VAST is started, fed
 * playback events through recordVastEvent, then ended.
 */
package com.dorvero.android.ads.mediation.partners;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.dorvero.android.ads.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdEvents;
import unnamed.AdSession;
import unnamed.AdSessionConfiguration;
import unnamed.AdSessionContext;
import unnamed.InteractionType;
import unnamed.MediaEvents;
import unnamed.OmSdk;
import unnamed.Owner;
import unnamed.Partner;
import unnamed.PlayerState;
import unnamed.Position;
import unnamed.VastProperties;
import unnamed.VerificationScriptResource;

public class VmaxOM {

    /**
     * The one live session shared by every ad kind. Start and register methods overwrite it
     * without finishing an earlier session, so the matching end method must run first. It is null
     * before any session and after any end method.
     */
    private AdSession adSession;
    /**
     * Set only when the constructor gets past its checks; if it stays null, omActivated is also
     * false and no session is built from it.
     */
    Partner partner;
    private boolean omActivated = false;
    /**
     * Kept only so recordVastEvent can read the video duration for the "start" event.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created only by startVastAdSession and cleared only by endVastAdSession; recordVastEvent
     * ignores events while it is null.
     */
    private MediaEvents mediaEvents;

    public VmaxOM(Application application) {
        try {
            // Activation is attempted only on the main looper and only when the library reports
            // compatibility. Otherwise the constructor returns early, omActivated stays false, and
            // later start calls only log that OM is not activated.
            if (!OmSdk.isCompatibleWithVersion("1.2.0") || Looper.myLooper() != Looper.getMainLooper())
                return;

            omActivated = OmSdk.activateWithVersion(OmSdk.getVersion(), application.getApplicationContext());
            partner = Partner.createPartner("Zelko", "A-AN-3.12.4");
            Utility.showDebugLog("OM_zelko", "OM SDK is activated");

        } catch (Exception e) {
            e.printStackTrace();
            Utility.showErrorLog("OM_zelko", "Error Message : " + e.getMessage());
        }
    }

    /**
     * Registering Display friendly registered views
     */
    public void registerDisplayAd(WebView webView, List<View> friendlyViews) {
        // The thread is checked again on each call, so a call from a background thread skips
        // measurement even after a successful activation.
        boolean activated = omActivated && Looper.myLooper() == Looper.getMainLooper();
        String details;
        if (activated) {
            Utility.showDebugLog("OM_zelko", "Initializing OM Display Ad Session");
            AdSessionContext context = AdSessionContext.createWebViewAdSessionContext(partner, webView, "");
            // The session is created and its WebView registered, but it is not started here;
            // displayStartTracking must follow to start it and send the impression.
            AdSessionConfiguration adSessionConfig = AdSessionConfiguration.createAdSessionConfiguration(Owner.NATIVE, null, false);
            adSession = AdSession.createAdSession(adSessionConfig, context);

            adSession.registerAdView(webView);

            if (friendlyViews != null && friendlyViews.size() > 0) {
                Log.d("OM_zelko", "OM Display ads friendly obstruction registered");
                // Null entries are skipped, and a null or empty list registers no obstructions.
                for (View friendlyView : friendlyViews) {
                    if (friendlyView != null) {
                        adSession.addFriendlyObstruction(friendlyView);
                    }
                }
            }

            details = "Ad Session ID :" + adSession.getAdSessionId() + " type : " + context.getAdSessionContextType();

        } else {
            details = "OM SDK is not activated";
        }

        Utility.showDebugLog("OM_zelko", details);
    }

    /**
     * Starts a native ad session with a verification script resource and registers the impression.
     */
    public void startNativeAdSession(View trackingView, String vendorKey, String verificationParameters,
            String resourceUrl, String moatOMCustomScript) {

        // Uses the same activation and main-thread gate as registerDisplayAd.
        boolean activated = omActivated && Looper.myLooper() == Looper.getMainLooper();
        if (activated) {
            try {
                List<VerificationScriptResource> embeddedScript = new ArrayList<>();
                final VerificationScriptResource verificationScriptResource;

                // A null or empty parameter string selects the variant without parameters. A null
                // or malformed resourceUrl makes the URL constructor throw; the catch below
                // swallows it before adSession is reassigned, so adSession keeps its previous
                // value.
                if (verificationParameters != null && !TextUtils.isEmpty(verificationParameters)) {
                    verificationScriptResource = VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, new URL(resourceUrl), verificationParameters);
                } else {
                    verificationScriptResource = VerificationScriptResource.createVerificationScriptResourceWithoutParameters(vendorKey, new URL(resourceUrl));
                }

                embeddedScript.add(verificationScriptResource);

                AdSessionContext context = AdSessionContext.createNativeAdSessionContext(partner, moatOMCustomScript, embeddedScript, "");
                AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(Owner.NATIVE, null, false);
                adSession = AdSession.createAdSession(config, context);

                adSession.registerAdView(trackingView);
                Utility.showDebugLog("OM_zelko", "Native Ad Session Started");

                // starting session
                adSession.start();

                // starting impression tracking
                final AdEvents adEvents = AdEvents.createAdEvents(adSession);

                Utility.showDebugLog("OM_zelko", "Native Ad Impression registered");

                // Unlike the display path, the native session is started and its impression sent
                // within this call, so only endNativeAdSession remains to be called.
                adEvents.impressionOccurred();

            } catch (Exception e) {
                // Failures are printed but not rethrown. If one happens after createAdSession,
                // that session stays in adSession until an end method clears it.
                e.printStackTrace();
            }
        } else {
            Utility.showDebugLog("OM_zelko", "OM SDK is not activated");
        }
    }

    /**
     * Starts a VAST ad session with a verification script resource; the mediaPlayer used by the video ad is kept for the start event.
     */
    public void startVastAdSession(final MediaPlayer mediaPlayer, View trackingView,
            String vendorKey, String resourceUrl, String verificationParameters, String moatOMCustomScript, int skipOffset,
            List<View> friendlyViews, boolean isFullScreen) {

        boolean activated = omActivated && Looper.myLooper() == Looper.getMainLooper();
        if (activated) {
            try {
                List<VerificationScriptResource> embeddedScript = new ArrayList<>();
                Utility.showDebugLog("zelko", "resourceUrl : " + resourceUrl);
                final VerificationScriptResource verificationScriptResource;

                // Follows the same rule as the native path: null or empty parameters choose the
                // variant without them.
                if (verificationParameters != null && !TextUtils.isEmpty(verificationParameters)) {
                    verificationScriptResource = VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, new URL(resourceUrl), verificationParameters);
                } else {
                    verificationScriptResource = VerificationScriptResource.createVerificationScriptResourceWithoutParameters(vendorKey, new URL(resourceUrl));
                }

                embeddedScript.add(verificationScriptResource);

                AdSessionContext context = AdSessionContext.createNativeAdSessionContext(partner, moatOMCustomScript, embeddedScript, "");
                // Passes Owner.NATIVE as the second argument, where the display and native paths
                // pass null; only this path also creates MediaEvents.
                AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(Owner.NATIVE, Owner.NATIVE, false);

                adSession = AdSession.createAdSession(config, context);

                adSession.registerAdView(trackingView);

                if (friendlyViews != null && friendlyViews.size() > 0) {
                    Log.d("OM_zelko", "OM Vast ads friendly obstruction registered");
                    for (View friendlyView : friendlyViews) {
                        if (friendlyView != null) {
                            adSession.addFriendlyObstruction(friendlyView);
                        }
                    }
                }

                // starting impression tracking
                final AdEvents adEvents = AdEvents.createAdEvents(adSession);

                // starting vast event tracking
                mediaEvents = MediaEvents.createMediaEvents(adSession);
                // Stored for recordVastEvent, which reads its duration when the "start" event
                // arrives.
                this.mediaPlayer = mediaPlayer;


                // Both events objects are created before start(), while the loaded event, the
                // impression and the player state are sent only after it.
                adSession.start();
                // skipOffset picks the properties. For example, 5 gives skippable properties with
                // offset 5, while 0 or any negative value gives non-skippable properties; both
                // pass true and Position.STANDALONE.
                if (skipOffset > 0) {
                    VastProperties properties = VastProperties.createVastPropertiesForSkippableMedia(skipOffset, true, Position.STANDALONE);
                    mediaEvents.loaded(properties);
                } else {
                    VastProperties properties = VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);
                    mediaEvents.loaded(properties);
                }

                Utility.showDebugLog("OM_zelko", "OM Vast loaded event");
                adEvents.impressionOccurred();

                // The initial player state follows isFullScreen; later expand and collapse arrive
                // through recordVastEvent.
                if (isFullScreen) mediaEvents.playerStateChange(PlayerState.FULLSCREEN);
                else mediaEvents.playerStateChange(PlayerState.NORMAL);

            } catch (Exception e) {
                e.printStackTrace();
                Utility.showErrorLog("OM_zelko", "Error Message : " + e.getMessage());
            }
        } else {
            Utility.showDebugLog("OM_zelko", "OM SDK is not activated");
        }
    }

    /**
     * VAST events
     */
    public void recordVastEvent(final String event) {
        // The work is posted to the main looper, so callers may report events from any thread. The
        // null checks run only when the task executes, so events posted before a session exists or
        // after endVastAdSession are dropped.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adSession != null && mediaEvents != null) {

                    Utility.showDebugLog("OM_zelko", "Registering OM Vast event= " + event);
                    String error = "No such event available for OM";
                    // event must be non-null, since switching on a null String throws; an unknown
                    // name only logs a message.
                    switch (event) {
                        case "skipped":
                            mediaEvents.skipped();
                            break;

                        case "mute":
                            // Mute and unmute map to the fixed levels 0.0 and 1.0; no other volume
                            // level is ever reported.
                            mediaEvents.volumeChange(0.0F);
                            break;

                        case "unmute":
                            mediaEvents.volumeChange(1.0F);
                            break;

                        case "start":
                            // getDuration is in milliseconds and is converted to seconds, so 30000
                            // ms gives 30.0. The second argument is 1.0, the same value used for
                            // unmute.
                            mediaEvents.start(mediaPlayer.getDuration() / 1000f, 1.0f);
                            break;

                        case "pause":
                            mediaEvents.pause();
                            break;

                        case "resume":
                            mediaEvents.resume();
                            break;

                        case "firstQuartile":
                            mediaEvents.firstQuartile();
                            break;

                        case "midpoint":
                            mediaEvents.midpoint();
                            break;

                        case "thirdQuartile":
                            mediaEvents.thirdQuartile();
                            break;

                        case "complete":
                            mediaEvents.complete();
                            break;

                        case "click":
                            mediaEvents.adUserInteraction(InteractionType.CLICK);
                            break;
                        case "expand":
                            // Expand and collapse change only the reported player state; the
                            // fullscreen state is sent only when the session starts.
                            mediaEvents.playerStateChange(PlayerState.EXPANDED);
                            break;

                        case "collapse":
                            mediaEvents.playerStateChange(PlayerState.COLLAPSED);
                            break;

                        default:
                            Utility.showDebugLog("OM_zelko", error);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Terminating and destroying Display Ad Sessions
     */
    public void endDisplayAdSession() {
        // Finishes the session only if one exists and clears the field either way, so a second
        // call finishes nothing.
        if (adSession != null) {
            Utility.showDebugLog("OM_zelko", "Terminating OM Display Ad session");
            adSession.finish();
        }
        adSession = null;
    }

    /**
     * Terminating and destroying Native Ad Sessions
     */
    public void endNativeAdSession() {
        if (adSession != null) {
            Utility.showDebugLog("OM_zelko", "Terminating OM Native Ad session");
            adSession.finish();
        }
        // Only adSession is cleared here; endVastAdSession also clears mediaEvents.
        adSession = null;
    }

    /**
     * Terminating and destroying Vast Ad Sessions
     */
    public void endVastAdSession() {
        if (adSession != null) {
            Utility.showDebugLog("OM_zelko", "Terminating OM Vast Ad session");
            adSession.finish();
        }

        // Dereferencing Ad session objects
        mediaEvents = null;
        // Because mediaEvents is cleared as well, recordVastEvent ignores any later events.
        adSession = null;
    }

    /**
     * Second step of the display flow after registerDisplayAd: starts the session if present, then
     * records the impression. IllegalArgumentException and IllegalStateException raised while
     * creating the events or sending the impression are logged, not rethrown.
     */
    public void displayStartTracking() {
        // starting session
        if (adSession != null) {
            Utility.showDebugLog("OM_zelko", "OM Display displayStartTracking");
            adSession.start();
        }

        try {
            // starting impression tracking
            final AdEvents adEvents = AdEvents.createAdEvents(adSession);

            Utility.showDebugLog("OM_zelko", "OM Display impression event");
            adEvents.impressionOccurred();

        } catch (final IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();

            Utility.showErrorLog("OM_zelko", "Error Message : " + e.getMessage());
        }

    }
}
