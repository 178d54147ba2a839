/*
 * Runs a dialog that lists network services found by NsdDiscoveryManager while it is alive.
 * onCreate subscribes to the manager's service list, takes a Wi-Fi multicast lock, schedules a
 * ten-second timeout task when the dialog starts without items, and then starts discovery.
 * onDestroy undoes each of these: it cancels the timeout, stops discovery and releases the lock.
 * Service list changes reach updateItems, which passes the descriptors to a DiscoveryUpdateTask on
 * a background executor. The static methods give code outside the class a way to reach the private
 * timeout task, the error dialog, the contact-share flow and the item update.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.IntentCreator;

import java.util.ArrayList;
import java.util.HashMap;

public final class NetworkDiscoveryDialog extends OptionsDialog {
    /**
     * One instance is built per dialog, so the same reference can be posted in onCreate and
     * removed in onDestroy. removeCallbacks only removes a posted Runnable when given that same
     * object.
     */
    private final Runnable discoveryTimeoutTask = new StopDiscoveryRunnable(this);
    private WifiManager.MulticastLock multicastLock;
    private HashMap cache;

    public void clearFindViewCache() {
        HashMap viewCache = this.cache;
        if(viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewCache();
    }

    /**
     * Sets the log tag after the parent constructor runs, so the parent constructor itself does
     * not see this tag.
     */
    public NetworkDiscoveryDialog(@NotNull ListItemConfig params) {
        super(params);
        Intrinsics.checkParameterIsNotNull(params, "params");
        dialogLogTag = "DialogNetworkServiceDiscovery";
    }

    public static final Runnable getDiscoveryTimeoutTask(NetworkDiscoveryDialog dialog) {
        return dialog.discoveryTimeoutTask;
    }

    public static final void showDiscoverErrorDialogSafely(NetworkDiscoveryDialog dialog) {
        dialog.showDiscoverErrorDialog();
    }

    public static final void startShareContactsSafely(NetworkDiscoveryDialog dialog) {
        dialog.startShareContacts();
    }

    private final void showDiscoverErrorDialog() {
        UiLog.debug(dialogLogTag, "showDiscoverErrorDialog");
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Contact Share STB Discovery Error");
        builder.setSubject(ResourceHelperKt.getStringResource(R.string.dialog_contact_share_discovery_error_title));
        builder.setTitle((CharSequence)ResourceHelperKt.getStringResource(R.string.dialog_contact_share_discovery_error_message));
        builder.addSecondary(ResourceHelperKt.getStringResource(R.string.dialog_ok), 2);
        ListItemConfig params = builder.build();
        DialogManager.get().createDialogFromRequest(params);
    }

    private final void startShareContacts() {
        UiLog.debug(dialogLogTag, "startShareContacts");
        SearchFilter.Builder builder = new SearchFilter.Builder(4);
        builder.setSelectedIds( new int[]{0});
        builder.setCancelable(true);
        // The picker is started from the host activity with request code 12, so the result is
        // delivered to the activity. The dialog is removed straight after the launch.
        Intent contactPickerIntent = IntentCreator.ContactIntents.contactPicker(getContext(), builder.build());
        contactPickerIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_CONTACTS_PICKER_NETWORK_CONTACT_SHARE", true);
        ActivityLauncher.startIntentResultFromActivity(getActivity(), contactPickerIntent, 12);
        DialogManager.get().removeDialog(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiLog.debug(dialogLogTag, "onCreate");
        // Passing this dialog as the lifecycle owner ties the observer's updates to the dialog's
        // lifecycle.
        NsdDiscoveryManager.getInstance().getServices().observe(this, new ListChangeObserver(this));
        Context context = this.getContext();
        WifiManager wifiManager = (WifiManager)(context != null?context.getSystemService("wifi"):null);
        // If there is no context or no Wi-Fi service, the lock stays null, and every later use
        // checks for that.
        this.multicastLock = wifiManager != null?wifiManager.createMulticastLock("multicastLock"):null;
        WifiManager.MulticastLock lock = this.multicastLock;
        if(lock != null) {
            // With reference counting on, each acquire needs a matching release. Here there is one
            // acquire in onCreate and one release in onDestroy.
            lock.setReferenceCounted(true);
        }

        lock = this.multicastLock;
        if(lock != null) {
            lock.acquire();
        }

        if(!this.hasItems()) {
            // 10000 ms is ten seconds. The timeout is only posted when the list is empty at
            // creation.
            TaskExecutors.getUiHandler().postDelayed(this.discoveryTimeoutTask, 10000L);
        }

        NsdDiscoveryManager.getInstance().startDiscovery();
    }

    @Override
    public void onDestroy() {
        UiLog.debug(dialogLogTag, "onDestroy");
        // Cancelling first keeps the timeout task from running after the dialog is destroyed.
        TaskExecutors.getUiHandler().removeCallbacks(this.discoveryTimeoutTask);
        NsdDiscoveryManager.getInstance().stopDiscovery();
        WifiManager.MulticastLock lock = this.multicastLock;
        if(lock != null) {
            lock.release();
        }

        // Clearing the field leaves no lock for a later release to act on.
        this.multicastLock = null;
        super.onDestroy();
    }

    public static final void updateItemsSafely(NetworkDiscoveryDialog dialog, ArrayList<NsdServiceDescriptor> descriptors) {
        dialog.updateItems(descriptors);
    }

    @SuppressLint({"NewApi"})
    private final void updateItems(ArrayList<NsdServiceDescriptor> descriptors) {
        UiLog.debug(dialogLogTag, "updateItems | " + descriptors);
        // Only queues the work and returns. The list changes later, when the executor runs
        // updateDiscoveryList.
        TaskExecutors.submitContacts(new DiscoveryUpdateTask(this, descriptors)::updateDiscoveryList);
    }
}
