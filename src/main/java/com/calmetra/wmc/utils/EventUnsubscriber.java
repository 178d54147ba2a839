package com.calmetra.wmc.utils;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.api.GeolocationAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.SIMManagerAPI;
import com.calmetra.wmc.accounts.Account;

/**
 * Static helpers. Each one does nothing when its API is unavailable and skips null subscriptions.
 * The varargs array itself must not be null.
 */
public final class EventUnsubscriber {

    /**
     * Helper method to unsubscribe events from the history.
     *
     * @param eventSubscriptions list of events to unsubscribe.
     */
    public static void unsubscribeHistory(EventSubscription... eventSubscriptions) {
        HistoryAPI api = CoreApiProvider.getHistoryApi();
        if (api == null) {
            return;
        }
        // The caller keeps its EventSubscription references; clearing them is left to the caller.
        for (EventSubscription event : eventSubscriptions) {
            if (event != null) {
                api.unsubscribe(event);
            }
        }
    }

    /**
     * Helper method to unsubscribe events from the conversation.
     *
     * @param eventSubscriptions list of events to unsubscribe.
     */
    public static void unsubscribeConversation(EventSubscription... eventSubscriptions) {
        ConversationAPI api = AccountApiProvider.getConversationApi();
        if (api == null) {
            return;
        }
        for (EventSubscription event : eventSubscriptions) {
            if (event != null) {
                api.unsubscribe(event);
            }
        }
    }

    /**
     * Helper method to unsubscribe events from the Enriched Calling.
     *
     * @param account            of the API used.
     * @param eventSubscriptions list of events to unsubscribe.
     */
    public static void unsubscribeEnrichedCalling(Account account, EventSubscription... eventSubscriptions) {
        // The Enriched Calling and SIM Manager APIs come from the account, so an account that is
        // null or not loaded means nothing is unsubscribed.
        if (account == null || !account.isLoaded()) {
            return;
        }
        EnrichedCallingAPI api = account.getEnrichedCallingApi();
        if (api == null) {
            return;
        }
        for (EventSubscription event : eventSubscriptions) {
            if (event != null) {
                api.unsubscribe(event);
            }
        }
    }

    /**
     * Helper method to unsubscribe events from the SIM Manager.
     *
     * @param account            of the API used.
     * @param eventSubscriptions list of events to unsubscribe.
     */
    public static void unsubscribeSimManager(Account account, EventSubscription... eventSubscriptions) {
        if (account == null || !account.isLoaded()) {
            return;
        }
        SIMManagerAPI api = account.getSimManagerApi();
        if (api == null) {
            return;
        }
        for (EventSubscription event : eventSubscriptions) {
            if (event != null) {
                api.unsubscribe(event);
            }
        }
    }

    /**
     * Helper method to unsubscribe events from the Geolocation.
     *
     * @param eventSubscriptions list of events to unsubscribe.
     */
    public static void unsubscribeGeolocation(EventSubscription... eventSubscriptions) {
        GeolocationAPI api = AccountApiProvider.getGeolocationApi();
        if (api == null) {
            return;
        }
        for (EventSubscription event : eventSubscriptions) {
            if (event != null) {
                api.unsubscribe(event);
            }
        }
    }

    /**
     * Helper method to unsubscribe events from the File Transfer.
     *
     * @param eventSubscriptions list of events to unsubscribe.
     */
    public static void unsubscribeFileTransfer(EventSubscription... eventSubscriptions) {
        FileTransferAPI api = AccountApiProvider.getFileTransferApi();
        if (api == null) {
            return;
        }
        for (EventSubscription event : eventSubscriptions) {
            if (event != null) {
                api.unsubscribe(event);
            }
        }
    }
}
