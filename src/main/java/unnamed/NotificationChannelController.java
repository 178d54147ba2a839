/*
 * Keeps per-conversation notification channels in step with the user's contacts and chat history.
 * Setup waits for a ready account. It then subscribes to contact, history and group chat events
 * and runs initChannels, which reads existing channels into channelUris, marks those with a
 * contact in activeUris and loads each one's chat list entry. Later events are each handed to a
 * task object that receives this controller. refreshState prunes activeUris against the contact
 * list and deletes channels whose URI lost its contact. addConversation skips URIs in
 * excludedUris, and refreshState never deletes their channels.
 */
package unnamed;

import android.app.NotificationChannel;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chats.ui.ChatFilters;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.CoreApiProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Controller that coordinates the notification channels of conversations.
 *
 * <p>The controller requires to be initialized, and for this to happen the user's contacts must
 * be loaded. Channels of URIs that no longer have a contact are deleted.
 */
public class NotificationChannelController implements StateRefreshListener,
        HistoryAPI.EventEntriesChangedCallback,
        GroupChatAPI.EventGroupChatUpdatedCallback,
        ConfigListener,
        CustomChannelListener,
        AccountListener {

    private final String TAG = "NotificationChannelController";

    // cache of URIcleans for which there is already a notification channel
    final HashSet<URI> channelUris = new HashSet<>();

    // URIs for which there is a valid contact
    final HashSet<URI> activeUris = new HashSet<>();

    // URIs for which no notification channel should exist
    final HashSet<URI> excludedUris = new HashSet<>();

    /**
     * Guards subscribe so listeners and event subscriptions are registered at most once, even when
     * both the constructor and onAccountChanged reach it.
     */
    private boolean subscribed = false;
    /**
     * Set once initChannels passes its contacts-cache and HistoryAPI checks; after that, later
     * calls only register the config listener and return.
     */
    boolean initialized = false;

    public NotificationChannelController() {
        // register default channels
        NotificationChannelUtils.registerDefaultChannels(COMLibApp.getContext());
        // start listening for the account, which controls the initialization of channels
        AccountManager.getInstance().addAccountListener(this);
        // When the account is already ready, setup runs here instead of waiting for
        // onAccountChanged, and the account listener is dropped so that setup is not repeated.
        if (AccountManager.getInstance().isAccountReady()) {
            AccountManager.getInstance().removeAccountListener(this);
            // subscribe runs before initChannels, so contact and history events are registered
            // even if initChannels returns early.
            subscribe();
            initChannels();
        }
    }

    /**
     * Keeps only the part before the first slash, so "abc/def" gives "abc" and a string without a
     * slash comes back unchanged; the channel scan and every URI parse here go through it.
     */
    @NonNull
    static String extractId(@NonNull String channelId) {
        return channelId.contains("/") ? channelId.split("/")[0] : channelId;
    }

    @Override
    public void onEventEntriesChanged(List<HistoryEntry> entries,
                                      List<HistoryEntry> updatedEntries,
                                      List<HistoryID> deletedEntries) {
        // Only the list of new entries is passed on to HistoryUriUpdater; the updated and deleted
        // lists are not used.
        TaskExecutors.launchSafely(new HistoryUriUpdater(NotificationChannelController.this, entries));
    }


    @Override
    public void onEventGroupChatUpdated(@NonNull GroupChatInfo gcInfo) {
        TaskExecutors.launchSafely(new GroupChatNotificationTask(NotificationChannelController.this, gcInfo));
    }


    /**
     * Loads the chat list entry of {@code uriClean}, unless its URI is excluded.
     *
     * @param uriClean string representation of an uri.
     */
    final void addConversation(@NonNull String uriClean) {
        URI uri = UriManager.getInstance().parse(extractId(uriClean));
        // A string that parses to no URI ends the call with nothing loaded.
        if (uri == null) {
            return;
        }
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        if (historyApi == null) {
            UiLog.debug(TAG, "addInConversations | Invalid HistoryAPI");
            return;
        }
        if (excludedUris.contains(uri)) {
            return;
        }

        // The result arrives through ChatEntryCallback, which receives this controller and the
        // parsed URI.
        historyApi.loadChatListEntry(new ChatEntryCallback(NotificationChannelController.this, uri), uri,
                ChatFilters.createHistoryFilter(false, false, false));
    }


    /**
     * Example: with channelUris {A,B}, activeUris {B,C} and a contact only for A, the first loop
     * makes activeUris {A,B,C}. The second loop collects B and C, which are removed and have their
     * channels deleted unless excluded, leaving {A}. Removal waits until after the loop because
     * removing from a HashSet during for-each iteration throws ConcurrentModificationException.
     */
    @Override
    public void refreshState() {
        // loop cached URIs and rebuild the active channel list
        for (URI uri : channelUris) {
            Contact contact = ContactUtils.getContactByUri(uri);
            if (contact != null) {
                activeUris.add(uri);
            }
        }

        // filter inactive entries
        List<URI> uriToDelete = new ArrayList<>();
        for (URI uri : activeUris) {
            Contact contact = ContactUtils.getContactByUri(uri);
            if (contact == null) {
                uriToDelete.add(uri);
            }
        }

        // clean up inactive entries (i.e. no contact)
        activeUris.removeAll(uriToDelete);
        for (URI uri : uriToDelete) {
            // Excluded URIs are still dropped from activeUris above, but their channels are left
            // in place.
            if (excludedUris.contains(uri)) {
                continue;
            }
            NotificationChannelUtils.deleteChannelForUri(COMLibApp.getContext(), uri);
        }

    }


    final void initChannels() {
        // Both guards return without setting initialized, so a later call can still perform the
        // full scan.
        if (!ContactManager.getInstance().isCacheLoaded()) {
            UiLog.debug(TAG, "init | Contacts cache not loaded.");
            return;
        }
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        if (historyApi == null) {
            UiLog.debug(TAG, "init | Invalid HistoryAPI");
            return;
        }

        // The config listener is registered before the initialized check, so every call that
        // passes the two guards registers it again.
        ContactManager.getInstance().addConfigListener((ConfigListener) this);

        if (initialized) {
            UiLog.debug(TAG, "init | Already cached.");
            return;
        }
        // The flag is set before the scan, so any call made after this point returns at the check
        // above instead of scanning a second time.
        initialized = true;

        // collect the URIs of the existing conversation channels
        for (NotificationChannel channel : NotificationChannelUtils.getNotificationChannels(
                NotificationChannelUtils.getNotificationManager(COMLibApp.getContext()))) {
            int type = -1;
            // The five default channel IDs map to types 0 to 4 and any other ID keeps -1. For
            // example, "MESSAGES_NOTIFICATION_CHANNEL/x" reduces to
            // "MESSAGES_NOTIFICATION_CHANNEL", gets type 2 and is skipped below.
            switch (extractId(channel.getId())) {
                case "INCOMING_CALLS_NOTIFICATION_CHANNEL":
                    type = 0;
                    break;

                case "CALLS_NOTIFICATION_CHANNEL":
                    type = 1;
                    break;

                case "MESSAGES_NOTIFICATION_CHANNEL":
                    type = 2;
                    break;

                case "GENERAL_NOTIFICATION_CHANNEL":
                    type = 3;
                    break;

                case "CHATBOTS_NOTIFICATION_CHANNEL":
                    type = 4;
                    break;

                default:
                    break;

            }

            // skip non conversation notifications
            if (type == 0 || (type == 1) || (type == 2) || (type == 3)
                    || (type == 4)) {
                continue;
            }

            // parse the notification channel ID
            String id = extractId(channel.getId());
            URI uri = UriManager.getInstance().parse(id);
            if (uri != null) {
                channelUris.add(uri);
            } else {
                UiLog.debug(TAG, "init | Ignoring channel URI! ChannelID=" + id);
            }
        }

        // loop cached channels and precache
        for (URI uri : channelUris) {
            boolean validContact = ContactUtils.getContactByUri(uri) != null;
            if (validContact) {
                activeUris.add(uri);
            }
            // Every cached channel URI gets its chat list entry loaded, with or without a contact;
            // ChatListEntryCallback is told whether a contact was found.
            historyApi.loadChatListEntry(
                    new ChatListEntryCallback(NotificationChannelController.this, validContact, uri),
                    uri,
                    ChatFilters.createHistoryFilter(false, false, false));
        }

        // Contacts with a ringtone from InstanceProvider have it applied to their channels;
        // contacts with a null ringtone are left as they are.
        for (Contact contact : ContactManager.getInstance().getContacts()) {
            Uri ringtone = InstanceProvider.getInstance().getRingtone(contact);
            if (ringtone != null) {
                NotificationChannelUtils.updateContactChannelsRingtone(COMLibApp.getContext(), contact, ringtone);
            }
        }
    }


    private void subscribe() {
        if (subscribed) {
            return;
        }

        UiLog.debug(TAG, "subscribe");

        // subscribed is set before the API lookups, so a HistoryAPI or GroupChatAPI that is
        // missing here is not subscribed by any later call.
        subscribed = true;
        ContactManager.getInstance().addStateRefreshListener((StateRefreshListener) this);
        ContactManager.getInstance().addConfigListener((ConfigListener) this);
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        if (historyApi != null) {
            historyApi.subscribeEventEntriesChanged(this);
        }
        GroupChatAPI groupChatApi = AccountApiProvider.getGroupChatApi();
        if (groupChatApi != null) {
            groupChatApi.subscribeEventGroupChatUpdated(this);
        }
    }

    @Override
    public void onContactsChanged() {
        TaskExecutors.launchSafely(new ContactsReadyTask(NotificationChannelController.this));
    }

    @Override
    public void onValue(@NonNull String uriClean) {
        TaskExecutors.launchSafely(new UriResolveTask(NotificationChannelController.this, uriClean));
    }


    @Override
    public void onAccountChanged(Account account) {
        // Only a non-null account of type 0 triggers setup. subscribe ignores repeats, and
        // initChannels does not rescan once initialized.
        if (account != null && account.getType() == 0) {
            AccountManager.getInstance().removeAccountListener(NotificationChannelController.this);
            subscribe();
            initChannels();
        }
    }

    /**
     * A URI is added only when a contact resolves for it; excludedUris is not consulted here.
     */
    final void markActive(@NonNull String uriClean) {
        // the cached active uris should always have an active contact
        URI uri = UriManager.getInstance().parse(extractId(uriClean));
        Contact contact = ContactUtils.getContactByUri(uri);
        if (contact != null) {
            activeUris.add(uri);
        }
    }

    @Override
    public void onError(@NonNull String msisdn) {
        // The msisdn is passed unchanged to RemoveUriTask.
        TaskExecutors.launchSafely(new RemoveUriTask(NotificationChannelController.this, msisdn));
    }
}
