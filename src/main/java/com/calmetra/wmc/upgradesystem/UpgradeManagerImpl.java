/*
 * Receives upgrade info either as an EUCR system request or through account configuration, parses
 * it into an UpgradeObject, persists it and shows it. In the foreground it shows a dialog and
 * cancels the notification; in the background it posts a notification and removes the dialog.
 * While a call, circuit-switched call or conference is active, showUpdate only sets
 * notificationPending, and the call-end and call-info callbacks later post a retry on the main
 * looper after two seconds. A mandatory upgrade also turns the master switch off on every account.
 * The upgradeObject field is shared with the dialog's click listeners, which mark it dismissed and
 * save it.
 */
package com.calmetra.wmc.upgradesystem;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.EUCRAPI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.upgradesystem.AppUpgradeManager.UpgradeObject;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountListener;
import unnamed.AccountLoginManager;
import unnamed.AccountStateHelper;
import unnamed.BaseSessionController;
import unnamed.CallInfo;
import unnamed.CallListener;
import unnamed.ChatNotification;
import unnamed.ConferenceCallListener;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.TaskExecutors;
import unnamed.UiLog;

public class UpgradeManagerImpl implements CallListener, CallHandlerHolder.EventCallback, ConferenceCallListener, EUCRAPI.SystemRequestCallback, UpgradeService, ConfigurationCache.ConfigChangedListener, AccountListener {

  //EUCR string type for upgrades.
  private static final String UPGRADE_EUCR_TYPE = "urn:wit:rcs:upgrade-info";

  //Update object
  UpgradeObject upgradeObject;

  /**
   * Flag that indicates whether the upgrade needs to be shown once the ongoing call ends.
   */
  private boolean notificationPending;

  /**
   * Fired for circuit-switched call state changes, subscribed in registerListeners; retries any
   * display deferred during a call.
   */
  @Override
  public void onEvent(CallInfo callinfo)
  {
    retryPendingNotification();
  }

  @Override
  public void onCallCleared()
  {
  }

  /**
   * A conference info change may mean the conference ended, so a deferred display is retried.
   */
  @Override
  public void onCallInfoChanged(ConferenceCallInfo conferencecallinfo)
  {
    retryPendingNotification();
  }

  @Override
  public void onCallStarted(ConferenceCallInfo conferencecallinfo)
  {
  }

  @Override
  public void onParticipantChanged(@NonNull URI s)
  {
  }

  /**
   * The order here matters: the persisted JSON is loaded before any listener can call showUpdate,
   * which reads upgradeObject.
   */
  public UpgradeManagerImpl()
  {
    Account account2 = AccountManager.getInstance().getActiveAccount();
    if(account2 != null && account2.isLoaded()) {
      // The literal equals UPGRADE_EUCR_TYPE; the subscription happens only if the active account
      // is already loaded at construction.
      account2.getEucrApi().subscribeSystemRequest(this, "urn:wit:rcs:upgrade-info");
    }
    registerConfigListener();
    // With no saved JSON the object is marked invalid, so shouldDisplay returns false until new
    // upgrade data arrives.
    upgradeObject = new UpgradeObject(PreferencesProvider.getDefaultPreferences().getUpgradeJson());
    BaseSessionController basesessioncontroller = AccountLoginManager.getDefaultManager();
    // When the account is not unlocked, call listeners are registered at once; otherwise this
    // object is added as a listener so that onAccountChanged can register them later.
    if(!AccountStateHelper.isAccountUnlocked()) {
      basesessioncontroller.removeContactListener(this);
      registerListeners();
    } else {
      basesessioncontroller.addContactListener(this);
    }
  }

  /**
   * Removes the upgrade dialog, if shown.
   */
  private void queueUpgradeNotification() {
      // Used after the background notification is posted, so the dialog with prefix app_upgrade
      // and the notification are not both present.
      DialogManager.get().removeDialogById("app_upgrade");
  }

  final void cancelUpgradeNotification() {
    // The id is the same string hash used when the notification is built in
    // showUpgradeNotification, so only that notification is dismissed.
    NotificationHelper.getManager().requestDismiss(0, "notification_app_upgrade".hashCode());
  }

  private void retryPendingNotification()
  {
    // Posts a ShowUpdateTask for this manager on the main looper after 2000 ms.
    if(notificationPending) {
      (new Handler(Looper.getMainLooper())).postDelayed(new ShowUpdateTask(this), 2000L);
    }
    // The flag is cleared whether or not a task was posted, so several end callbacks for one call
    // post only one task.
    notificationPending = false;
  }

  /**
   * Shows the popup dialog to upgrade the application.
   */
  private void showUpgradeDialog() {
      // With no URL, no upgrade button is added, and the dismiss button, if shown, is labelled not
      // now.
      final boolean emptyUpgradeUrl = TextUtils.isEmpty(upgradeObject.getUpgradeUrl());
      final boolean mandatory = upgradeObject.isMandatory();
      ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 2);
      // This prefix is the id that removeDialogById and isDialogVisible use elsewhere in this
      // class.
      builder.setPrefix("app_upgrade");
      builder.setSubject(getStringResource(R.string.app_upgrade_title));
      builder.setPriority(true, 0);
      builder.setShowing(false);
      // For example, what's new of "Bug fixes" gives the chosen message, a blank line, then Bug
      // fixes; an empty value adds nothing.
      builder.setTitle(getStringResource(mandatory ? R.string.app_upgrade_mandatory_message : R.string.app_upgrade_optional_message)
              + (!TextUtils.isEmpty(upgradeObject.getWhatsNew()) ? "\n\n" + upgradeObject.getWhatsNew() : ""));
      if (upgradeObject.isShowDismiss()) {
          builder.addSecondaryItem(getStringResource(emptyUpgradeUrl ? R.string.not_now : R.string.app_upgrade_dismiss), 0, new DismissListener(this));
      }

      if (!emptyUpgradeUrl) {
          // Passing mandatory lets the listener keep the dialog open after the tap.
          builder.addSecondaryItem(getStringResource(R.string.app_upgrade_upgrade), 2, new UpgradeClickListener(this, mandatory));
      }

      UiLog.debug("AppUpgradeManager", "showDialog | Showing " + (mandatory ? "mandatory" : "optional") + " upgrade dialog");

      DialogManager.get().createDialogFromRequest(builder.build());
  }

  /**
   * Shows the notification to upgrade the application.
   */
  private void showUpgradeNotification() {
      UiLog.debug("AppUpgradeManager", "showNotification | mUpgradeObject=" + DebugStrings.upgradeObjectToString(upgradeObject));
      // Tapping the notification opens HomeActivity.
      Intent intent = new Intent(COMLibApp.getContext(), HomeActivity.class);
      // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
      // reuses an existing HomeActivity instead of stacking a new one.
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The id comes from the same string hash as in cancelUpgradeNotification, so that method can
      // dismiss this notification.
      ChatNotification notification = new ChatNotification(0, "notification_app_upgrade".hashCode(), NotificationChannelUtils.getChannelId("GENERAL_NOTIFICATION_CHANNEL"));
      notification.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationIcon));
      notification.setTicker(getStringResource(R.string.app_upgrade_title));
      notification.setTitle(getStringResource(R.string.app_upgrade_title));
      notification.setText(getStringResource(
              upgradeObject.isMandatory()
                      ? R.string.app_upgrade_mandatory_notification
                      : R.string.app_upgrade_optional_notification));
      notification.setActionIntent(intent);
      notification.setHighPriority(true);

      // The value depends on whether the upgrade dialog is visible
      if (!DialogManager.get().isDialogVisible("app_upgrade")) {
          notification.setCount(4);
      } else {
          notification.setCount(0);
      }

      NotificationHelper.getManager().show(notification);
  }

  /**
   * Registers the three sources that showUpdate checks for an ongoing call, so their end events
   * can retry a deferred display.
   */
  final void registerListeners() {
    CallsManager.getInstance().addListener(this);
    CallHandlerHolder.getInstance().subscribeCallCSStateChanged(this);
    ConferenceManager.getInstance().addConferenceListener(this);
  }

  private void registerConfigListener() {
    AccountConfigProvider configProvider = AccountManager.getInstance().getConfigProvider();
    // With no provider at construction, onConfigChanged is never registered and only EUCR requests
    // deliver upgrades.
    if(configProvider!=null) {
      configProvider.addConfigListener(this);
    }
  }

  /**
   * Nothing happens for a null, invalid or already dismissed optional object. Otherwise, if no
   * call, circuit-switched call or conference is active, it shows the dialog or the notification
   * depending on foreground state; if a call is active, the display is deferred.
   */
  @Override
  public void showUpdate() {
      //Do we have an update dialog to show?
      if (upgradeObject != null && upgradeObject.shouldDisplay()) {
          UiLog.debug("AppUpgradeManager", "showUpdateDialog | Requested notification during a call. Notification scheduled.");
          //Only show it when there is no ongoing call
          if ((!CallsManager.getInstance().hasActiveCall() &&
              !CallHandlerHolder.getInstance().isCsCallActive() &&
              !ConferenceManager.getInstance().hasActiveConference())) {
              //Are we still with the activity visible?
              if (!AppStateManager.getInstance().isInForeground()) {
                  showUpgradeNotification();
                  queueUpgradeNotification();
              } else {
                  showUpgradeDialog();
                  cancelUpgradeNotification();
              }

              //Lock the application if we have a mandatory upgrade to do.
              if (upgradeObject.isMandatory()) {
                  // This runs on every display of a mandatory upgrade, not only the first.
                  setMasterSwitch(false);
              }
          } else {
              UiLog.debug("AppUpgradeManager", "showUpdateDialog | Requested notification during a call. Notification scheduled.");
              // Picked up by retryPendingNotification when a call or conference callback arrives.
              notificationPending = true;
          }
      }
  }


    /**
     * System Request callback
     */
    @Override
    public void onSystemRequest(String systemType, String systemData) {
        UiLog.debug("AppUpgradeManager", "onSystemRequest | systemType=" + systemType + " | systemData=" + systemData);
        // Other system request types are ignored.
        if (UPGRADE_EUCR_TYPE.equals(systemType)) {
            notifyAppUpdate(systemData);
        }
    }

    /**
     * Sets the value for all master switches on all accounts.
     *
     * @param master whether to enable master switch or not.
     */
    private void setMasterSwitch(boolean master) {
        // The flag is applied to every account's backend helper. When locking and at least one
        // account is marked locked in preferences, the whole app is also marked locked.
        UiLog.debug("AppUpgradeManager", "changeMasterSwitch | " + (master ? "Unlocking" : "Locking") + " application.");

        // Check whether any account is locked.
        boolean isApplicationLocked = false;
        for (Account a : AccountManager.getInstance().getAccounts()) {
            // The assignment keeps the value of the account that ended the loop; for accounts A
            // and B with only B locked, the flag is false after A and true after B.
            if ((isApplicationLocked = PreferencesProvider.getDefaultPreferences().isAccountLocked(a))) {
                break;
            }
        }

        if (isApplicationLocked && !master) {
            PreferencesProvider.getDefaultPreferences().setAppLocked(true);
        }

        // Apply the value to every account.
        for (Account a : AccountManager.getInstance().getAccounts()) {
            a.getBackendHelper().setMasterSwitchEnabled(master);
        }
    }


    /**
     * CallListener related methods. Needed to display the notification after a call has ended.
     */

    @Override
    public void onCallRemoved(Call ongoingCall) {
        // A removed call may end the last active call, so a deferred display is retried.
        retryPendingNotification();
    }

    @Override
    public void onCallAdded(Call mOngoingCall) {
        //Nothing to do here
    }


    @Override
    public void onCallEnded() {
        retryPendingNotification();
    }

    /**
     * Saves the new upgrade object and notifies if a new upgrade is available.
     */
    public void notifyAppUpdate(String newJson) {
        // The previous object is replaced, so a dismissal recorded earlier is lost unless the new
        // JSON carries already_dismissed.
        UiLog.debug("AppUpgradeManager", "notifyAppUpdate | Received new EUCR. | json=" + newJson);

        // Save the object in preferences.
        upgradeObject = new UpgradeObject(newJson);
        // Stores the normalized toJson form, which the constructor reads back on the next start.
        upgradeObject.save();

        // Store the current version code.
        PreferencesProvider.getDefaultPreferences().setStoredVersionCode(AppUtils.getVersionCode());

        // Show the upgrade if needed.
        showUpdate();
    }




    @Override
    public UpgradeObject getUpgradeObject() {
        return upgradeObject;
    }

    /**
     * Returns an application string for a given resource ID.
     */
    private String getStringResource(int resourceID) {
        return COMLibApp.getContext().getString(resourceID);
    }

    @Override
    public void onConfigChanged(Configuration configuration, boolean isFull, Account account2) {
        // The provider is read again here, not taken from the configuration argument.
        String systemType = AccountManager.getInstance().getConfigProvider().getSystemType();
        String systemData = AccountManager.getInstance().getConfigProvider().getSystemData();

        UiLog.debug("AppUpgradeManager", "onConfigurationUpdated | type=" + systemType + " | data=" + systemData);

        // Check if related to upgrading.
        if (UPGRADE_EUCR_TYPE.equals(systemType) && !TextUtils.isEmpty(systemData)) {
            notifyAppUpdate(systemData);
        }
    }

  @Override
  public void onAccountChanged(@BaseSessionController.ConnectionState int state, Account account) {
    UiLog.debug("AppUpgradeManager", "onStateChanged | comLibState=" + state);
    // Once the account is unlocked, no listener registration happens on this path.
    if (AccountStateHelper.isAccountUnlocked()) {
      return;
    }
    // Hands a RegisterListenersTask for this manager to TaskExecutors.executeSingle instead of
    // registering on the callback's thread.
    TaskExecutors.executeSingle(new RegisterListenersTask(this));
  }




}
