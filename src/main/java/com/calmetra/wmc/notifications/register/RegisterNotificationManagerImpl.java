/*
 * Turns the registration state of the primary account and the extension into a status-bar
 * notification, into status texts for settings and into the intent opened when the notification is
 * tapped. The constructor subscribes this object to registration, account, extension, network,
 * data-restriction, MiFi, SIM and identity events, and those events lead to updateNotification,
 * either directly on the caller's thread or through refreshNotification on a ThreadManager task.
 * updateNotification first tells the registered RegisterNotificationListeners, then asks the app's
 * service to show the content chosen by getCurrentNotification or to hide it.
 * getCurrentNotification, getPrimaryStatus, getExtensionStatus and getNotificationIntent each walk
 * RegisterStates in their own priority order, so a new state has to be checked in all four.
 */
package com.calmetra.wmc.notifications.register;

import android.content.Intent;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.api.plugins.RegCheckPluginAPI;
import com.dortatra.wcl.plugins.regcheck.RegCheckIdentityInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.JoynService;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.login.LoginValues;
import com.calmetra.wmc.login.multireg.ExtensionRegistration;
import com.calmetra.wmc.login.multireg.MultiRegManager;
import com.calmetra.wmc.login.multireg.PrimaryRegistration;
import com.calmetra.wmc.network.NetworkManager;
import com.calmetra.wmc.notifications.NotificationCenter;
import com.calmetra.wmc.notifications.ui.NotificationActivity;
import com.calmetra.wmc.registration.RegistrationCapability;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.threads.Task;
import com.calmetra.wmc.threads.ThreadManager;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.SettingsManager;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AccountStateListener;
import unnamed.ConnectivityListener;
import unnamed.DataRestrictionListener;
import unnamed.ExtensionStateListener;
import unnamed.LoginRequests;
import unnamed.UiLog;
import unnamed.MifiStateListener;
import unnamed.MsisdnRequest;
import unnamed.OtpRequest;
import unnamed.RegistrationEventListener;
import unnamed.RegistrationStateListener;
import unnamed.SessionStatus;
import unnamed.SimCardStateListener;

/**
 * This class holds the implementation of RegisterNotificationManager interface
 */
public class RegisterNotificationManagerImpl implements
        RegistrationEventListener,
        AccountStateListener,
        ExtensionStateListener,
        ConnectivityListener,
        DataRestrictionListener,
        MifiStateListener,
        SimCardStateListener,
        RegistrationStateListener,
        RegCheckPluginAPI.IdentitiesRegistrationEventCallback,
        RegisterNotificationManager {

    /**
     * Log tag for every UiLog call here; the messages from getPrimaryStatus carry a getAcmeStatus
     * prefix, so search the logs for that.
     */
    private static final String TAG = "RegisterNotificationManagerImpl";

    /**
     * A lock guarding the listeners list.
     */
    private final Object lock = new Object();

    /**
     * List containing the listeners for this class.
     */
    private ArrayList<RegisterNotificationListener> listeners;

    /**
     * Last RCS registration state seen by onRcsRegistrationStateChanged, starting at 0; a callback
     * with the same value is ignored, so a first callback carrying 0 never triggers a refresh.
     */
    private int registrationState = 0;

    //<editor-fold desc="Constructors">
    public RegisterNotificationManagerImpl() {
        // The primary registration reports both registration events and account state changes to
        // this object; the casts only select which listener interface each add method receives.
        PrimaryRegistration multiRegAccount = MultiRegManager.getPrimary();
        multiRegAccount.addRegistrationListener((RegistrationEventListener) this);
        multiRegAccount.addStateListener((AccountStateListener) this);
        RegistrationServicesManager.getInstance().addListener(this);
        // The extension registers for the same two kinds of events as the primary, plus
        // extension-specific state changes.
        ExtensionRegistration multiRegExtension = MultiRegManager.getExtension();
        multiRegExtension.addRegistrationListener((RegistrationEventListener) this);
        multiRegExtension.addStateListener((AccountStateListener) this);
        multiRegExtension.addExtensionStateListener((ExtensionStateListener) this);
        // Add RegCheck listener
        if (AccountManager.getInstance().isInitialized()) {
            // Identity registration events are subscribed only when the account manager is
            // initialized and the primary account exists and is enabled; otherwise this
            // constructor never wires up onIdentitiesRegistrationEvent.
            Account account = AccountManager.getInstance().getPrimaryAccount();
            if (account != null && account.isEnabled()) {
                account.getRegCheckPlugin().subscribeIdentitiesRegistrationEvent(this);
            }
        }

        // Data restriction changes refresh through refreshNotification on a task, while
        // connectivity changes call updateNotification on the caller's thread.
        NetworkManager.getInstance().addDataRestrictionListener((DataRestrictionListener) this);
        NetworkManager.getInstance().addConnectivityListener((ConnectivityListener) this);
        // The list is created after the registrations above, so a callback that fires in between
        // reaches notifyListeners while listeners is still null; its null check turns that into a
        // no-op.
        listeners = new ArrayList<>();
        // MiFi and SIM availability callbacks only refresh when the primary login type matches the
        // hardware that changed.
        MultiRegManager.getPrimary().addMifiListener((MifiStateListener) this);
        MultiRegManager.getPrimary().addSimCardListener((SimCardStateListener) this);
    }
    //</editor-fold>

    @Override
    public void onEventRegistration(Account primaryAccount, Session.SessionState state, Session.SessionRegistrationError sessionRegistrationError, int reasonCause, int retryTime) {
        UiLog.info(TAG, "onEventRegistration, state: " + state + " sessionRegistrationError: " + sessionRegistrationError
                + " reasonCause: " + reasonCause);
        // Every registration event recomputes the notification synchronously; the error, cause and
        // retry values are only logged or ignored, and the content comes from RegisterStates.
        updateNotification();
    }

    /**
     * Account state changes from both the primary and the extension arrive here, because the
     * constructor added this object as a state listener on both.
     */
    @Override
    public void onStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account account) {
        UiLog.info(TAG, "onStateChanged, state: " + state + " reason: " + reason);
        updateNotification();
    }

    /**
     * Runs updateNotification on a ThreadManager task so the caller does not block; because
     * updateNotification is synchronized, an asynchronous run and a direct call never overlap.
     */
    @Override
    public void refreshNotification() {
        // Update the notification asynchronously
        ThreadManager.getInstance().execute(new Task() {
            @Override
            public void run() {
                updateNotification();
            }
        });
    }

    /**
     * Updates the notification depending on the registration state.
     */
    private synchronized void updateNotification() {
        // Listeners are told before any early return, so they hear about every update even when
        // the notification itself is disabled by configuration.
        notifyListeners();
        // When the configuration turns the register notification off, a notification that is
        // already shown is hidden rather than left stale.
        if (!AccountManager.getInstance().getConfiguration().isRegisterNotificationEnabled()) {
            hideNotification();
            return;
        }

        // A pending MSISDN or OTP login request suppresses the notification; a null requester
        // counts the same as one with no pending request.
        MsisdnRequest msisdnRequester = LoginRequests.getMsisdnRequest();
        OtpRequest otpRequester = LoginRequests.getOtpRequest();
        if ((msisdnRequester == null || msisdnRequester.getPendingRequest() == null)
                && (otpRequester == null || otpRequester.getPendingRequest() == null)) {
            NotificationCenter.getInstance().cancel(1, 1);
            // Passing false lets the home-phone-available case be chosen; getNotificationSubtitle
            // passes true to skip it.
            final NotificationContent notification = getCurrentNotification(false);
            if (null != notification) {
                final String title = notification.title;
                final String subtitle = notification.subtitle;

                // Content with a null or empty subtitle is treated like no content and the
                // notification is hidden; the title may be null, since the three-argument
                // NotificationContent constructor leaves it unset.
                if (!TextUtils.isEmpty(subtitle)) {
                    final int smallIcon = notification.smallIconIndex;
                    final int bigIcon = notification.bigIconIndex;
                    // Returns right after showing, so the hide call below is reached only when
                    // there is nothing to show.
                    showNotification(title, subtitle, bigIcon, smallIcon);
                    return;
                }
            }
            UiLog.info(TAG, "start hiding registration notification");
            hideNotification();
            return;
        }
        UiLog.info(TAG, "msisdn or otp request ongoing");
        hideNotification();
    }

    /**
     * Returns true when critical permissions are missing.
     */
    private boolean hasCriticalPermissions() {
        // True means permissions are lacking: the result of lacksCriticalPermissions is passed
        // through unchanged, and every caller treats true as the missing-permission case.
        return PermissionUtils.lacksCriticalPermissions(WmcApplication.getContext());
    }

    /**
     * Hides by starting the service with the disable action; showNotification uses the same path
     * with the enable action, so showing and hiding both go through the service.
     */
    @Override
    public void hideNotification() {
        UiLog.info(TAG, "hide registering notification");
        final Intent notificationDisableIntent = new Intent(WmcApplication.getContext(), JoynService.class)
                .setAction("com.galsavik.joinintent.action.ACTION_NOTIFICATION_DISABLE");
        android.support.v4.content.c.a(WmcApplication.getContext(), notificationDisableIntent);
    }

    /**
     * Builds the primary account's settings text by checking states in a fixed priority: a new SIM
     * or MiFi first, then the no-network cases, then the registered variants from most specific to
     * plain, then connecting, disabled configuration, invalid SIM or MiFi, and offline. Returns an
     * empty string when the account is the first option, is not configured or has a disabled
     * configuration, and returns null when no case matches, so callers must handle both.
     */
    @Override
    public String getPrimaryStatus() {
        if (!RegisterStates.Primary.isFirstOption() && RegisterStates.Primary.isConfigured()) {
            // A newly inserted SIM or MiFi is reported as an invalid SIM before connectivity is
            // even looked at.
            if (RegisterStates.Primary.isNewSim() || RegisterStates.Primary.isNewMifi()) {
                UiLog.info(TAG, "getAcmeStatus | new acmesim or acmefi");
                return WmcApplication.getContext().getString(R.string.settings_registered_invalid_sim);

            }

            // Without a network the registered variants below are not consulted; only
            // configuration and SIM or MiFi validity choose the text, and offline is the fallback.
            if (!NetworkManager.getInstance().isConnected()) {
                if (RegisterStates.Primary.isDisabledConfig()) {
                    UiLog.info(TAG, "getAcmeStatus | not connected, disabled config");
                    return "";
                } else if (!RegisterStates.Primary.isValidSim()) {
                    UiLog.info(TAG, "getAcmeStatus | not connected, invalid acmesim");
                    return WmcApplication.getContext().getString(R.string.settings_registered_invalid_sim);
                } else if (!RegisterStates.Primary.isValidMifi()) {
                    UiLog.info(TAG, "getAcmeStatus | not connected, invalid acmefi");
                    // For the MIFI_EUCR login type an invalid MiFi asks the user to configure
                    // instead of reporting an invalid SIM; the same split repeats in the two later
                    // MiFi checks.
                    if (SettingsManager.getPrimarySettings().getLoginType() == LoginValues.LoginType.MIFI_EUCR) {
                        return WmcApplication.getContext().getString(R.string.configure);
                    }
                    return WmcApplication.getContext().getString(R.string.settings_registered_invalid_sim);
                }
                return WmcApplication.getContext().getString(R.string.service_state_offline);
            }

            // The registered variants are checked from the narrowest down to plain isRegistered,
            // and the first match wins; for example, if isRegisteredWithViLte and
            // isRegisteredWithVoLte were both true, the video text would be returned because ViLTE
            // is tested first.
            if (RegisterStates.Primary.isRegisteredWithoutMinimalNetwork()) {
                UiLog.info(TAG, "getAcmeStatus | isRegisterWithoutMinimalNetwork");
                return WmcApplication.getContext().getString(R.string.service_state_online_chat);
            } else if (RegisterStates.Primary.isNonTeleverifiedWithVoLte()) {
                UiLog.info(TAG, "getAcmeStatus | isNonTeleverifiedWithVolTE");
                return WmcApplication.getContext().getString(R.string.service_state_online_tv_pending);
            } else if (RegisterStates.Primary.isRegisteredWithViLte()) {
                UiLog.info(TAG, "getAcmeStatus | isRegisteredWithViLTE");
                return WmcApplication.getContext().getString(R.string.service_state_online_sms_and_chat_video);
            } else if (RegisterStates.Primary.isRegisteredWithVoLte()) {
                UiLog.info(TAG, "getAcmeStatus | isRegisteredWithVoLTE");
                return WmcApplication.getContext().getString(R.string.service_state_online_sms_and_chat);
            } else if (RegisterStates.Primary.isRegistered()) {
                UiLog.info(TAG, "getAcmeStatus | isRegistered");
                return WmcApplication.getContext().getString(R.string.service_state_online);
            } else if (RegisterStates.Primary.isConfigured()) {
                // A configured but unregistered account with a bad SIM or MiFi returns here; a
                // valid configured account falls through to the connecting and offline checks
                // below.
                if (!RegisterStates.Primary.isValidSim()) {
                    UiLog.info(TAG, "getAcmeStatus | invalid acmesim");
                    return WmcApplication.getContext().getString(R.string.settings_registered_invalid_sim);
                } else if (!RegisterStates.Primary.isValidMifi()) {
                    UiLog.info(TAG, "getAcmeStatus | invalid acmefi");
                    if (SettingsManager.getPrimarySettings().getLoginType() == LoginValues.LoginType.MIFI_EUCR) {
                        return WmcApplication.getContext().getString(R.string.configure);
                    }
                    return WmcApplication.getContext().getString(R.string.settings_registered_invalid_sim);
                }
            }

            // Here connecting outranks a disabled configuration, so an account that is both shows
            // the connecting text.
            if (RegisterStates.Primary.isConnecting()) {
                UiLog.info(TAG, "getAcmeStatus | isConnecting");
                return WmcApplication.getContext().getString(R.string.connecting);
            } else if (RegisterStates.Primary.isDisabledConfig()) {
                UiLog.info(TAG, "getAcmeStatus | isDisabledConfig");
                return "";
            } else if (!RegisterStates.Primary.isValidSim()) {
                UiLog.info(TAG, "getAcmeStatus | invalid acmesim");
                return WmcApplication.getContext().getString(R.string.settings_registered_invalid_sim);
            } else if (!RegisterStates.Primary.isValidMifi()) {
                UiLog.info(TAG, "getAcmeStatus | invalid acmefi");
                if (SettingsManager.getPrimarySettings().getLoginType() == LoginValues.LoginType.MIFI_EUCR) {
                    return WmcApplication.getContext().getString(R.string.configure);
                }
                return WmcApplication.getContext().getString(R.string.settings_registered_invalid_sim);
            } else if (RegisterStates.Primary.isOffline() || RegisterStates.Primary.isDisabledMasterSwitch()) {
                UiLog.info(TAG, "getAcmeStatus | isOffline");
                return WmcApplication.getContext().getString(R.string.service_state_offline);
            }
            // Null, not an empty string, means that none of the known states applied.
            return null;
        }
        // Callers get an empty string here, the same value as for a disabled configuration, so the
        // two cases cannot be told apart from the result.
        UiLog.info(TAG, "getAcmeStatus | first option or not configured");
        return "";
    }

    /**
     * Builds the extension's settings text. A pending reconfiguration shows offline first.
     * Otherwise text is produced only when the extension has been provisioned and first
     * provisioning is no longer offered, and every other case yields an empty string.
     */
    @Override
    public String getExtensionStatus() {

        final ExtensionRegistration multiRegExtension = MultiRegManager.getExtension();

        if (multiRegExtension.isReconfigurationAvailable()) {
            UiLog.info(TAG, "getExtensionStatus | isReconfigurationAvailable");
            return WmcApplication.getContext().getString(R.string.service_state_offline);
        } else if (SettingsManager.getExtensionSettings().hasBeenProvisioned() && !multiRegExtension.isFirstProvisioningAvailable()) {
            // A registration over a limited connection is reported as offline, which is why this
            // check comes before the plain isRegistered one.
            if (RegisterStates.Extension.isLimitedConnection() && RegisterStates.Extension.isRegistered()) {
                UiLog.info(TAG, "getExtensionStatus | isLimitedConnection/isRegistered");
                return WmcApplication.getContext().getString(R.string.service_state_offline);
            } else if (RegisterStates.Extension.isRegistered()) {
                //isRegistered
                UiLog.info(TAG, "getExtensionStatus | isRegistered");
                return WmcApplication.getContext().getString(R.string.service_state_online);
            } else if (!NetworkManager.getInstance().isConnected() || RegisterStates.Extension.isDisabledMasterSwitch()) {
                //isConnected/isDisabledMasterswitch
                UiLog.info(TAG, "getExtensionStatus | |isConnected/isDisabledMasterSwitch");
                // An unregistered extension without network, or with the master switch off, reads
                // offline before configuration or connecting are considered.
                return WmcApplication.getContext().getString(R.string.service_state_offline);
            } else if (!RegisterStates.Extension.isConfigured()) {
                //isConfigured
                UiLog.info(TAG, "getExtensionStatus | isConfigured");
                // Not configured asks the user to configure even if the extension is also
                // connecting, because this check comes first.
                return WmcApplication.getContext().getString(R.string.configure);
            } else if (RegisterStates.Extension.isConnecting()) {
                //isConnecting
                UiLog.info(TAG, "getExtensionStatus | isConnecting");
                return WmcApplication.getContext().getString(R.string.connecting);
            } else if (RegisterStates.Extension.isOffline()) {
                UiLog.info(TAG, "getExtensionStatus | isOffline");
                return WmcApplication.getContext().getString(R.string.service_state_offline);
            }
            // The extension is provisioned but in none of the listed states, so the text is empty.
            return "";
        }
        //isNeverProvisioned
        UiLog.info(TAG, "getExtensionStatus | never provisioned or first provisioning available");
        return "";
    }

    /**
     * Picks the notification content by walking the states in priority order and returning the
     * first match: missing permissions, home phone available (skipped when isStatusBarNotification
     * is true), both registered, primary registered, extension registered, no network, primary not
     * configured, primary configured with a problem, then the offline and connecting combinations.
     * Returns null when nothing matches, which updateNotification treats as hide and
     * getNotificationSubtitle as a null subtitle.
     */
    private NotificationContent getCurrentNotification(boolean isStatusBarNotification) {
        UiLog.debug(TAG, "getCurrentNotification");

        // If critical permissions are missing
        if (hasCriticalPermissions()) {
            UiLog.info(TAG, "getCurrentNotification | critical permissions not found");
            // Missing permissions override every registration state because this is the first
            // check.
            return RegisterStates.Notifications.missingPermissions();
        }
        /*
         * If home phone is available
         */
        if (!isStatusBarNotification && RegisterStates.Extension.isHomePhoneAvailable() && NetworkManager.getInstance().isMobileNetworkAvailable()
                && !MultiRegManager.getPrimary().isEnabled() && !RegisterStates.Primary.isRegistered() && !RegisterStates.Primary.isConnecting()
                && !RegisterStates.Extension.isRegistered() && !RegisterStates.Extension.isConnecting()) {
            // Home phone is offered only on the non-status-bar path, with a mobile network
            // available, the primary disabled, and neither account registered nor connecting; if
            // any of those fails, this case is skipped.
            UiLog.info(TAG, "getCurrentNotification | home phone available");
            return RegisterStates.Notifications.homePhoneAvailable();
        }
        /*
         * If both accounts are registered
         */
        if (RegisterStates.Primary.isRegistered() && (RegisterStates.Extension.isRegistered() && !RegisterStates.Extension.isLimitedConnection())) {
            // Both accounts count as registered only when the extension is not on a limited
            // connection; a limited extension with a registered primary falls to the primary-only
            // branch below and gets the primary's texts.
            if (RegisterStates.Primary.isRegisteredWithoutMinimalNetwork()) {
                UiLog.info(TAG, "getCurrentNotification | Both accounts registered | acme is registered using cellular data without LTE");
                return RegisterStates.Notifications.bothRegisteredWithoutLte();
            } else if (RegisterStates.Primary.isNonTeleverifiedWithVoLte()) {
                UiLog.info(TAG, "getCurrentNotification | Both accounts registered | acme is registered without voip calls and non televerified");
                return RegisterStates.Notifications.bothRegisteredNonTeleverified();
            } else if (RegisterStates.Primary.isRegisteredWithViLte()) {
                UiLog.info(TAG, "getCurrentNotification | Both accounts registered | acme is registered without voip calls");
                return RegisterStates.Notifications.bothRegisteredWithoutVoip();
            } else if (RegisterStates.Primary.isRegisteredWithVoLte()) {
                UiLog.info(TAG, "getCurrentNotification | Both accounts registered | acme registered without voip and video calls");
                return RegisterStates.Notifications.bothRegisteredWithoutVoipAndVideo();
            }  else if (RegisterStates.Primary.isRegistered()) {
                UiLog.info(TAG, "getCurrentNotification | Both accounts registered | acme is online");
                return RegisterStates.Notifications.bothOnline();
            }
        }
        /*
         *  If the primary account is registered
         */
        if (RegisterStates.Primary.isRegistered()) {
            // Same variant order as getPrimaryStatus, so the notification and the settings text
            // agree on which capability is shown.
            if (RegisterStates.Primary.isRegisteredWithoutMinimalNetwork()) {
                UiLog.info(TAG, "getCurrentNotification | acme is registered using cellular data without LTE");
                return RegisterStates.Notifications.registeredWithoutLte();
            } else if (RegisterStates.Primary.isNonTeleverifiedWithVoLte()) {
                UiLog.info(TAG, "getCurrentNotification | acme is registered without voip calls and non televerified");
                return RegisterStates.Notifications.registeredNonTeleverified();
            } else if (RegisterStates.Primary.isRegisteredWithViLte()) {
                UiLog.info(TAG, "getCurrentNotification | acme is registered without voip calls");
                return RegisterStates.Notifications.registeredWithoutVoip();
            } else if (RegisterStates.Primary.isRegisteredWithVoLte()) {
                UiLog.info(TAG, "getCurrentNotification | acme registered without voip and video calls");
                return RegisterStates.Notifications.registeredWithoutVoipAndVideo();
            } else if (RegisterStates.Primary.isRegistered()) {
                UiLog.info(TAG, "getCurrentNotification | acme is online");
                // An online primary picks a different text when an extension is configured, even
                // though the extension is not fully registered here.
                return (RegisterStates.Extension.isConfigured()) ? RegisterStates.Notifications.onlineWithExtension() : RegisterStates.Notifications.online();
            }

        }
        /*
         * If Extension is registered
         */
        if (RegisterStates.Extension.isRegistered()) {
            // Reached only when the primary is not registered, because the branch above returns
            // for any registered primary.
            UiLog.info(TAG, "getCurrentNotification | extension online");
            // With a limited connection the extension does not count as online, so the primary's
            // state picks the text, with accountsOffline as the fallback.
            if (RegisterStates.Extension.isLimitedConnection()) {
                UiLog.info(TAG, "getCurrentNotification | extension with limited connection");
                if (RegisterStates.Primary.isConnecting()) {
                    UiLog.info(TAG, "getCurrentNotification | acme connecting");
                    return RegisterStates.Notifications.connecting();
                } else if (!RegisterStates.Primary.isConfigured()) {
                    UiLog.info(TAG, "getCurrentNotification | acme not configured");
                    return RegisterStates.Notifications.accountsOffline();
                } else if (!RegisterStates.Primary.isValidSim()) {
                    UiLog.info(TAG, "getCurrentNotification | invalid acme simcard");
                    return RegisterStates.Notifications.invalidSim();
                } else if (!RegisterStates.Primary.isValidMifi()) {
                    UiLog.info(TAG, "getCurrentNotification | invalid mifi simcard");
                    return RegisterStates.Notifications.invalidMifiSim();
                } else if (RegisterStates.Primary.isOffline()) {
                    UiLog.info(TAG, "getCurrentNotification | acme offline");
                    return RegisterStates.Notifications.primaryOffline();
                }
                return RegisterStates.Notifications.accountsOffline();
            } else if (!RegisterStates.Primary.isConfigured()) {
                UiLog.info(TAG, "getCurrentNotification | acme not configured");
                // An unconfigured primary with a fully registered extension uses the generic
                // online text, not extensionOnline.
                return RegisterStates.Notifications.online();
            }
            UiLog.info(TAG, "getCurrentNotification | extension is online");
            return RegisterStates.Notifications.extensionOnline();
        }
        /*
         *  If the device is not connected
         */
        if (!NetworkManager.getInstance().isConnected()) {
            // Without network, configuration and SIM problems are checked before connecting and
            // offline; if none of them applies, the checks below still run.
            UiLog.info(TAG, "getCurrentNotification | device not connected, offline");
            if (!RegisterStates.Primary.isConfigured() && !RegisterStates.Extension.isConfigured()) {
                UiLog.info(TAG, "getCurrentNotification | acme w/ extension not configured");
                return RegisterStates.Notifications.notConfigured();
            } else if (RegisterStates.Primary.isConfigured() && !RegisterStates.Primary.isValidSim()) {
                UiLog.info(TAG, "getCurrentNotification | invalid acme simcard");
                return RegisterStates.Notifications.invalidSim();
            } else if (RegisterStates.Primary.isConfigured() && !RegisterStates.Primary.isValidMifi()) {
                UiLog.info(TAG, "getCurrentNotification | Invalid mifi simcard");
                return RegisterStates.Notifications.invalidMifiSim();
            } else if (RegisterStates.Primary.isConnecting()) {
                UiLog.info(TAG, "getCurrentNotification | acme is connecting");
                return RegisterStates.Notifications.connecting();
            } else if (RegisterStates.Primary.isOffline() || RegisterStates.Extension.isOffline()) {
                UiLog.info(TAG, "getCurrentNotification | one or both accounts offline");
                return RegisterStates.Notifications.accountsOffline();
            }
        }
        /*
         *  Not configured
         */
        if (!RegisterStates.Primary.isConfigured()) {
            // An unconfigured primary always returns from this block: the extension's offline,
            // connecting or limited state picks the text, and notConfigured covers the rest.
            if (RegisterStates.Extension.isConfigured()) {
                if (RegisterStates.Extension.isOffline()) {
                    UiLog.info(TAG, "getCurrentNotification | extension offline");
                    return RegisterStates.Notifications.extensionOffline();
                } else if (RegisterStates.Extension.isConnecting()) {
                    UiLog.info(TAG, "getCurrentNotification | acme not configured w/ extension connecting");
                    return RegisterStates.Notifications.connecting();
                } else if (RegisterStates.Extension.isLimitedConnection()) {
                    UiLog.info(TAG, "getCurrentNotification | acme not configured w/ extension limited connection");
                    return RegisterStates.Notifications.accountsOffline();
                }
                UiLog.info(TAG, "getCurrentNotification | acme not configured");
                return RegisterStates.Notifications.notConfigured();
            }
            UiLog.info(TAG, "getCurrentNotification | acme and extension not configured");
            return RegisterStates.Notifications.notConfigured();
        }
        if (RegisterStates.Primary.isConfigured()) {
            // For a configured primary, SIM and MiFi validity outrank the master switch and the
            // connecting states.
            if (!RegisterStates.Primary.isValidSim()) {
                UiLog.info(TAG, "getCurrentNotification | invalid acme simcard");
                return RegisterStates.Notifications.invalidSim();
            } else if (!RegisterStates.Primary.isValidMifi()) {
                UiLog.info(TAG, "getCurrentNotification | invalid mifi simcard");
                return RegisterStates.Notifications.invalidMifiSim();
            } else if (RegisterStates.Primary.isDisabledMasterSwitch() && !RegisterStates.Extension.isConnecting()) {
                // A disabled master switch shows primary offline unless the extension is
                // connecting, in which case the next check shows connecting.
                UiLog.info(TAG, "getCurrentNotification | acme is disable master switch");
                return RegisterStates.Notifications.primaryOffline();
            } else if (RegisterStates.Primary.isConnecting() || RegisterStates.Extension.isConnecting()) {
                UiLog.info(TAG, "getCurrentNotification | acme is connecting");
                return RegisterStates.Notifications.connecting();
            }
        }
        /*
         * Both accounts are offline
         */
        if (RegisterStates.Primary.isOffline() && RegisterStates.Extension.isOffline()) {
            // Both offline uses the shared text; the case where only the primary is offline is
            // handled below.
            UiLog.info(TAG, "getCurrentNotification | both accounts offline");
            return RegisterStates.Notifications.accountsOffline();
        }
        /*
         * Primary account is offline
         */
        if (RegisterStates.Primary.isOffline()) {
            UiLog.info(TAG, "getCurrentNotification | acme offline");
            // An offline primary with a connecting extension reports connecting, matching the
            // master-switch rule above.
            if (RegisterStates.Extension.isConnecting()) {
                return RegisterStates.Notifications.connecting();
            }
            return RegisterStates.Notifications.primaryOffline();
        }
        /*
         * Primary account is connecting
         */
        if (RegisterStates.Primary.isConnecting()) {
            UiLog.info(TAG, "getCurrentNotification | acme connecting");
            return RegisterStates.Notifications.connecting();
        }
        /*
         * Extension is offline
         */
        else if (RegisterStates.Extension.isOffline()) {
            UiLog.info(TAG, "getCurrentNotification | extension offline");
            return RegisterStates.Notifications.extensionOffline();
        }
        /*
         * Extension is connecting
         */
        else if (RegisterStates.Extension.isConnecting()) {
            UiLog.info(TAG, "getCurrentNotification | extension connecting");
            return RegisterStates.Notifications.connecting();
        }
        // Null when no rule matched, for example a configured primary with a valid SIM and MiFi
        // that is neither offline nor connecting, while the extension is in none of the checked
        // states.
        return null;
    }

    /**
     * Chooses what tapping the notification opens. With an MSISDN or OTP request pending it opens
     * the setup registration screen. Otherwise it opens NotificationActivity with
     * extra_register_notification_state set to a RegisterNotificationState value, except for one
     * case where an idle account with a valid SIM goes straight to the main screen.
     */
    @Override
    public Intent getNotificationIntent() {
        // If there is no primary/secondary account logging in
        if ((null == LoginRequests.getMsisdnRequest() || LoginRequests.getMsisdnRequest().getPendingRequest() == null)
                && (null == LoginRequests.getOtpRequest() || null == LoginRequests.getOtpRequest().getPendingRequest())) {
            Intent intent = new Intent(WmcApplication.getContext(), NotificationActivity.class);
            // Missing permissions map to OFFLINE, the same state used for the real offline cases.
            if (hasCriticalPermissions()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_register_notification_state", RegisterNotificationState.OFFLINE);
                return intent;
            }
            // With neither account provisioned there are only two outcomes: CONNECTING when the
            // app is in the foreground and an account is connecting, and NOT_CONFIGURED otherwise.
            if (!MultiRegManager.getPrimary().isProvisioned() && !MultiRegManager.getExtension().isProvisioned()) {
                if (!WmcApplication.getInstance().isInBackground()
                        && (RegisterStates.Primary.isConnecting() || RegisterStates.Extension.isConnecting())) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("extra_register_notification_state", RegisterNotificationState.CONNECTING);
                    return intent;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_register_notification_state", RegisterNotificationState.NOT_CONFIGURED);
                return intent;
            }

            // Registration without minimal network, an active account with an ongoing session, an
            // ongoing call, or any ongoing session all map to ONLINE before registration state is
            // looked at.
            if (RegisterStates.Primary.isRegisteredWithoutMinimalNetwork()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_register_notification_state", RegisterNotificationState.ONLINE);
                return intent;
            } else if (AccountManager.getInstance().getStatus().isActive() && SessionStatus.hasOngoingSession()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_register_notification_state", RegisterNotificationState.ONLINE);
                return intent;
            } else if (SessionStatus.hasOngoingCall()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_register_notification_state", RegisterNotificationState.ONLINE);
                return intent;
            } else if (SessionStatus.hasOngoingSession()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_register_notification_state", RegisterNotificationState.ONLINE);
                return intent;
            }

            if (!RegisterStates.Primary.isRegistered() && !RegisterStates.Extension.isRegistered()) {
                if (!MultiRegManager.getExtension().isProvisioned() && !MultiRegManager.getPrimary().isProvisioned()) {
                    if (!RegisterStates.Primary.isConfigured() && !RegisterStates.Extension.isConfigured()) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("extra_register_notification_state", RegisterNotificationState.NOT_CONFIGURED);
                        return intent;
                    }
                    // While nothing is connecting, a SIM or MiFi problem maps to
                    // NOT_VALID_SIM_CARD and adds FLAG_ACTIVITY_CLEAR_TOP, which clears activities
                    // above an existing NotificationActivity in the task. If neither account is
                    // offline, the main screen opens instead.
                    if (!RegisterStates.Primary.isConnecting() && !RegisterStates.Extension.isConnecting()) {
                        if (!RegisterStates.Primary.isValidSim()) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("extra_register_notification_state", RegisterNotificationState.NOT_VALID_SIM_CARD);
                            return intent;
                        } else if (!RegisterStates.Primary.isValidMifi()) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("extra_register_notification_state", RegisterNotificationState.NOT_VALID_SIM_CARD);
                            return intent;
                        } else if (!RegisterStates.Primary.isOffline() && !RegisterStates.Extension.isOffline()) {
                            return IntentFactory.Main.getIntent(WmcApplication.getContext());
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("extra_register_notification_state", RegisterNotificationState.OFFLINE);
                        return intent;
                    }
                    // Something is connecting, so the state is CONNECTING.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("extra_register_notification_state", RegisterNotificationState.CONNECTING);
                    return intent;
                }
                // Reached when at least one account is provisioned but neither is registered; the
                // state is OFFLINE.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_register_notification_state", RegisterNotificationState.OFFLINE);
                return intent;
            }
            // At least one account is registered, so the state is ONLINE.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_register_notification_state", RegisterNotificationState.ONLINE);
            return intent;
        }
        // Start setup registration activity
        return IntentFactory.Setup.getRegistrationIntent(WmcApplication.getContext());
    }

    /**
     * Returns the subtitle of the content the notification would show, but passes true so the
     * home-phone case is skipped; returns null when no content applies.
     */
    @Override
    public String getNotificationSubtitle() {
        //Register notification subtitle
        final NotificationContent notification = getCurrentNotification(true);
        return notification != null ? notification.subtitle : null;
    }

    @Override
    public void addListener(RegisterNotificationListener listener) {
        synchronized (lock) {
            // Null and already-present listeners are ignored, so each listener is notified at most
            // once per update.
            if (listener == null || listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(RegisterNotificationListener listener) {
        synchronized (lock) {
            // Removing a listener that was never added does nothing.
            listeners.remove(listener);
        }
    }

    /**
     * Shows the notification by starting the service with the enable action, passing the title,
     * the subtitle and both icon indexes as extras; the INDEX_SMALL extra receives
     * iconOtherResourceId.
     */
    private void showNotification(String title, String subtitle, int iconBigResourceId, int iconOtherResourceId) {
        UiLog.info(TAG, "create register notification title: " + subtitle + " big icon res: " + iconBigResourceId);
        final Intent intent = new Intent(WmcApplication.getContext(), JoynService.class)
                .putExtra("com.galsavik.join.intent.extra.TITLE", title)
                .putExtra("com.galsavik.join.intent.extra.SUBTITLE", subtitle)
                .putExtra("com.galsavik.join.intent.extra.INDEX_SMALL", iconOtherResourceId)
                .putExtra("com.galsavik.join.intent.extra.INDEX_BIG", iconBigResourceId)
                .setAction("com.galsavik.joinintent.action.ACTION_NOTIFICATION_ENABLE");
        android.support.v4.content.c.a(WmcApplication.getContext(), intent);
    }

    //<editor-fold desc="Listeners">

    /**
     * This method notifies all listeners.
     */
    private void notifyListeners() {
        // Listeners run while the lock is held, on the thread that called updateNotification. A
        // listener that adds or removes a listener inside onNotificationUpdate would change the
        // list during iteration and make the loop throw ConcurrentModificationException, while
        // another thread calling addListener waits until the loop ends.
        synchronized (lock) {
            if (listeners == null) {
                return;
            }
            for (RegisterNotificationListener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                listener.onNotificationUpdate();
            }
        }
    }
    //</editor-fold>

    @Override
    public void onMifiStateChanged(boolean isAvailable) {
        // Update notifications state after a change in the mifi's state, only if this's the main login type
        final LoginValues.LoginType loginType = SettingsManager.getPrimarySettings().getLoginType();
        // MiFi changes matter only for the MIFI and MIFI_EUCR login types; for any other type the
        // event is ignored without logging.
        if (loginType == LoginValues.LoginType.MIFI || loginType == LoginValues.LoginType.MIFI_EUCR) {
            UiLog.info(TAG, "mifi state changed, is available: " + isAvailable);
            updateNotification();
        }
    }

    @Override
    public void onSimCardAvailabilityChanged(boolean isAvailable, LoginValues.SIMCardAvailabilityChangeReason reason) {
        // Update notifications state after a change in the hardsim's state, only if this's the main login type
        final LoginValues.LoginType loginType = SettingsManager.getPrimarySettings().getLoginType();
        // Only the HARDSIM login type reacts to SIM availability changes.
        if (loginType == LoginValues.LoginType.HARDSIM) {
            UiLog.info(TAG, "hardsim state changed, is available: " + isAvailable);
            updateNotification();
        }
    }

    @Override
    public void onIdentitiesRegistrationEvent(HashMap<String, RegCheckIdentityInfo> identitiesState) {
        UiLog.info(TAG, "onIdentitiesRegistrationEvent, identitiesState: " + identitiesState);
        // The identity map is only logged; the notification is recomputed from RegisterStates.
        updateNotification();
    }

    //<editor-fold desc="Register state definition">
    public enum RegisterNotificationState {
        /**
         * Values carried under the extra_register_notification_state extra of the intents that
         * getNotificationIntent builds for NotificationActivity.
         */
        ONLINE, CONNECTING, OFFLINE, NOT_CONFIGURED, NOT_VALID_SIM_CARD
    }
    //</editor-fold>

    @Override
    public void onConnectivityChanged(boolean phoneState, int phoneService) {
        // Only phoneState is logged and phoneService is unused; in every case the notification is
        // recomputed synchronously.
        UiLog.info(TAG, "on connectivity changed, connected: " + phoneState);
        updateNotification();
    }

    @Override
    public void onRcsRegistrationStateChanged(int rcsRegistrationState) {
        // Repeated values are dropped, so only an actual change in the RCS state can lead to a
        // refresh.
        if (registrationState == rcsRegistrationState) {
            return;
        }
        registrationState = rcsRegistrationState;
        Account wmcAccount = AccountManager.getInstance().getPrimaryAccount();
        // With an enabled primary account whose session is not registered, the refresh is skipped,
        // but the new value has already been stored above, so a later repeat of that value will
        // not refresh either. For example, a change from 0 to 2 while the session is still
        // connecting stores 2 without refreshing, and a later callback of 2 is then ignored. A
        // missing or disabled account always refreshes.
        if (wmcAccount != null && wmcAccount.isEnabled() && wmcAccount.getSession().getSessionState() != Session.SessionState.REG_STATE_REGISTERED) {
            return;
        }
        refreshNotification();
    }

    @Override
    public void onDataRestrictionChanged(boolean onlyWifi, boolean disabledByConfiguration) {
        // Both flags are ignored; the states are re-read asynchronously.
        refreshNotification();
    }

    @Override
    public void onRegistrationCapabilityChanged(@RegistrationCapability.Type int registrationCapability) {
        // The capability value itself is not used; any change triggers an asynchronous refresh.
        refreshNotification();
    }

    //<editor-fold desc="NotificationContent class">
    public static class NotificationContent {

        /**
         * Stays null when the content is built with the three-argument constructor, and
         * updateNotification passes that null on to the service as it is.
         */
        String title;
        String subtitle;
        /**
         * The small and big icon indexes become the INDEX_SMALL and INDEX_BIG extras; both
         * constructors take small before big, while showNotification takes big before small.
         */
        int smallIconIndex;
        int bigIconIndex;

        /**
         * Leaves the title null; only the subtitle decides whether updateNotification shows
         * anything.
         */
        NotificationContent(String subtitle, int smallIconIndex, int bigIconIndex) {
            this.subtitle = subtitle;
            this.smallIconIndex = smallIconIndex;
            this.bigIconIndex = bigIconIndex;
        }

        NotificationContent(String title, String subtitle, int smallIconIndex, int bigIconIndex) {
            this.title = title;
            this.smallIconIndex = smallIconIndex;
            this.bigIconIndex = bigIconIndex;
            this.subtitle = subtitle;
        }

    }
    //</editor-fold>

}
