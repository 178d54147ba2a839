/*
 * Displays one level of the settings tree: the items whose parent is the id given in the fragment
 * arguments. It keeps that list current while the fragment is resumed. onResume builds or
 * refreshes the adapter, binds each item presenter and subscribes to account, SIM, call,
 * conference, network, registration and configuration sources, and onPause removes them in mirror.
 * Most of those callbacks only queue a list refresh, a gateway refresh or both through
 * runWhenReady. Ringtone, camera and gallery results arrive through onActivityResult; picked
 * images are scaled and saved as the chat background or the call image, with a busy flag that
 * drops new picks while one is in progress.
 */
package com.calmetra.wmc.settings.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.annotation.NonNull;
import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.addons.vmax.ui.AddonsActivity;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.chats.ChatType;
import com.calmetra.wmc.chats.mute.GroupChatMuteProvider;
import com.calmetra.wmc.chats.mute.MuteStateListener;
import com.calmetra.wmc.chats.ui.ChatBackgroundUtils;
import com.calmetra.wmc.components.rolloutbar.RolloutBar;
import com.calmetra.wmc.components.rolloutbar.RolloutBarUtils;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.provisioning.ProvisioningDialogs;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.registration.RegistrationServicesUtils;
import com.calmetra.wmc.registration.RegistrationType;
import com.calmetra.wmc.settings.SettingsChangeListener;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.ConfigurationAvailabilityUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import unnamed.AccountLoginManager;
import unnamed.AccountObserver;
import unnamed.BaseSessionController;
import unnamed.ProvisioningController;
import unnamed.BooleanListener;
import unnamed.CallListener;
import unnamed.CallUtils;
import unnamed.CallInfo;
import unnamed.ChatFileTransferView;
import unnamed.ConferenceCallListener;
import unnamed.ConferenceStateTracker;
import unnamed.ConnectivityListener;
import unnamed.DefaultSmsAppController;
import unnamed.DialogManager;
import unnamed.DnsResultListener;
import unnamed.ExtensionLoginManager;
import unnamed.FileTransferController;
import unnamed.ForwardingSettingItem;
import unnamed.InstanceProvider;
import unnamed.OnDoneCallback;
import unnamed.RegisterNotificationManager;
import unnamed.RegistrationListener;
import unnamed.SettingItem;
import unnamed.SettingsNavigator;
import unnamed.SettingsUiProvider;
import unnamed.SimSlotListener;
import unnamed.SimStateListener;
import unnamed.GatewayEventListener;
import unnamed.TextItem;
import unnamed.UiLog;
import unnamed.UriSetCallback;
import unnamed.AccountListener;
import unnamed.NetworkObserver;

/**
 * Settings fragment.
 */
public class SettingsListFragment extends BaseFragment implements ChatFileTransferView,
        SettingsUiProvider, RegistrationListener, AccountListener, SimStateListener,
        SettingsChangeListener, SimSlotListener, CallListener,
        GatewayEventListener, MuteStateListener, UriSetCallback, ConferenceCallListener, CallHandlerHolder.EventCallback,
        BooleanListener, ConnectivityListener, DnsResultListener, OnDoneCallback,
        SettingsManager.SettingChangeListener, ConfigurationCache.ConfigChangedListener, AccountObserver {

    /**
     * Created by the first refreshSettingsList that finds a usable view and reused afterwards; it
     * stays null until then, so every other user checks it before use.
     */
    SettingsListAdapter settingsAdapter;
    /**
     * Settings parent category, the UI will only show the settings which have this id as parent
     */
    private String parentId;
    /**
     * Set when a camera, gallery or call image result is accepted and cleared only in
     * loadBitmapFromPath; while it is true, further image results are dropped. Always read and
     * written under lock.
     */
    private boolean mediaPickerBusy;
    /**
     * Created on demand for gallery and call image results, with this fragment as its view;
     * loadBitmapFromPath clears its callback and drops it, so the next pick gets a new controller.
     */
    private FileTransferController fileTransferController;
    /**
     * Static, so all instances of this fragment synchronize on the same monitor, although each one
     * guards its own mediaPickerBusy flag.
     */
    private final static Object lock = new Object();
    /**
     * SIM state of the default login manager, captured in registerListeners; checkSimStateChange
     * compares the current state with it. It is reassigned only when registerListeners runs again,
     * on each resume.
     */
    private SIMManagerDefinitions.State initialSimState = null;
    /**
     * Same snapshot for the primary login manager, taken in the same call.
     */
    private SIMManagerDefinitions.State secondarySimState = null;

    public SettingsListFragment() {
        // Sets the tag used by every log call in this class.
        logTag = "SettingsListFragment";
    }

    /**
     * Handles the user response when choosing an image to set as call image.
     *
     * @param data The picked image data.
     */
    private void handleCallImageResult(Intent data) {
        // The check and the set happen in one synchronized block, so two results arriving together
        // cannot both pass. The flag is not cleared here but later, in loadBitmapFromPath.
        synchronized (lock) {
            if (mediaPickerBusy) {
                UiLog.debug(logTag, "Already setting call image.");
                return;
            }
            mediaPickerBusy = true;
        }
        if (fileTransferController == null) {
            fileTransferController = new FileTransferController(this);
        }
        // Requires a non-null data intent. The image is only handed to the controller here;
        // mediaPickerBusy stays set until loadBitmapFromPath runs.
        fileTransferController.handleImageFile(data.getData(), ChatMessage.Tech.TECH_NONE, 41, null);
    }

    /**
     * Returns the settings list to be displayed by this fragment. It will return as many
     * settings as the ones that have its id as parent item.
     *
     * @return Settings list to be shown
     */
    private List<SettingItem> getSettingsList() {
        List<SettingItem> settings = SettingsManager.getInstance().getGroupSettings(parentId);

        // An empty or null group finishes the hosting activity but is still returned; a null list
        // then reaches collectVisibleSettings, which logs it and adds nothing.
        if (settings == null || settings.isEmpty()) {
            ActivityUtils.finishActivity(getActivity());
        }

        return settings;
    }

    /**
     * Retrieves the parent if passed as arguments
     *
     * @return Id of the parent setting
     */
    public String getParentKey() {
        // Returns null when the fragment has no arguments, and isFirstSettingLevel treats null as
        // the top settings level.
        return getArguments() != null ? getArguments().getString("com.galsavik.join.intent.extra.EXTRA_SETTINGS_PARENT_ID") : null;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either value counts as the root screen.
     */
    private boolean isFirstSettingLevel() {
        return TextUtils.isEmpty(getCurrentSettingsId());
    }

    /**
     * If the fragment view is initialized, it will get the updated settings
     * list and it will be displayed on the UI.
     */
    public final void refreshSettingsList() {
        // Returns before touching anything while the view is not usable, so callers may invoke it
        // from any lifecycle state.
        if (!isFragmentUsable()) return;

        List<SettingItem> settingsList = getSettingsList();
        List<SettingItem> displayList = new LinkedList<>();
        // The visible list is rebuilt from scratch on every refresh, so items whose visibility
        // changed appear or disappear without extra bookkeeping.
        collectVisibleSettings(settingsList, displayList);

        ListView listView = this.getView().findViewById(R.id.lv_settings);

        // The first call creates and attaches the adapter; later calls replace its items in place,
        // so the same adapter instance lives across refreshes.
        if (settingsAdapter == null) {
            settingsAdapter = new SettingsListAdapter(this, displayList);
            listView.setAdapter(settingsAdapter);
        } else {
            // reattach the existing adapter when the list has none
            if (listView.getAdapter() == null) {
                listView.setAdapter(settingsAdapter);
                settingsAdapter.setFragment(this);
            }
            settingsAdapter.setItems(displayList);
            settingsAdapter.notifyDataSetChanged();
        }

        // The title is recomputed on each refresh because it comes from the parent item's summary
        // text, which can change with the settings.
        updateToolbar();
    }

    /**
     * Titles the toolbar with the parent item's summary, or with the generic settings title when
     * the arguments name no known item. On that top level, when the configuration cache reports
     * the IM capability flag as always on, it also attaches a scroll listener that drives the
     * toolbar. The navigation click listener is set on every call.
     */
    private void updateToolbar() {
        if (this.getView() == null) {
            return;
        }

        CustomToolbar toolbar = this.getView().findViewById(R.id.toolbar);

        if (toolbar == null) {
            return;
        }

        String parentIdArgument = getParentKey();
        SettingItem parentItem = SettingsManager.getInstance().getSetting(parentIdArgument);

        toolbar.setTitle(parentItem != null ? parentItem.getPresenter().getSummaryText(parentItem) : getString(R.string.dialog_settings));

        if (parentItem == null && AccountManager.getInstance().getConfigurationCache().isImCapAlwaysOn()) {
            ListView listView = this.getView().findViewById(R.id.lv_settings);
            listView.setOnScrollListener(new ToolbarScrollListener(SettingsListFragment.this, toolbar));
        }

        toolbar.setNavigationListener(new SettingsClickListener(SettingsListFragment.this));
    }

    /**
     * Registers on the settings, session and registration providers whose
     * changes trigger a settings list refresh, and stores the current SIM states.
     */
    final void registerListeners() {
        ProvisioningController baseSessionController = AccountLoginManager.getDefaultManager();
        ExtensionLoginManager extensionLoginManager = AccountLoginManager.getPrimaryManager();
        SettingsManager.getInstance().subscribeSettingsUpdated(this);
        baseSessionController.addListener(this);
        baseSessionController.addObserver(this);

        RegistrationServicesManager.getInstance().addRegistrationListener(this);

        baseSessionController.addActionListener(this);
        extensionLoginManager.addActionListener(this);

        // Snapshots are read after the subscriptions are in place, so a later change is compared
        // against a state that is no older than the subscription.
        initialSimState = baseSessionController.getSimState();
        secondarySimState = extensionLoginManager.getSimState();

        extensionLoginManager.subscribeGatewayAvailabilityEvent(this);
    }

    /**
     * Each provider is optional and a null one is skipped. unregisterAccountConfigListeners
     * performs the matching removal in onPause.
     */
    private void registerAccountConfigListeners() {
        AccountConfigProvider primaryConfigProvider = AccountManager.getInstance().getPrimaryConfigProvider();
        if (primaryConfigProvider != null) {
            primaryConfigProvider.addConfigListener(this);
        }
        AccountConfigProvider secondaryConfigProvider = AccountManager.getInstance().getSecondaryConfigProvider();
        if (secondaryConfigProvider != null) {
            secondaryConfigProvider.addConfigListener(this);
        }
    }

    /**
     * Unregisters from the different change providers that trigger
     * settings list refresh. For further info, see registerListeners()
     */
    private void unregisterListeners() {
        // Removes the subscriptions made in registerListeners; called from onPause.
        SettingsManager.getInstance().unsubscribeSettingsUpdated(this);
        AccountLoginManager.getDefaultManager().removeListener(this);
        AccountLoginManager.getDefaultManager().removeObserver(this);
        RegistrationServicesManager.getInstance().removeRegistrationListener(this);

        AccountLoginManager.getDefaultManager().removeStatusListener(this);
        AccountLoginManager.getPrimaryManager().removeStatusListener(this);
        AccountLoginManager.getPrimaryManager().unsubscribeGatewayAvailabilityEvent(this);
    }

    private void unregisterAccountConfigListeners() {
        AccountConfigProvider primaryConfigProvider = AccountManager.getInstance().getPrimaryConfigProvider();
        if (primaryConfigProvider != null) {
            primaryConfigProvider.removeConfigListener(this);
        }
        AccountConfigProvider secondaryConfigProvider = AccountManager.getInstance().getSecondaryConfigProvider();
        if (secondaryConfigProvider != null) {
            secondaryConfigProvider.removeConfigListener(this);
        }
    }

    /**
     * Shared final step of every image pick. It always clears mediaPickerBusy and discards the
     * controller first, even when the path is empty, so a failed pick leaves the picker usable. It
     * then fits the screen size into an 840 by 840 box, keeping the aspect ratio, decodes a
     * sampled bitmap of that size and applies EXIF rotation.
     */
    private Bitmap loadBitmapFromPath(String filePath) {
        UiLog.debug(logTag, "handleSelectedImage. file path:" + filePath);

        // unlock to allow new background choices
        synchronized (lock) {
            mediaPickerBusy = false;
        }

        if (fileTransferController != null) {
            UiLog.debug(logTag, "clear file transfer controller");
            // Clears the controller's callback before the reference is dropped.
            fileTransferController.setCallback(null);
            fileTransferController = null;
        }

        if (TextUtils.isEmpty(filePath)) {
            UiLog.warnMessage(logTag, "handleSelectedImage | FilePath null or empty.");
            return null;
        }

        // calculate new sizes
        Point pScreenSize = AppUtils.getScreenSize(this.getContext());
        float desiredWidth = pScreenSize.x;
        float desiredHeight = pScreenSize.y;
        UiLog.debug(logTag, "screen width: " + desiredWidth + " screen height: " + desiredHeight);
        // Worked example: a 1080x2340 screen gives factor = min(840/1080, 840/2340) = min(0.778,
        // 0.359) = 0.359, so the request becomes about 388x840. A 720x800 screen is left
        // unchanged, because neither side exceeds 840.
        if ((pScreenSize.x > 840) || (pScreenSize.y > 840)) {
            UiLog.warnMessage(logTag, "handleSelectedImage | Size is too big, calculate new background chat size.");
            float factor = Math.min(840.0F / desiredWidth, 840.0F / desiredHeight);
            desiredWidth *= factor;
            desiredHeight *= factor;
        }
        UiLog.debug(logTag, "requested chat background width: " + ((int) desiredWidth) + " height: " + ((int) desiredHeight));

        // decode bitmap
        if (((int) desiredWidth > 0) && ((int) desiredHeight > 0)) {
            Bitmap bmp = BitmapUtils.decodeSampledBitmap(filePath, (int) desiredWidth, (int) desiredHeight);
            return BitmapUtils.applyExifRotation(filePath, bmp, -1);
        } else {
            UiLog.warnMessage(logTag, "handleSelectedImage | Invalid file size.");
            return null;
        }
    }

    /**
     * Schedules a settings list refresh when a SIM state left NOT_STARTED
     * while the joyn settings are shown.
     */
    private void checkSimStateChange() {
        // Only the "joyn_settings" group reacts to SIM transitions here; any other group returns
        // at once.
        if (!TextUtils.equals(parentId, "joyn_settings")) {
            return;
        }

        BaseSessionController baseSessionController = AccountLoginManager.getDefaultManager();
        BaseSessionController extensionLoginManager = AccountLoginManager.getPrimaryManager();
        // Worked example: a snapshot of NOT_STARTED and a current state of anything else gives
        // true. Because the snapshots change only in registerListeners, each later SIM event
        // triggers this refresh again until the next resume.
        boolean defaultSimPresent = initialSimState == SIMManagerDefinitions.State.NOT_STARTED && baseSessionController.getSimState() != SIMManagerDefinitions.State.NOT_STARTED;
        boolean extensionSimPresent = secondarySimState == SIMManagerDefinitions.State.NOT_STARTED && extensionLoginManager.getSimState() != SIMManagerDefinitions.State.NOT_STARTED;
        if (defaultSimPresent || extensionSimPresent) {
            scheduleSettingsRefresh();
        }
    }

    /**
     * Chooses what the rollout bar shows on the top settings level: a new-configuration notice
     * when one is available, otherwise one of two default SMS app notices, otherwise nothing. A
     * connection, the first level and a login mode other than 0 are all required; in every other
     * case the bar is hidden and the reason is logged.
     */
    final void updateChangeConfigurationBar() {
        if (!isFragmentUsable()) {
            UiLog.warnMessage(logTag, "updateChangeConfigurationBar | Invalid view state.");
            return;
        }

        RolloutBar rolloutBar = getView().findViewById(R.id.rolloutbar);

        if (rolloutBar == null) {
            UiLog.warnMessage(logTag, "updateChangeConfigurationBar | Invalid view.");
            return;
        }

        if (NetworkObserver.get().isConnected() && isFirstSettingLevel() && AccountLoginManager.getLoginMode() != 0) {
            if (ConfigurationAvailabilityUtils.isConfigurationAvailable()) {
                RolloutBarUtils.showActionRollout(this, getView().findViewById(R.id.lv_settings),
                        false, getString(R.string.actionbar_rollout_new_configuration_available));
                return;
            } else if (NetworkObserver.get().isConnected() && !AccountLoginManager.getPrimaryManager().isRegistered() && DefaultSmsAppController.getInstance().shouldRequestDefaultSms()) {
                if (ProvisioningDialogs.isProvisioningRequired()) {
                    RolloutBarUtils.showKitKatRollout(this, getString(R.string.error_default_sms_app_mifi), getView().findViewById(R.id.lv_settings));
                    return;
                } else if (!NetworkObserver.get().isRegistered() || !"DISABLE".equals(RegistrationServicesUtils.getInternetTelephonyMode())) {
                    RolloutBarUtils.showKitKatRollout(this, getString(R.string.error_default_sms_app_mobile), getView().findViewById(R.id.lv_settings));
                    return;
                }
            }
            // Any path on this branch that did not show a rollout ends here.
            rolloutBar.hide();
        } else {
            rolloutBar.hide();
            UiLog.info(logTag, "updateChangeConfigurationBar | Hiding view. | connected =" + NetworkObserver.get().isConnected() +
                    " | isFirstSettingLevel=" + isFirstSettingLevel() + " | loginMode=" + AccountLoginManager.getLoginMode());
        }
    }

    /**
     * Wraps the gateway refresh in a ResetTask and hands it to runWhenReady, which decides when it
     * runs.
     */
    private void scheduleGatewayRefresh() {
        runWhenReady(new ResetTask(this, this));
    }

    /**
     * Same for the list refresh, through an AdapterRefreshTask; most listener callbacks below end
     * in this call.
     */
    private void scheduleSettingsRefresh() {
        runWhenReady(new AdapterRefreshTask(this, this));
    }

    final void setupVmaxBottomBanner() {
        // Applies only on the top level and only inside an AddonsActivity; otherwise no banner is
        // set up.
        if (TextUtils.isEmpty(parentId) && getActivity() instanceof AddonsActivity) {
            ((AddonsActivity) getActivity()).setupVmaxBottomBannerAddons(getView());
        }
    }

    @Override
    public void onMuteStateChanged() {
        UiLog.debug(logTag, "onGroupChatMuteStateChanged");
        // A group chat mute change only requires the list to be redrawn.
        scheduleSettingsRefresh();
    }

    @Override
    public void onCancel() {
        UiLog.debug(logTag, "onGatewayAvailabilityChanged");

        // Queues both a list refresh and a gateway refresh.
        scheduleSettingsRefresh();
        scheduleGatewayRefresh();
    }

    @Override
    public ChatType getChatSession() {
        // Reports no chat type, since this view sets settings images and does not belong to a
        // conversation.
        return ChatType.NONE;
    }

    @Override
    public androidx.fragment.app.Fragment getFragment() {
        return this;
    }

    @Override
    public void showFileTransfer(FileTransferInfo fileTransfer) {

    }

    @Override
    public void onParticipantChanged(@NonNull URI participant) {

    }

    @Override
    public void onCallCleared() {

    }

    @Override
    public void setSelected(boolean selected) {

    }

    /**
     * Chat background path: decodes the scaled image and stores it under "default_background". A
     * null bitmap from loadBitmapFromPath stores nothing, though the busy flag has already been
     * cleared.
     */
    @Override
    public void showMessage(String filePath) {
        Bitmap bmp = loadBitmapFromPath(filePath);

        if (bmp == null) {
            return;
        }

        // destination is background
        ChatBackgroundUtils.saveBackground(this.getContext(), bmp, "default_background");
    }

    public String getCurrentSettingsId() {
        // Once the view exists, it uses parentId, which onActivityCreated set; before that, the
        // field may not be assigned yet, so the arguments are read directly.
        return getView() != null ? parentId : getParentKey();
    }

    @Override
    public void setMode(int mode) {

    }

    /**
     * Shows the parent item's hint text as the subtitle only when its presenter is a
     * ForwardingSettingItem.BaseStatusItem that reports enabled. In any other case the subtitle is
     * left as it was, not cleared.
     */
    public void updateToolbarSubtitle() {
        if (this.getView() == null) {
            return;
        }

        CustomToolbar toolbar = this.getView().findViewById(R.id.toolbar);

        if (toolbar == null) {
            return;
        }

        String parentIdArgument = getParentKey();
        SettingItem settingItem = SettingsManager.getInstance().getSetting(parentIdArgument);

        if (settingItem != null && settingItem.getPresenter() instanceof ForwardingSettingItem.BaseStatusItem) {

            ForwardingSettingItem.BaseStatusItem baseStatusItem = (ForwardingSettingItem.BaseStatusItem) settingItem.getPresenter();

            if (baseStatusItem.isEnabled()) {
                toolbar.setSubtitle(settingItem.getPresenter().getHintText(settingItem));
            }
        }
    }

    @Override
    public void onEventFileTransferAdded(FileTransferInfo fileTransfer) {

    }

    @Override
    public void onEventFileTransferStateChanged(FileTransferInfo fileTransfer) {

    }

    /**
     * Call image path: same decoding as showMessage, but the bitmap is saved under
     * "default_call_image".
     */
    @Override
    public void showError(String filePath) {
        Bitmap bmp = loadBitmapFromPath(filePath);

        if (bmp == null) {
            return;
        }

        // Destination is default call image
        CallUtils.CallImageUtils.saveCallImage(this.getContext(), bmp, "default_call_image");
        // Refreshes the conference state tracker after the new call image has been saved.
        ConferenceStateTracker.get().refresh();
    }

    @Override
    public void onChanged(boolean isReady) {
        UiLog.debug(logTag, "onSettingsStateChanged | isReady=" + isReady);
        // Only the ready transition matters; a not-ready report queues nothing.
        if (!isReady) {
            return;
        }
        runWhenReady(new SettingsPageListener(this, this));
    }

    @Override
    public void onSettingsChanged() {
        UiLog.debug(logTag, "onSettingsUpdated");
        // Any settings update queues a SecondaryRefreshTask; onConfigChanged queues the same task
        // for full configuration updates.
        runWhenReady(new SecondaryRefreshTask(this, this));
    }

    @Override
    public SettingsListFragment getSettingsListFragment() {
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // get current parent settings ID
        parentId = getParentKey();
        setupVmaxBottomBanner();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is resolved through getSettingAt before any dispatch, so a non-OK
        // result, or a code for which no setting is found, is ignored. Ringtone keys are matched
        // first by the setting's key, and only then do the numeric codes pick an image handler.
        // Example: code 39 whose setting is not a ringtone goes to handleBackgroundFromGallery.
        UiLog.debug(logTag, "onActivityResult");

        SettingItem setting;

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        setting = SettingsManager.getInstance().getSettingAt(requestCode);

        if (setting == null) {
            return;
        }

        if ("setting_notification_ringtone".equals(setting.getKey())) {
            handleRingtoneResult(data, 0);
        } else if ("setting_notification_ringtone_calls".equals(setting.getKey())) {
            handleRingtoneResult(data, 1);
        } else if ("setting_chatbot_notification_ringtone".equals(setting.getKey())) {
            handleRingtoneResult(data, 2);
        } else if (38 == requestCode) {
            this.handleBackgroundFromCamera(data);
        } else if (39 == requestCode) {
            this.handleBackgroundFromGallery(data);
        } else if (41 == requestCode) {
            this.handleCallImageFromCamera(data);
        } else if (42 == requestCode) {
            this.handleCallImageResult(data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No title
        Dialog dialog = getDialog();
        // As a dialog, the window gets no title, a transparent background and resize-on-keyboard,
        // and a touch outside cancels it. Without a dialog, dialog mode is turned off so the
        // fragment embeds in its container.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Set a transparent background
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.setCanceledOnTouchOutside(true);
        } else {
            super.setShowsDialog(false);
        }

        return inflater.inflate(R.layout.settings_list_fragment, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors the subscriptions made in onResume, so the sources below stop referring to this
        // fragment while it is paused.
        AccountManager.getInstance().removeAccountObserver(this);

        // Every item presenter is unbound here, mirroring the onBind calls made in onResume.
        if (settingsAdapter != null) {
            for (int i = 0; i < settingsAdapter.getCount(); i++) {
                settingsAdapter.getItem(i).getPresenter().onUnbind(this, settingsAdapter);
            }
        }

        unregisterListeners();
        unregisterAccountConfigListeners();
        // Clears the navigator's UI provider; onResume sets it back to this fragment.
        SettingsNavigator.getInstance().setSettingsUiProvider(null);
        NetworkObserver.get().removeCallListener(this);
        SettingsManager.getInstance().unsubscribeSettingsReady(this);
        CallsManager.getInstance().removeListener(this);
        AccountLoginManager.getDefaultManager().removeObserver(this);
        AccountLoginManager.getPrimaryManager().unsubscribeGatewayAvailabilityEvent(this);
        AccountLoginManager.getPrimaryManager().unsubscribeUnauthorizeTermsAccepted(this);
        AccountLoginManager.getPrimaryManager().unsubscribeLimitedConnectionEvent(this);
        GroupChatMuteProvider.getInstance().unsubscribe(this);
        AccountManager.getInstance().getAccountEvents().removeListener(this);
        ConferenceManager.getInstance().removeConferenceListener(this);
        CallHandlerHolder.getInstance().unsubscribeCallCSStateChanged(this);
        RegisterNotificationManager.getInstance().removeObservers(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs before the bind loop so the adapter exists. If the view is not usable,
        // the adapter stays null and no presenter is bound, and onPause then has nothing to
        // unbind.
        refreshSettingsList();

        if (settingsAdapter != null) {
            for (int i = 0; i < settingsAdapter.getCount(); i++) {
                settingsAdapter.getItem(i).getPresenter().onBind(this, settingsAdapter);
            }
        }

        AccountManager.getInstance().addAccountObserver(this);
        // Subscriptions are made after the list is built, so the refreshes they trigger update an
        // adapter that already exists.
        registerListeners();
        registerAccountConfigListeners();
        SettingsNavigator.getInstance().setSettingsUiProvider(this);
        SettingsManager.getInstance().subscribeSettingsReady(this);
        CallsManager.getInstance().addListener(this);
        AccountLoginManager.getDefaultManager().addObserver(this);
        AccountLoginManager.getPrimaryManager().subscribeGatewayAvailabilityEvent(this);
        AccountLoginManager.getPrimaryManager().subscribeUnauthorizeTermsAccepted(this);
        AccountLoginManager.getPrimaryManager().subscribeLimitedConnectionEvent(this);
        GroupChatMuteProvider.getInstance().subscribe(this);
        AccountManager.getInstance().getAccountEvents().addListener(this);
        ConferenceManager.getInstance().addConferenceListener(this);
        CallHandlerHolder.getInstance().subscribeCallCSStateChanged(this);
        NetworkObserver.get().addCallListener(this);


        // A new listener is added on every resume and removed on pause.
        RegisterNotificationManager.getInstance().observe(this, status -> {
            // Each register notification removes the register message dialog and queues a list
            // refresh; observers added here are removed all together by removeObservers in
            // onPause.
            UiLog.debug(logTag, "onRegisterNotificationUpdated | status=" + status);
            // Remove dialog
            DialogManager.get().removeDialogById("DIALOG_FRAGMENT_REGISTER_MESSAGE");
            // Update settings
            scheduleSettingsRefresh();
        });

        // The rollout bar and the subtitle are updated last, after the list and the toolbar title
        // are current.
        updateChangeConfigurationBar();
        updateToolbarSubtitle();
    }

    @Override
    public void onDone() {
        UiLog.debug(logTag, "onTermsAccepted");
        // Accepted terms change only the gateway state, so no list refresh is queued.
        scheduleGatewayRefresh();

    }

    /**
     * Use this factory method to create a new settings list fragment.
     *
     * @param intent Activity intent
     * @return A new instance of fragment SettingsListFragment.
     */
    public static SettingsListFragment newInstance(Intent intent) {
        SettingsListFragment fragment = new SettingsListFragment();
        fragment.handleIntent(intent);
        return fragment;
    }

    /**
     * Handles the user response when choosing a background from the camera application.
     *
     * @param data The picked image data.
     */
    private void handleBackgroundFromCamera(Intent data) {
        // The camera image is read from a file path and processed in this call through
        // showMessage, unlike the gallery path, which goes through the controller.
        String filePath;

        // lock to avoid simultaneous background requests
        synchronized (lock) {
            if (mediaPickerBusy) {
                UiLog.debug(logTag, "background choosing already running");
                return;
            }
            mediaPickerBusy = true;
        }

        // A null intent yields a null URI, which is passed on to the path lookup unchanged.
        Uri imageUri = data != null ? data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE") : null;

        filePath = AppUtils.getRealPathFromUri(imageUri);

        // A null path returns early, after loadBitmapFromPath has cleared mediaPickerBusy.
        if (filePath == null) {
            loadBitmapFromPath(null);
            return;
        }
        // Saves the picture as the chat background; showMessage reaches loadBitmapFromPath, which
        // clears the busy flag.
        showMessage(filePath);
    }

    /**
     * Handles the user response when choosing a background from the gallery.
     *
     * @param data The picked image data.
     */
    private void handleBackgroundFromGallery(Intent data) {

        // lock to avoid simultaneous background requests
        synchronized (lock) {
            if (mediaPickerBusy) {
                UiLog.debug(logTag, "background choosing already running");
                return;
            }
            mediaPickerBusy = true;
        }

        if (fileTransferController == null) {
            fileTransferController = new FileTransferController(this);
        }
        // mediaPickerBusy stays set after this call and is cleared only when loadBitmapFromPath
        // runs.
        fileTransferController.handleImageFile(data.getData(), ChatMessage.Tech.TECH_NONE, 16, null);
    }

    /**
     * Handles the user response when choosing a call image from the camera application.
     *
     * @param data The picked image data.
     */
    private void handleCallImageFromCamera(Intent data) {

        // lock to avoid simultaneous image requests
        synchronized (lock) {
            if (mediaPickerBusy) {
                UiLog.debug(logTag, "Already setting call image.");
                return;
            }
            mediaPickerBusy = true;
        }

        // Same camera extra as handleBackgroundFromCamera, but the result becomes the call image.
        Uri imageUri = data != null ? data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE") : null;

        String filePath = AppUtils.getRealPathFromUri(imageUri);

        if (filePath == null) {
            loadBitmapFromPath(null);
            return;
        }
        // Saves the picture as the call image; showError clears the busy flag through
        // loadBitmapFromPath.
        showError(filePath);
    }

    /**
     * Generic handling of ringtone picker activities
     *
     * @param data Intent result
     * @param type 0 = notification ringtone, 1 = calls ringtone, 2 = chatbot ringtone
     */
    private void handleRingtoneResult(Intent data, int type) {
        // A null intent or a missing picked URI leaves every ringtone unchanged.
        if (data == null) {
            return;
        }

        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

        if (uri == null) {
            return;
        }

        // A type outside 0 to 2 stores nothing, but the adapter is still notified below.
        switch (type) {
            case 0: {
                InstanceProvider.getInstance()
                        .setNotificationRingtone(uri);
                break;
            }
            case 1: {
                InstanceProvider.getInstance()
                        .setCallRingtone(uri);
                break;
            }
            case 2: {
                InstanceProvider.getInstance()
                        .setChatbotRingtone(uri);
                break;
            }
        }

        // Before onResume has built the adapter there is nothing to notify yet.
        if (settingsAdapter != null) {
            settingsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flattens the settings into the list shown on the UI. Items of type 1 are
     * added only when they have a value, and their children are collected recursively.
     *
     * @param settings The settings source.
     * @param target   The collection to store the collected settings.
     */
    private void collectVisibleSettings(List<SettingItem> settings, List<SettingItem> target) {
        if (settings == null) {
            UiLog.warnMessage(logTag, "getUISettings | Invalid src settings list");
            return;
        }
        for (SettingItem setting : settings) {
            // Example: a type 1 item without a value is left out, but its children are still
            // walked, so its visible children appear in its place. Any other type is added as is
            // and never recursed. The cast assumes every type 1 item is a TextItem.
            if (setting.getType() != 1 || ((TextItem) setting).hasValue()) {
                target.add(setting);
            }

            if (setting.getType() == 1) {
                collectVisibleSettings(((TextItem) setting).getChildren(), target);
            }
        }
    }

    @Override
    public void onConferenceEnded(ConferenceCallInfo conferenceCallInfo) {
        UiLog.debug(logTag, "onConferenceEnded");

        // A conference ending refreshes both the list and the gateway state.
        scheduleSettingsRefresh();
        scheduleGatewayRefresh();
    }

    @Override
    public void onRegistrationState(@RegistrationType int registrationType) {
        // The registration type is not used; every registration change queues a
        // TertiaryRefreshTask.
        runWhenReady(new TertiaryRefreshTask(this, this));
    }


    @Override
    public void onAccountReady(Account account) {
        UiLog.debug(logTag, "onAccountReady | account: " + DebugStrings.accountToString(account) + " | isAvailable: " + isFragmentUsable());
        // Queued through runWhenReady even when the fragment is not usable at that moment, which
        // the log records.
        runWhenReady(new PrimaryRefreshTask(this, this));
    }

    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State simState, SIMManagerDefinitions.Reason reason, Account account) {
        // The gateway refresh always runs; the list refresh runs only when checkSimStateChange
        // sees a SIM leave NOT_STARTED.
        scheduleGatewayRefresh();
        checkSimStateChange();
    }

    @Override
    public void onSimSlotChanged(@NonNull SIMSlotInfo simSlotInfo, boolean isSIM1Enabled, int simCards) {
        UiLog.debug(logTag, "onHardSimStateChanged");
        // When the stored hard SIM state equals 1, the default login manager is reset before both
        // refreshes are queued.
        if (PreferencesProvider.getDefaultPreferences().getHardSimState() == 1) {
            UiLog.debug(logTag, "onHardSimStateChanged | update call intercept setting from hardsim state changed");
            AccountLoginManager.getDefaultManager().reset();
        }

        scheduleSettingsRefresh();
        scheduleGatewayRefresh();
    }

    @Override
    public void onCallAdded(Call call) {
        UiLog.debug(logTag, "onCallEstablished");

        // Call start and end both queue the same two refreshes.
        scheduleSettingsRefresh();
        scheduleGatewayRefresh();
    }

    @Override
    public void onCallRemoved(Call call) {
        UiLog.debug(logTag, "onCallTerminated");

        scheduleSettingsRefresh();
        scheduleGatewayRefresh();
    }

    @Override
    public void onCallEnded() {
        UiLog.debug(logTag, "onConferenceFailed");

        // Same pair of refreshes as the other call and conference callbacks.
        scheduleSettingsRefresh();
        scheduleGatewayRefresh();
    }

    @Override
    public void onCallInfoChanged(ConferenceCallInfo conferenceCallInfo) {
        UiLog.debug(logTag, "onConferenceEstablished");

        scheduleSettingsRefresh();
        scheduleGatewayRefresh();
    }

    @Override
    public void onToggle(boolean toggle) {
        // The toggle value is only logged; both refreshes run regardless of it.
        UiLog.debug(logTag, "onMifiStateChanged | isAvailable=" + toggle);

        scheduleSettingsRefresh();
        scheduleGatewayRefresh();
    }

    @Override
    public void onResult(boolean value, boolean value2) {
        // Both flags are ignored; only the list is refreshed.
        UiLog.debug(logTag, "onLimitedConnectionChanged");

        scheduleSettingsRefresh();
    }

    @Override
    public void onEvent(CallInfo callInfo) {
        UiLog.debug(logTag, "onCallStateUpdate");
        // Each call state update queues both refreshes.
        scheduleSettingsRefresh();
        scheduleGatewayRefresh();
    }

    @Override
    public void onUrisChanged(Set<URI> uris) {
        UiLog.debug(logTag, "onPresenceDataUpdated");
        // The changed URIs are not inspected; any change redraws the list.
        scheduleSettingsRefresh();
    }

    @Override
    public void onConnectivityChanged(boolean isConnected, int previousNetworkType) {
        UiLog.debug(logTag, "onConnectivityChanged | connected=" + isConnected);
        // Runs for both connect and disconnect; the previous network type is not used.
        scheduleSettingsRefresh();
        scheduleGatewayRefresh();
    }

    @Override
    public void onConfigChanged(Configuration configuration, boolean full, Account account) {
        UiLog.debug(logTag, "onConfigurationUpdated | isFull=" + full);
        // Only full configuration updates queue a refresh; partial ones are logged and ignored.
        if (full) {
            runWhenReady(new SecondaryRefreshTask(this, this));
        }
    }
}
