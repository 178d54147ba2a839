/*
 * Startup check launched by JoynService during its one-time initialization. If the app is
 * installed on external storage, it queues a high-priority warning dialog and starts neither the
 * account nor the login handler; otherwise it starts both right away. The dialog offers two
 * buttons, and each launches a cache task that is given this task. The app info button also opens
 * the system settings screen for this package.
 */
package com.calmetra.wmc.application;

import android.content.Context;
import android.content.Intent;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.AccountLoginManager;
import unnamed.BaseRunnable;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.TaskExecutors;
import unnamed.UiLog;

class SdCardCheckTask extends BaseRunnable {

    ////////////////////////////////////////////////////////////////////////////////
    // FIELDS
    ////////////////////////////////////////////////////////////////////////////////

    final JoynService service;

    ////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    ////////////////////////////////////////////////////////////////////////////////

    SdCardCheckTask(JoynService service) {
        this.service = service;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Runnable methods
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public void run() {
        boolean isAppOnSdCard = AppUtils.isInstalledOnExternalStorage();

        UiLog.debug("JoynService", "initialize | Initializing..." + " | isAppInstalledOnSdCard=" + isAppOnSdCard);

        // Check if the app was installed on SD card
        if (isAppOnSdCard) {

            // The two zero arguments pass to ListItemConfig.Builder as they stand.
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
            builder.setPrefix("SD Card warning");
            builder.setSubject(service.getString(R.string.dialog_sdcard_warning_title));
            builder.setTitle(service.getString(R.string.dialog_sdcard_warning_message));
            builder.setPriority(true, 0);
            // Discard button, id 2: logs and launches ClearCacheTask; the account and login
            // handlers are not started in this callback.
            builder.addSecondaryItem(service.getString(R.string.dialog_discard_button), 2,
                    pDialog ->
                    {
                        UiLog.debug("JoynService", "initialize | BUTTON_POSITIVE | onSelection"
                                + " | Application installed on SDCard: User has ignored and dismissed 'Installed on SDCard warning' dialog.");

                        TaskExecutors.launchSafely(new ClearCacheTask(SdCardCheckTask.this));
                    });
            // App info button, id 1.
            builder.addSecondaryItem(service.getString(R.string.dialog_app_info_button), 1
            , pDialog ->
            {
                UiLog.debug("JoynService", "initialize | BUTTON_NEUTRAL | onSelection"
                        + " | Application installed on SDCard: Opening application details");

                // Launched before the settings screen is opened, so it runs even if opening that
                // screen fails.
                TaskExecutors.launchSafely(new ClearCacheOnDetailsTask(SdCardCheckTask.this));

                // Any failure to open the settings screen is logged and swallowed, so the dialog
                // callback never throws.
                try
                {
                    Context context = COMLibApp.getContext();
                    Intent intent = IntentCreator.HomeIntents.appSettings(context.getPackageName());
                    context.startActivity(intent);
                }
                catch (Exception ex)
                {
                    UiLog.error("JoynService", "initialize | BUTTON_NEUTRAL | onSelection"
                            + " | Unable to open application details view. Exception.", ex);
                }
            });
            ListItemConfig config = builder.build();
            // The dialog is only requested here; the button callbacks run later, when the user
            // picks one.
            DialogManager.get().createDialogFromRequest(config);
        } else {
            // Account handler first, then the login handler, on every run without external
            // storage.
            AccountLoginManager.getAccountHandler().start();
            AccountLoginManager.getLoginHandler().start();
        }
    }
}
