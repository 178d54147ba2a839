/*
 * Binder stub through which a remote client checks whether enriched calls and post calls are
 * available for a number, starts either flow, and registers callbacks for call events. Each
 * request is gated on the account configuration flag, the registration state and a phone-number
 * check, and the enriched paths also on privacy mode. When the gate passes, the stub either starts
 * a capabilities fetch, giving a wrapper this stub and the client callback, or starts an activity.
 * When it fails, a non-null callback gets a negative answer at once. Callback registrations live
 * in maps on the owning service, and only the session-state map is changed under service.lock.
 */
package com.calmetra.wmc.calls.enriched;

import android.os.RemoteException;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.UriUtils;

import unnamed.EnrichedCallBinder;
import unnamed.IEnrichedCallUpdateCallback;
import unnamed.IncomingEnrichedCallCallback;
import unnamed.NewCallComposerCallback;
import unnamed.NewPostCallCallback;
import unnamed.PostCallCapabilitiesCallback;
import unnamed.RichCallCapabilitiesCallback;
import unnamed.SessionStateCallback;
import unnamed.UiLog;

/**
 * Enriched Call Service Stub
 */
class EnrichedCallServiceStub extends EnrichedCallBinder.Stub {

    // Enriched call service reference
    final EnrichedCallService service;

    /**
     * Constructor
     *
     * @param service Enriched call service instance
     */
    EnrichedCallServiceStub(EnrichedCallService service) {
        // The stub keeps no state of its own, so every subscription map it touches is shared with
        // the service and with whatever else reads it.
        this.service = service;
    }

    @Override
    public void fetchRichCallCapabilities(final String id, final RichCallCapabilitiesCallback callback) throws RemoteException {
        UiLog.debug("EnrichedCallService", "fetchRichCallCapabilities | phoneNumber=" + id + " | callback=" + callback);

        // Check common prerequisites
        URI uri = UriManager.getInstance().parseUri(id);
        // Privacy mode 3 or 4 blocks enriched calling even when the account has it enabled and is
        // registered.
        boolean label = PreferencesProvider.getInstance().getPrivacyMode() == 4 || PreferencesProvider.getInstance().getPrivacyMode() == 3;

        // Check enriched call prerequisites
        if (AccountManager.getInstance().getConfiguration().isEnrichedCallingEnabled() && UriUtils.isPhoneUri(uri) &&
                AccountManager.getInstance().isRegistered() && !label) {

            // Fetch capabilities
            CapabilitiesManager.getDefault().fetchCapabilities(uri, new RichCapabilityCallback(this, callback));
        }
        // Don't allow to get enriched call
        else if (callback != null) {
            try {
                // A null callback with failed prerequisites does nothing at all. Otherwise the
                // refusal is delivered right away on the binder thread, and an unreachable remote
                // is only logged, so the method still returns normally.
                callback.onRichCallCapabilities(false);
            } catch (Exception e) {
                UiLog.error("EnrichedCallService", "fetchRichCallCapabilities | Remote RichCallCapabilitiesCallback not reachable.", e);
            }
        }
    }

    @Override
    public void unsubscribeIncomingEnrichedCall(final String id, final IncomingEnrichedCallCallback callback) throws RemoteException {
        UiLog.debug("EnrichedCallService", "unsubscribeIncomingEnrichedCall | callback=" + callback + " | id=" + id);
        // Removal goes by id only, so the callback argument serves just as a null guard: whatever
        // callback was stored under that id is dropped, and a null callback leaves the entry in
        // place.
        if (callback != null)
            service.incomingCallbacks.remove(id);
    }

    @Override
    public boolean isSessionRegistered() throws RemoteException {
        // Registration is read fresh from the account manager on each call, so the answer reflects
        // the current state and nothing is cached.
        boolean isLogged = AccountManager.getInstance().isRegistered();
        UiLog.debug("EnrichedCallService", "isSessionRegistered | isRegistered=" + isLogged);
        return isLogged;
    }

    @Override
    public void unsubscribeEnrichedCallUpdate(String id, IEnrichedCallUpdateCallback callback) throws RemoteException {
        UiLog.debug("EnrichedCallService", "unsubscribeEnrichedCallUpdate | callback=" + callback + " | id=" + id);
        // As with incoming calls, the entry is removed by id, and only when a non-null callback is
        // passed.
        if (callback != null)
            service.updateCallbacks.remove(id);
    }

    @Override
    public void subscribeSessionStateUpdate(String id, SessionStateCallback callback) throws RemoteException {
        UiLog.debug("EnrichedCallService", "subscribeSessionStateUpdate | callback=" + callback + " | id=" + id);
        if (callback != null) {
            // This is the only map here changed under service.lock, so any code reading
            // session-state callbacks must take the same lock.
            synchronized (service.lock) {
                // A second subscription with the same id replaces the earlier callback instead of
                // adding another one.
                service.sessionStateCallbacks.put(id, callback);
            }
        }
    }

    @Override
    public void makeEnrichedCall(final String id, int level, final NewCallComposerCallback callback) throws RemoteException {
        UiLog.debug("EnrichedCallService", "makeEnrichedCall | phoneNumber=" + id + " | callback=" + callback);
        URI phone = UriManager.getInstance().parseUri(id);

        // Check common prerequisites
        boolean label = PreferencesProvider.getInstance().getPrivacyMode() == 4 || PreferencesProvider.getInstance().getPrivacyMode() == 3;

        // Check enriched call prerequisites
        if (AccountManager.getInstance().getConfiguration().isEnrichedCallingEnabled() && UriUtils.isPhoneUri(phone) &&
                AccountManager.getInstance().isRegistered() && !label) {

            // Content left over for this number is cleared first, so the new call composer starts
            // empty.
            if (EnrichedCallManagerHolder.getInstance().hasEnrichedCallContent(phone)) {
                EnrichedCallManagerHolder.getInstance().clearEnrichedCallData(phone);
            }
            // The activity is started before the callback is stored, and on success the callback
            // is not answered in this method.
            service.startActivity(IntentCreator.EnrichedCallIntents.externalServiceCall(COMLibApp.getContext(), phone));
            // Composer callbacks are keyed by the parsed phone URI, not by a client id, so a
            // second request for the same number replaces the first callback. A null callback
            // still opens the composer.
            if (callback != null)
                service.callComposerCallbacks.put(phone, callback);

        }
        // Don't open call composer
        else if (callback != null) {
            try {
                // A null composer is how a refusal is reported to the client.
                callback.onNewCallComposer(null);
            } catch (Exception e) {
                UiLog.error("EnrichedCallService", "makeEnrichedCall | Remote RichCallCapabilitiesCallback not reachable.", e);
            }
        }
    }

    @Override
    public void subscribeIncomingEnrichedCall(String id, IncomingEnrichedCallCallback callback) throws RemoteException {
        UiLog.debug("EnrichedCallService", "subscribeIncomingEnrichedCall | callback=" + callback + " | id=" + id);
        // Like the other subscriptions, a repeat id overwrites the earlier callback, and this map
        // is written without service.lock.
        if (callback != null)
            service.incomingCallbacks.put(id, callback);
    }

    @Override
    public void subscribeEnrichedCallUpdate(String id, IEnrichedCallUpdateCallback callback) throws RemoteException {
        UiLog.debug("EnrichedCallService", "subscribeEnrichedCallUpdate | callback=" + callback + " | id=" + id);
        if (callback != null)
            service.updateCallbacks.put(id, callback);
    }

    @Override
    public void fetchPostCallCapabilities(final String destAlias, final PostCallCapabilitiesCallback callback) throws RemoteException {
        UiLog.debug("EnrichedCallService", "fetchPostCallCapabilities | phoneNumber=" + destAlias + " | callback=" + callback);

        // Check common prerequisites
        if (UriUtils.isPhoneNumber(destAlias) && AccountManager.getInstance().getConfiguration().isPostCallEnabled() && AccountManager.getInstance().isRegistered()) {
            // Unlike the enriched checks, post-call validates the raw string before parsing it and
            // does not consult privacy mode.
            URI uri = UriManager.getInstance().parseUri(destAlias);
            // Fetch capabilities
            CapabilitiesManager.getDefault().fetchCapabilities(uri, new CapabilitiesFetchCallback(this, callback));
        }
        // Don't allow to get post call service
        else if (callback != null) {
            try {
                callback.onPostCallCapabilities(false);
            } catch (Exception e) {
                UiLog.error("EnrichedCallService", "fetchPostCallCapabilities | Remote PostCallCapabilitiesCallback not reachable.", e);
            }
        }
    }

    @Override
    public void makePostCall(String destination, int state, NewPostCallCallback callback) throws RemoteException {
        UiLog.debug("EnrichedCallService", "makePostCall | phoneNumber=" + destination + " | callback=" + callback);

        // Check common prerequisites
        if (UriUtils.isPhoneNumber(destination) && AccountManager.getInstance().getConfiguration().isPostCallEnabled() && AccountManager.getInstance().isRegistered()) {
            URI uri = UriManager.getInstance().parseUri(destination);
            // Success is reported as soon as the dialog activity has been started, before the user
            // has done anything in it.
            service.startActivity(IntentCreator.CallIntents.postCallDialog(COMLibApp.getContext(), uri));
            if (callback != null) {
                try {
                    callback.onNewPostCall(true);
                } catch (Exception e) {
                    UiLog.error("EnrichedCallService", "makePostCall | Remote NewPostCallCallback not reachable.", e);
                }
            }
        }
        // Don't open post call
        else if (callback != null) {
            try {
                // The same prerequisites decide between true and false here. When the callback is
                // null, the dialog still opens on success and a failure does nothing.
                callback.onNewPostCall(false);
            } catch (Exception e) {
                UiLog.error("EnrichedCallService", "makePostCall | Remote NewPostCallCallback not reachable.", e);
            }
        }
    }

    @Override
    public void unsubscribeSessionStateUpdate(String id, SessionStateCallback callback) throws RemoteException {
        UiLog.debug("EnrichedCallService", "unsubscribeSessionStateUpdate | callback=" + callback + " | id=" + id);
        if (callback != null) {
            synchronized (service.lock) {
                // Unsubscribing takes the same lock as subscribing, and the entry is removed by id
                // regardless of which callback instance is passed.
                service.sessionStateCallbacks.remove(id);
            }
        }
    }
}
