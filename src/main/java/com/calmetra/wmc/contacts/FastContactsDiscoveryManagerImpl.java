/*
 * Tells the user about contacts that newly support RCS once a fast contacts discovery polling run
 * completes. When the SIM becomes enabled, the instance subscribes to polling progress. A finished
 * run stores its time in preferences and, if an earlier run was recorded, starts a
 * RetrieveCapabilitiesTask for capabilities since that earlier time. Capabilities held in
 * pendingCapabilities are resolved to contacts when the contact cache reports a change. The
 * contacts found are shown in a dialog when the app is in the foreground with a live activity, or
 * else as an Android notification.
 */
package com.calmetra.wmc.contacts;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.ProgressStatus;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AccountLoginManager;
import unnamed.CapabilitiesListener;
import unnamed.ChatNotification;
import unnamed.Contact;
import unnamed.ConfigListener;
import unnamed.DialogManager;
import unnamed.SimStateListener;
import unnamed.SoftKeyboardUtils;
import unnamed.TaskExecutors;
import unnamed.UiLog;

public class FastContactsDiscoveryManagerImpl implements FastContactsDiscoveryListener, ConfigListener, CapabilitiesListener, SimStateListener {
    public FastContactsDiscoveryManagerImpl() {
        UiLog.debug("FastContactsDiscoveryManagerImpl", "FastContactsDiscoveryManagerImpl Manager created");
        AccountLoginManager.getDefaultManager().addActionListener(this);
    }

    /**
     * Capabilities waiting for the contact cache; null and an empty list both mean nothing is
     * waiting, and onContactsChanged sets it back to null after use.
     */
    List<Capabilities> pendingCapabilities = null;

    @Override
    public void onContactsChanged() {
        // The listener is registered only to wait for the contacts to load, so it is removed here.
        ContactManager.getInstance().removeAddressBookListener(this);

        // Notify about capabilities that were received earlier
        if (pendingCapabilities != null && !pendingCapabilities.isEmpty()) {
            notifyNewRcsContacts(findContactsForCapabilities(pendingCapabilities));
        }
        // Cleared even when nothing was notified, so a later call cannot announce the same batch
        // twice.
        pendingCapabilities = null;
    }

    /**
     * Each capability's URI username is put into international format with the country code from
     * UriManager and looked up in the cache. A contact matched by several numbers is kept once, in
     * first-seen order: two capabilities for two numbers of one contact give a one-element list.
     */
    ArrayList<Contact> findContactsForCapabilities(List<Capabilities> capabilities) {
        ArrayList<Contact> result = new ArrayList<>();
        for (Capabilities capabilityItem : capabilities) {
            String phone = PhoneNumberUtils.toInternationalFormat(capabilityItem.getUri().getUsername(),
                    UriManager.getInstance().getCountryCode());

            Set<Contact> contactsByNumber = ContactManager.getInstance().getContactsByAddress(phone);
            for (Contact c : contactsByNumber) {
                if (!result.contains(c)) {
                    result.add(c);
                }
            }
        }
        return result;
    }

    void notifyNewRcsContacts(final ArrayList<Contact> contactsForNotify) {
        // Skip empty, no need to notify
        if (contactsForNotify == null || contactsForNotify.isEmpty()) {
            return;
        }

        final FragmentActivity activity = BaseActivity.getCurrentActivity();
        // A dialog needs a live, non-finishing activity while the app is in the foreground; any
        // other case falls back to a notification built from the application context.
        if (activity != null && !activity.isFinishing() && AppStateManager.getInstance().isInForeground()) {
            // The dialog is shown on the activity's UI thread, where fragment transactions must
            // run.
            activity.runOnUiThread(() -> {
                UiLog.debug("FastContactsDiscoveryManagerImpl",
                        "displayNotification | run | displaying new RCS contacts dialog, new users: " + contactsForNotify.toString());
                showNewContactsDialog(activity, contactsForNotify);
            });
        } else {
            UiLog.debug("FastContactsDiscoveryManagerImpl", "displayNotification | creating Android notification");
            showAndroidNotification(COMLibApp.getContext(), contactsForNotify);
        }
    }

    public static void showNewContactsDialog(final FragmentActivity activity, final ArrayList<Contact> contacts) {
        // The keyboard is hidden first, then the dialog is added under the tag that
        // restoreNewContactsDialog looks up.
        SoftKeyboardUtils.hideKeyboard(activity);

        FastContactsDiscoveryDialog dialog = FastContactsDiscoveryDialog.newInstance(contacts);

        dialog.show(activity.getSupportFragmentManager(), "DIALOG_FRAGMENT_FAST_CONTACTS_DISCOVERY");
    }

    public static void restoreNewContactsDialog(BaseActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FastContactsDiscoveryDialog fastContactsDiscoveryDialog =
                (FastContactsDiscoveryDialog) fm.findFragmentByTag(
                        "DIALOG_FRAGMENT_FAST_CONTACTS_DISCOVERY");
        // Does nothing when no dialog with that tag is attached; otherwise the old fragment is
        // taken out of DialogManager and a new dialog is shown with the same contacts.
        if (fastContactsDiscoveryDialog != null) {
            DialogManager.get().removeDialog(fastContactsDiscoveryDialog);
            showNewContactsDialog(activity, fastContactsDiscoveryDialog.getContacts());
        }
    }

    private static void showAndroidNotification(Context context, final ArrayList<Contact> contacts) {
        final String notificationTitle;
        Intent intent = IntentCreator.ContactIntents.fcdDialog(COMLibApp.getContext(), contacts);

        // The count picks the singular or plural string, and both get the count as the format
        // argument: one contact uses new_rcs_contact, while three use new_rcs_contacts with 3.
        if (contacts.size() == 1) {
            notificationTitle = context.getResources().getString(R.string.new_rcs_contact, contacts.size());
        } else {
            notificationTitle = context.getResources().getString(R.string.new_rcs_contacts, contacts.size());
        }

        // The id comes from the hash of a fixed string, so every call uses the same id.
        ChatNotification notification = new ChatNotification(12, "notification_fcd_id".hashCode(),
                NotificationChannelUtils.getChannelId("GENERAL_NOTIFICATION_CHANNEL"));

        notification.setIcon(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationIcon));
        notification.setTitle(notificationTitle);
        notification.setText(notificationTitle);
        notification.setSubtitle("");
        notification.setActionIntent(intent);
        notification.setDefaults(NotificationUtils.getCallNotificationType());
        notification.setAutoCancel(true);
        NotificationHelper.getManager().show(notification);
    }

    @Override
    public void onCapabilitiesChanged(ProgressStatus status) {
        UiLog.debug("FastContactsDiscoveryManagerImpl", "onEventPollingProgress | Fast Contacts Discovery progress update | total:"
                + status.getRemaining() + " | remaining:" + status.getTotal());
        // Acts only at the end of a run that had work in it: total 40 with remaining 0 proceeds,
        // while a total of 0 or any remaining items do nothing.
        if (status.getRemaining() == 0L && status.getTotal() > 0) {
            long previousTime = PreferencesProvider.getDefaultPreferences().getLong(COMLibApp.getContext(), "LAST_CONTACT_DISCOVERY_TIME", -1L);
            long newTime = System.currentTimeMillis();
            UiLog.debug("FastContactsDiscoveryManagerImpl", "onEventPollingProgress | " +
                    "previousTime=" + previousTime + " | currentTime=" + newTime);

            // Stored only when newer, so a clock set back never replaces a later stored time.
            if (newTime > previousTime) {
                PreferencesProvider.getDefaultPreferences().putLong(COMLibApp.getContext(), "LAST_CONTACT_DISCOVERY_TIME", newTime);
            }

            // The time is stored before this check, so a first run only records its time: a run at
            // T1 stores T1 and returns, and the next run at T2 fetches capabilities since T1.
            if (previousTime == -1L) {
                // we don't have previous time, ignore this event
                return;
            }
            // The earlier time is passed, not newTime, so the query covers the span since the
            // previous finished run.
            TaskExecutors.executeSingle(new RetrieveCapabilitiesTask(this, previousTime));
        }
    }

    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State newState, SIMManagerDefinitions.Reason reason, Account account) {
        // Only ENABLED subscribes; other states change nothing here.
        if (newState == SIMManagerDefinitions.State.ENABLED) {
            UiLog.debug("FastContactsDiscoveryManagerImpl", "onStateChanged | Subscribing FastContactsDiscoveryProgressEvent");
            CapabilitiesManager.getDefault().addFcdPollingProgressListener(this);
        }
    }
}
