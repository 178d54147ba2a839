/*
 * Shows the overlay dialogs that let the user choose between an IP call and the native dialer for
 * an intercepted outgoing call, and schedules the IP call. The static dialog field holds the one
 * dialog being tracked: each show method dismisses it before building a new one, and each click
 * listener dismisses it. interceptCall and RetryCallListener go through scheduleInterception,
 * which starts a Timer running InterceptCallTask. While interceptTimer is set, new requests are
 * ignored, and the task clears it when it ends. launchDialerCall hands the number back to the
 * system dialer.
 */
package com.calmetra.wmc.calls.callintercept;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.WindowManager;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import java.util.Timer;

import unnamed.CallReceiverUtils;
import unnamed.UiLog;

public class CallInterceptor {

    /**
     * Non-null while an InterceptCallTask is pending. InterceptCallTask cancels it and sets it to
     * null when it finishes or gives up, and scheduleInterception drops requests while it is set.
     */
    static Timer interceptTimer;
    /**
     * The one overlay dialog currently tracked. All three show methods and every listener close it
     * through dismissDialog.
     */
    private static AlertDialog dialog;

    /**
     * Does nothing when no dialog is tracked, so callers can call it unconditionally.
     */
    public static void dismissDialog() {
        if (dialog == null) return;
        dialog.dismiss();
        dialog = null;
    }

    /**
     * Asks whether to place this call over IP. Yes schedules interception through
     * RetryCallListener, and No sends the call to the native dialer through ProceedCallListener.
     */
    public static void showDefaultAppDialog(Context context, URI uri, Intent intent,
                                            boolean restoreSetting) {
        // prevent when there's no permission available
        if (!PermissionUtils.canDrawOverlays()) {
            // Without overlay permission the window types set below can't be used, so the user
            // gets a notification asking for the permission and no dialog appears.
            PermissionUtils.showPermissionNeededNotification(COMLibApp.getContext());
            return;
        }

        // clear previous instances
        dismissDialog();

        Context themedContext = new ContextThemeWrapper(context,
                android.R.style.Theme_DeviceDefault_Light);
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
        builder.setTitle(R.string.smart_calling_title)
                .setMessage(R.string.call_default_app_use)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_yes,
                        new RetryCallListener(context, uri, intent, restoreSetting))
                .setNegativeButton(R.string.dialog_no,
                        new ProceedCallListener(context, uri, intent));
        dialog = builder.create();
        // An overlay window type lets the dialog appear over other apps without an activity.
        // TYPE_APPLICATION_OVERLAY is used from Android O onward, and TYPE_SYSTEM_ALERT before it.
        dialog.getWindow().setType(CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O) ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // The dialog is full width, as tall as its content and centred on the screen.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Asks whether to always use this app. Yes stores the choice through AlwaysUseCallListener,
     * and Not now records the time of the refusal through TimestampCallListener.
     */
    public static void showDefaultAppHintDialog(Context context, URI uri, Intent intent,
                                                 boolean restoreSetting) {
        // prevent when there's no permission available
        if (!PermissionUtils.canDrawOverlays()) {
            PermissionUtils.showPermissionNeededNotification(COMLibApp.getContext());
            return;
        }

        // clear previous instances
        dismissDialog();

        Context themedContext = new ContextThemeWrapper(context,
                android.R.style.Theme_DeviceDefault_Light);
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
        builder.setTitle(R.string.smart_calling_title)
                .setMessage(R.string.call_default_app_use_hint)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_yes,
                        new AlwaysUseCallListener(context, uri, intent, restoreSetting))
                .setNegativeButton(R.string.dialog_not_now,
                        new TimestampCallListener(context, intent, uri));
        dialog = builder.create();
        dialog.getWindow().setType(CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O) ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Restarts the call in the system dialer and copies the original intent's extras onto the new
     * call intent. When CALL_PHONE is not granted, nothing is started.
     */
    static void launchDialerCall(Context context, URI uri, Intent intent, boolean showNotification) {
        if (showNotification)
            CallReceiverUtils.updateSmartCallingNotification(uri, true);
        if (PermissionUtils.areAllPermissionsGrantedFor(context, Manifest.permission.CALL_PHONE)) {
            Intent systemIntent = IntentCreator.CallIntents.callNumber(uri.getUsernameOriginal());
            systemIntent.putExtras(intent);
            context.startActivity(systemIntent);
        }
    }

    /**
     * Starts the IP voice call with the default account, after showing the block notice when the
     * number is blacklisted.
     */
    static void placeIpCall(Context context, URI uri, boolean restoreSetting, boolean notifyUserOfDefaultApp) {
        if (notifyUserOfDefaultApp) CallReceiverUtils.updateSmartCallingNotification(uri, false);

        if (BlackListManager.getInstance().isBlocked(uri)) {
            // Show dialog if the phone number is blocked
            showBlockNativeDialog(context);
        }

        // Use default mAccount
        Account account = AccountManager.getInstance()
                .getAccount(AccountManager.getInstance().getDefaultAccountId());
        // Without a default account no call is made, and the only trace is a log warning.
        if (account == null) {
            UiLog.warnMessage("DefaultCallInterceptor",
                    "makeIPCall | Default mAccount not loaded. Unable to make call from intercepted CS call.");
            return;
        }

        // Intercept call
        if (restoreSetting) {
            CallsManager.getInstance().startVoiceCall(uri, true, account);
        } else {
            CallsManager.getInstance().startVoiceCall(uri, true, account);
        }
    }

    /**
     * Always true, so CSCallReceiver takes its default interception path whenever enriched
     * interception is not possible.
     */
    public static boolean isInterceptAvailable() {
        return true;
    }

    public static void interceptCall(Context context, URI uri, Intent intent, boolean restoreSetting) {
        scheduleInterception(context, uri, intent, restoreSetting, false);
    }

    /**
     * Example: a call scheduled at t=0 is first tried at about 500 ms, then every 500 ms until the
     * task ends.
     */
    static void scheduleInterception(Context context, URI uri, Intent intent, boolean restoreSetting, boolean notifyUserOfDefaultApp) {
        // When CallReceiverUtils reports that it handled the call as restricted, no timer is
        // started.
        if (CallReceiverUtils.interceptRestrictedCall(context, intent)) return;
        // A second request while a task is pending is dropped, not queued.
        if (interceptTimer != null) return;
        long schedulingTime = System.currentTimeMillis();
        interceptTimer = new Timer();
        interceptTimer.schedule(
                new InterceptCallTask(schedulingTime, context, uri, restoreSetting, notifyUserOfDefaultApp), 500,
                500);
    }

    /**
     * Shown when the number is blacklisted. It follows the same overlay rules as the other dialogs
     * and has a single Dismiss button.
     */
    private static void showBlockNativeDialog(Context context) {
        // prevent when there's no permission available
        if (!PermissionUtils.canDrawOverlays()) {
            PermissionUtils.showPermissionNeededNotification(COMLibApp.getContext());
            return;
        }

        // clear previous instances
        dismissDialog();

        final String message = context.getString(R.string.dialog_block_native,
                context.getString(R.string.app_name));
        Context themedContext = new ContextThemeWrapper(context,
                android.R.style.Theme_DeviceDefault_Light);
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
        builder.setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_dismiss, new DismissDialogListener());
        dialog = builder.create();
        dialog.getWindow().setType(CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.O) ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Native-dialer route used by TimestampCallListener, without the smart-calling notification.
     */
    static void launchCallFallback(Context context, Intent intent, URI uri) {
        launchDialerCall(context, uri, intent, false);
    }

}
