package com.calmetra.wmc.provisioning;

import android.content.Context;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountLoginManager;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.NetworkObserver;
import unnamed.RemoveUserTask;
import unnamed.TaskExecutors;

/**
 * Utility class for the different provisioning dialogs
 */
public final class ProvisioningDialogs {

    /**
     * Dialog displayed while the user is being registered
     */
    public static void showRegisteringDialog() {
        // Each dialog here is built as a ListItemConfig and queued through DialogManager rather
        // than shown directly.
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Register provisioning");
        builder.setMaxCount(3);
        builder.setMessage(WmcApplication.getInstance().getString(R.string.dialog_registering));
        builder.setPriority(true, 4);
        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    /**
     * @brief Dialog displayed to ask for user confirmation for removal of user
     */
    public static void showRemoveUserConfirmationDialog() {
        // These strings come from the COMLibApp context, while the registering and progress
        // dialogs use WmcApplication.
        final Context context = COMLibApp.getContext();
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("dialog_remove_user_account_confirmation");
        builder.setSubject(context.getString(R.string.remove_user_confirmation_title));
        builder.setTitle(context.getString(R.string.remove_user_confirmation_message));
        // Only the yes item starts a new RemoveUserTask. The no item is added without an action.
        builder.addSecondaryItem(context.getString(R.string.dialog_yes), 2, dialog -> TaskExecutors.submitNetworkTask(new RemoveUserTask()));
        builder.addSecondary(context.getString(R.string.dialog_no), 0);
        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    /**
     * @brief This is displayed to the user during remove user action
     */
    public static void showRemoveUserProgressDialog() {
        ListItemConfig.Builder b = new ListItemConfig.Builder(0, 0);
        b.setPrefix("dialog_acs_remove_user_progress");
        b.setMaxCount(2);
        b.setTitle(WmcApplication.getInstance().getString(R.string.remove_user_progress_message));
        b.setPriority(true, 4);
        ListItemConfig config = b.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    /**
     * Told when the user confirms the re-provision.
     */
    public interface ConfirmationCallback {
        void onConfirmed();
    }

    /**
     * @brief Dialog displayed to ask for user confirmation for re-provision after removing user
     */
    public static void showReprovisionConfirmationDialog(final ConfirmationCallback callback) {
        final Context context = COMLibApp.getContext();
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("dialog_provision_removed_user_account ");
        builder.setSubject(context.getString(R.string.reprovision_user_confirmation_title));
        builder.setTitle(context.getString(R.string.reprovision_user_confirmation_message));
        // The removed-user flag is cleared before the callback runs, so the callback already sees
        // it as false. With a null callback, confirming only clears the flag.
        builder.addSecondaryItem(context.getString(R.string.dialog_yes), 2, dialog -> {
            PreferencesProvider.getDefaultPreferences().setRemovedUser(false);
            if (callback != null) {
                callback.onConfirmed();
            }
        });
        builder.addSecondary(context.getString(R.string.dialog_no), 0);
        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    /**
     * Determines if the user should be provisioned
     *
     * @return <b>true</b> if provisioning for the current user is required; <b>false</b> otherwise
     */
    public static boolean isProvisioningRequired() {
        // All three conditions must hold. The check short-circuits, so the primary manager is not
        // queried while the network is not registered.
        return NetworkObserver.get().isRegistered()
                && !AccountLoginManager.getPrimaryManager().isProvisioned()
                && !AccountLoginManager.getPrimaryManager().isRegistering();
    }
}
