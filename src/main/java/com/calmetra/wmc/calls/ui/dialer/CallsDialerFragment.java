/*
 * Builds the calls dialer screen: a digits field, a row of account tabs, a list of matching
 * contacts and a set of call and side buttons whose icons, visibility, enabled state and click
 * handlers depend on the selected account, its services, the VoIP mode and the dialed number.
 * initViews looks up the views and wires their listeners, onResume registers the fragment with the
 * account, session, calls, registration, rollout and capabilities sources, and onPause removes
 * those registrations. Most callbacks from those sources are forwarded to the UI thread as tasks
 * through postToUi, while each digit edit re-subscribes capabilities, refreshes the buttons and
 * reruns the contact search. Call actions check the number, the block list, runtime permissions
 * and account warnings before starting a call through CallsManager or handing the number to the
 * system dialer. State shared across methods is the resolved account, the selected tab name and
 * the view references captured in initViews.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryMostUsedContactsFilter;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseCircularRevealActivity;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.calls.ui.BaseDialerFragment;
import com.calmetra.wmc.calls.utils.CallUtils;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.components.digits.DigitsListener;
import com.calmetra.wmc.components.rolloutbar.RolloutBar;
import com.calmetra.wmc.components.rolloutbar.RolloutBarHelper;
import com.calmetra.wmc.components.rolloutbar.RolloutManager;
import com.calmetra.wmc.components.rolloutbar.RolloutTypes;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.entities.PhoneNumber;
import com.calmetra.wmc.contacts.list.entities.SearchCriteria;
import com.calmetra.wmc.contacts.list.ui.SearchContactsAdapter;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.registration.RegistrationTypes;
import com.calmetra.wmc.themes.AttributeManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountFormatter;
import com.calmetra.wmc.utils.ApiProvider;
import com.calmetra.wmc.utils.CallSettings;
import com.calmetra.wmc.utils.Configs;
import com.calmetra.wmc.utils.DrawableUtils;
import com.calmetra.wmc.utils.FabAnimations;
import com.calmetra.wmc.utils.FeatureFlags;
import com.calmetra.wmc.utils.Intents;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.UriUtils;

import unnamed.AccountListener;
import unnamed.CallsListener;
import unnamed.CapabilitiesListener;
import unnamed.KeyboardUtils;
import unnamed.UiLog;
import unnamed.PhotoUploadListener;
import unnamed.RegistrationListener;
import unnamed.SensorListener;
import unnamed.SessionManagers;
import unnamed.SessionStateListener;
import unnamed.VoipConfig;

/**
 * Fragment containing the calls dialer logic.
 */
public class CallsDialerFragment extends BaseDialerFragment
        implements DigitsListener, PhotoUploadListener, AccountListener, CapabilitiesListener,
        RolloutManager.RolloutListener, RolloutManager.StateListener, RolloutBar.Listener, RegistrationListener,
        CallsListener, SensorListener, SessionStateListener {

    private static final String SELECTED_TAB_KEY = "selected_tab_tag_key";
    private static final String FAB_ANIMATION_SHOWN_KEY = "fab_animation_shown";
    /**
     * Upper bound on the digits text, applied in initViews as an InputFilter.LengthFilter so typed
     * or pasted input is cut at 200 characters.
     */
    private static final int MAX_DIGITS_LENGTH = 200;
    /**
     * Maximum number of entries requested from the history API in searchMostUsedContacts.
     */
    private static final int MOST_USED_COUNT = 20;
    /**
     * Passed unchanged to HistoryMostUsedContactsFilter.setValidPeriod; its unit is whatever that
     * filter defines.
     */
    private static final int MOST_USED_VALID_PERIOD = 720;

    /**
     * Actions a side button can take, read from preferences by getLeftButtonAction and
     * getRightButtonAction; NONE makes the button invisible or disabled depending on the caller.
     */
    enum DialerButtonAction {
        ADD_CONTACT,
        CHAT,
        VIDEO_CALL,
        ENRICHED_CALL,
        NONE
    }

    /**
     * Passed to the rollout helper as an extra view to adjust, but only on non-large screens.
     */
    View keypadContainer;
    CustomTabLayout tabLayout;
    /**
     * Name of the account whose tab is selected; saved and restored with the instance state and
     * used to resolve the account in setDialerBottomButtonsUiComponents.
     */
    String selectedTabAccount;
    SearchContactsAdapter searchAdapter;
    View keypadFab;
    /**
     * Static, so one lock is shared by every instance of this fragment; it serialises tab
     * rebuilding in setTabContainerUIComponents.
     */
    static final Object tabLock = new Object();
    /**
     * Last session state seen by onSessionChanged, used to drop repeated notifications of the same
     * state.
     */
    private Session.SessionState sessionState;
    /**
     * Resolved from the selected tab name in setDialerBottomButtonsUiComponents, the only place in
     * this class that assigns it; it stays null until a non-empty name arrives, and the
     * availability and button-action helpers treat null as nothing available.
     */
    private Account account;
    private String contactName;
    private View addContactButton;
    private ImageView newMessageButton;
    private ImageView enrichedAddContactButton;
    private FloatingActionButton callButton;
    /**
     * True means the call button reveal animation has not yet run; onResume runs it once and
     * clears the flag, and the value survives recreation through the saved state.
     */
    private boolean fabAnimationShown = true;
    private TextView contactDetails;

    public CallsDialerFragment() {
        // Sets the tag inherited from the base fragment that every UiLog call in this class uses.
        logTag = "CallsDialerFragment";
    }

    /**
     * Creates a new CallsDialerFragment instance.
     *
     * @param intent with the arguments to be used by this fragment
     */
    public static CallsDialerFragment newInstance(Intent intent) {
        // The intent extras become the fragment arguments; onResume later reads the USERNAME extra
        // from them.
        CallsDialerFragment fragment = new CallsDialerFragment();
        fragment.setArguments(intent.getExtras());
        return fragment;
    }

    /**
     * Releases the digits view, empties it and closes the dialer; used after handing the number to
     * the system dialer and after an enriched call action completes.
     */
    private void clearNumberAndFinish() {
        // Bails out when the fragment is detached, since closeDialer needs a live activity.
        if (getActivity() == null || getView() == null || !isAdded()) {
            UiLog.e(logTag, "clearNumberAndFinish | invalid dialer state");
            return;
        }
        if (digitsEditText == null) {
            UiLog.e(logTag, "clearNumberAndFinish | invalid digits view");
            return;
        }

        digitsEditText.release();
        digitsEditText.setText("");
        closeDialer();
    }

    /**
     * Decides whether the call button may be enabled. With no account the answer is false; a type
     * 1 account asks the home session; any other type switches on the VoIP mode, where mode 0 and
     * unknown modes ask the default session, mode 1 always allows calling and mode 2 requires a
     * call feature status of 1. For example, a type 0 account in mode 2 with feature status 0
     * yields false even if the default session could call.
     */
    private boolean isCallingAvailable() {
        if (account == null) {
            return false;
        }
        final boolean isBlackBox = account.getType() == 1;
        if (isBlackBox) {
            return SessionManagers.getHomeSession().canCall();
        }

        switch (VoipConfig.getVoipMode()) {
            default:
            case 0:
                return SessionManagers.getDefaultSession().canCall();
            case 1:
                return true;
            case 2:
                return CallSettings.getFeatureStatus() == 1;
        }
    }

    /**
     * Resolves the left side button action from the preference stored under "VIDEO_CALL",
     * defaulting to VIDEO_CALL. Video and enriched actions survive only if the account service for
     * them is enabled, otherwise NONE; any other stored value such as ADD_CONTACT or CHAT is
     * returned as is. For example, a stored ENRICHED_CALL on an account without enriched calling
     * gives NONE.
     */
    private DialerButtonAction getLeftButtonAction() {
        boolean shouldShowEnabledButton = account != null && account.isActive();

        if (!shouldShowEnabledButton) {
            return DialerButtonAction.NONE;
        }

        final DialerButtonAction dialerButtonAction = PreferenceUtils.getEnum(DialerButtonAction.class,
                "VIDEO_CALL", DialerButtonAction.VIDEO_CALL);

        switch (dialerButtonAction) {
            case VIDEO_CALL:
                return account.getServices().isVideoCallEnabled() ? DialerButtonAction.VIDEO_CALL : DialerButtonAction.NONE;
            case ENRICHED_CALL:
                return account.getServices().isEnrichedCallEnabled() ? DialerButtonAction.ENRICHED_CALL : DialerButtonAction.NONE;
            default:
                return dialerButtonAction;
        }
    }

    /**
     * Resolves the right side button from the preference stored under "ENRICHED_CALL"; it can only
     * return ENRICHED_CALL, when stored and enabled on the account, or NONE for every other case.
     */
    private DialerButtonAction getRightButtonAction() {
        boolean shouldShowEnabledButton = account != null && account.isActive();

        if (!shouldShowEnabledButton) {
            return DialerButtonAction.NONE;
        }

        DialerButtonAction dialerButtonAction = PreferenceUtils.getEnum(DialerButtonAction.class,
                "ENRICHED_CALL", DialerButtonAction.ENRICHED_CALL);

        if (dialerButtonAction == DialerButtonAction.ENRICHED_CALL && account.getServices().isEnrichedCallEnabled()) {
            return DialerButtonAction.ENRICHED_CALL;
        }
        return DialerButtonAction.NONE;
    }

    /**
     * Builds a synthetic ACTION_UP at coordinates 0,0 whose event time is 100 ms after its down
     * time; onResume feeds it to the digits view.
     */
    private MotionEvent obtainTouchEvent() {
        long time = SystemClock.uptimeMillis();
        return MotionEvent.obtain(
                time,
                SystemClock.uptimeMillis() + 100,
                MotionEvent.ACTION_UP,
                0.0f,
                0.0f,
                0
        );
    }

    /**
     * Counts active accounts whose session is configured: type 0 needs the default session
     * configured, type 1 needs the home session configured and no pending extension, and unknown
     * types are logged and not counted. setTabContainerUIComponents compares this count with the
     * current tab count to decide whether to rebuild; the count does not apply the login-type and
     * slider-mode checks used when tabs are actually built.
     */
    @SuppressLint("SwitchIntDef")
    int getNumberOfConfiguredAccounts() {
        int numberOfConfiguredAccounts = 0;
        for (Account dialerAccount : AccountManager.getInstance().getAccounts()) {
            if (dialerAccount == null || !dialerAccount.isActive()) {
                continue;
            }
            boolean incrementNumberOfAccounts = false;
            switch (dialerAccount.getType()) {
                case 0:
                    incrementNumberOfAccounts = SessionManagers.getDefaultSession().isConfigured();
                    break;
                case 1:
                    if (SessionManagers.getHomeSession().isConfigured() && !Configs.getSettings().isExtensionPending()) {
                        incrementNumberOfAccounts = true;
                    }
                    break;
                default:
                    UiLog.e(logTag, "getNumberOfConfiguredAccounts | Unknown dialler tab");
            }

            if (incrementNumberOfAccounts) {
                numberOfConfiguredAccounts++;
            }
        }

        return numberOfConfiguredAccounts;
    }

    /**
     * Type 0 accounts map to rollout bar type 4; every other type, and a null account, maps to 5.
     */
    @RolloutTypes.BarType
    private int getRolloutType() {
        return account != null && account.getType() == 0 ? 4 : 5;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A non-null bundle means the fragment is being recreated, so the flag, the tab name and
        // the contact name come back from what onSaveInstanceState stored.
        if (savedInstanceState != null) {
            // In case we are recreating the fragment, lets avoid showing the fab animation again
            fabAnimationShown = savedInstanceState.getBoolean(FAB_ANIMATION_SHOWN_KEY, true);
            // Restore the selected tab
            selectedTabAccount = savedInstanceState.getString(SELECTED_TAB_KEY);
            // The contact name is restored only when the details view exists and is still empty,
            // so text already shown is never overwritten.
            if (contactDetails != null && TextUtils.isEmpty(contactDetails.getText())) {
                contactName = savedInstanceState.getString("com.galsavik.join.intent.extra.CALLS_DIALER_CONTACT_NAME_SELECTED");
                contactDetails.setText(contactName);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UiLog.d(logTag, "onActivityResult | requestCode=" + requestCode + " | resultCode=" + resultCode);
        // Only a successful result for request code 43 has an effect here: it clears the whole
        // number.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 43) {
                clearNumber(true);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the dialog closes the whole dialer, not just the dialog.
        closeDialer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The text is read before the base class handles the change and written back afterwards,
        // so the shown contact name survives whatever the base class does; the buttons are then
        // refreshed for the new configuration.
        String text = contactDetails != null ? contactDetails.getText().toString() : "";
        super.onConfigurationChanged(newConfig);
        if (contactDetails != null) {
            contactDetails.setText(text);
        }
        updateButtonsState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.call_dialer_fragment, container, false);

        // When shown as a dialog, the window gets no title, a transparent background and
        // FLAG_ALT_FOCUSABLE_IM, which inverts how the window interacts with the input method, and
        // a touch outside cancels it; without a dialog the fragment is switched to embedded mode.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnKeyListener(new DialogKeyListener(this));
        } else {
            super.setShowsDialog(false);
        }

        return inflatedView;
    }

    @Override
    public void onDestroy() {
        // Detaches the search adapter created in setupSearchList from ContactManager before the
        // fragment is destroyed.
        ContactManager.getInstance().removeAdapter((DialerSearchAdapter) searchAdapter);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Releases the digits view before the base class tears the view down.
        digitsEditText.release();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal closes the dialer, like cancellation.
        closeDialer();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes each registration made in onResume so no callback reaches a paused fragment.
        AccountManager.getInstance().removeListener(this);
        SessionManagers.getDefaultSession().removeSensorListener(this);
        SessionManagers.getDefaultSession().removeSessionStateListener(this);
        SessionManagers.getHomeSession().removeSessionStateListener(this);
        SessionManagers.getHomeSession().removeSensorListener(this);
        CallsManager.getInstance().removeListener(this);
        unregisterCapabilities();
        RegistrationServicesManager.getInstance().removeListener(this);
        unregisterRolloutListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are added first so changes during the refresh below are not missed; the tabs
        // and buttons are then rebuilt from current state, and capabilities are requested for
        // whatever number is already entered.
        AccountManager.getInstance().addListener(this);
        SessionManagers.getDefaultSession().addSensorListener(this);
        SessionManagers.getDefaultSession().addSessionStateListener(this);
        SessionManagers.getHomeSession().addSessionStateListener(this);
        SessionManagers.getHomeSession().addSensorListener(this);
        setTabContainerUIComponents();
        updateButtonsState();
        registerRolloutListeners();
        RolloutManager.getInstance().addStateListener(this);
        RegistrationServicesManager.getInstance().addListener(this);
        CallsManager.getInstance().addListener(this);
        requestCapabilities();

        // The keyboard can only be hidden while the fragment has a live activity and view.
        if (getActivity() == null || getView() == null || !isAdded()) {
            UiLog.e(logTag, "onResume | invalid activity or view, impossible to hide keyboard");
        } else {
            KeyboardUtils.hideKeyboard(getView());
        }

        // Simulate a touch on the digits view while keeping the current selection
        if (digitsEditText != null) {
            digitsEditText.disableSoftInput();
            // The synthetic touch may move the cursor, so the selection is read first and restored
            // afterwards; the soft keyboard is disabled before the touch so the field takes focus
            // without showing it.
            int end = digitsEditText.getSelectionEnd();
            int start = digitsEditText.getSelectionStart();
            digitsEditText.onTouchEvent(obtainTouchEvent());
            digitsEditText.setSelection(start, end);
            // If we have a username argument we dial it
            if (getArguments() != null && getArguments().getString("com.galsavik.join.intent.extra.USERNAME") != null) {
                setDialedNumber(getArguments().getString("com.galsavik.join.intent.extra.USERNAME"));
                // Removing the extra after use means a later resume does not dial the same number
                // again.
                getArguments().remove("com.galsavik.join.intent.extra.USERNAME");
            }
        }

        // Show the animation only on first time showing the dialer
        if (fabAnimationShown) {
            // The flag is cleared before the reveal starts, so a resume during the animation takes
            // the other branch; that branch shows the call button immediately and loads the most
            // used contacts.
            fabAnimationShown = false;
            FabAnimations.reveal(callButton, new FabRevealListener(this));
        } else {
            callButton.setVisibility(View.VISIBLE);
            searchMostUsedContacts();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in onActivityCreated; the contact name is stored only when
        // the details view has text.
        outState.putBoolean(FAB_ANIMATION_SHOWN_KEY, fabAnimationShown);
        // Save the currently selected tab
        outState.putString(SELECTED_TAB_KEY, selectedTabAccount);
        if (contactDetails != null && !TextUtils.isEmpty(contactDetails.getText())) {
            outState.putString("com.galsavik.join.intent.extra.CALLS_DIALER_CONTACT_NAME_SELECTED",
                    contactDetails.getText().toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCallRequested(boolean videoCall) {
        // Posts the request to the UI thread; the task receives the fragment twice and the video
        // flag.
        postToUi(new CallRequestTask(this, this, videoCall));
    }

    @Override
    public void onRegistrationServicesChanged(@RegistrationTypes.State int state) {
        // Whenever the dialer is ready, any registration change re-adds the fragment as rollout
        // state listener, whatever the state value.
        if (!isDialerReady()) {
            return;
        }
        RolloutManager.getInstance().addStateListener(this);
    }

    @Override
    public void onDigitsEdited(final String text) {
        // Capabilities are unsubscribed before subscribing again, so only the new number stays
        // subscribed; buttons and search results then follow the edited text.
        unregisterCapabilities();
        requestCapabilities();
        updateButtonsState();
        updateSearchResult(text);
    }

    @Override
    protected void onDialNumber(String number) {
        // Dials through CallsManager with a null first argument, so no account is passed here.
        CallsManager.getInstance().dial(null, number);
    }

    /**
     * Returns the tab layout for the given account, or -1 if the account has no tab
     */
    @SuppressLint("SwitchIntDef")
    private int getTabLayoutForAccount(final Account account) {
        int layout = -1;
        if (account == null || !account.isActive()) {
            return layout;
        }
        switch (account.getType()) {
            case 0:
                if (SessionManagers.getDefaultSession().isConfigured()) {
                    if (SessionManagers.getConnectionType() != 0) {
                        final int loginType = account.getConfig().getLoginType();
                        switch (loginType) {
                            case 0:
                                return layout;
                            case 1:
                                // If joyn is enabled but the device is not supported, there is no tab
                                final boolean isJoynEnabled = VoipConfig.isJoynEnabled();
                                final boolean isDeviceSupported = DeviceSupportManager.getInstance().isSupportedModel();
                                if (isJoynEnabled && !isDeviceSupported) {
                                    return layout;
                                }
                                break;
                            case 3:
                            case 4:
                                break;
                            default:
                                UiLog.e(logTag, "getTabLayoutForAccount | invalid loginType=" + loginType);
                                return layout;
                        }
                    }
                    layout = R.layout.dialler_tab_jio;
                }
                break;
            case 1:
                if (SessionManagers.getHomeSession().isConfigured() && !Configs.getSettings().isExtensionPending()) {
                    layout = R.layout.dialler_tab_ext;
                }
                break;
            default:
                UiLog.e(logTag, "getTabLayoutForAccount | Unknown dialler tab");
                break;
        }
        return layout;
    }

    /**
     * Sets all ui components and ui actions of the tab container as long as
     * there is at least one account configured in the AccountManager
     */
    final void setTabContainerUIComponents() {
        if (!isDialerReady()) {
            return;
        }
        synchronized (tabLock) {
            // The selected name is captured before the rebuild so it can be reapplied after
            // clearTabs.
            final String accountName = selectedTabAccount;
            // The tab layout is looked up and given a listener only once, on the first call.
            if (tabLayout == null) {
                tabLayout = (CustomTabLayout) getView().findViewById(R.id.tablayout);
                tabLayout.addTabListener(new TabSelectedListener(this));
            }

            final int numberOfConfiguredAccounts = getNumberOfConfiguredAccounts();

            final int tabCount = tabLayout.getTabCount();
            UiLog.d(logTag, "setTabContainerUIComponents | mSelectedTabAccount: " +
                    selectedTabAccount + " | numberOfConfiguredAccounts: " + numberOfConfiguredAccounts +
                    " | tabCount: " + tabCount);

            // Without configured accounts there are no tabs to display
            if (numberOfConfiguredAccounts == 0) {
                tabLayout.setVisibility(View.GONE);
                return;
            } else if (tabCount == numberOfConfiguredAccounts) {
                return;
            }
            // Each account is checked again here: accounts without a layout are skipped, and type
            // 0 accounts are skipped in slider mode.
            tabLayout.clearTabs();
            for (Account acc : AccountManager.getInstance().getAccounts()) {
                final int layout = getTabLayoutForAccount(acc);
                if (layout == -1) {
                    continue;
                }
                final int accountType = acc.getType();

                if (WmcApplication.getInstance().isSliderMode() && accountType == 0) {
                    continue;
                }

                tabLayout.addAccountTab(layout, acc.getName());
            }

            if (!TextUtils.isEmpty(accountName)) {
                tabLayout.setCurrentTab(accountName);
            }

            // A single tab gives no choice, so the bar shows only with two or more tabs. For
            // example, two configured accounts where one is type 0 in slider mode leave one tab
            // and a hidden bar.
            if (tabLayout.getTabCount() < 2) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Registers rollout listeners based on the current state
     */
    private void registerRolloutListeners() {
        // The bottom rollout bar is attached only when the main account is configured; the
        // fragment then listens for rollouts and, if a bar exists, for bar events.
        if (Configs.getAccountConfig().isConfigured(AccountManager.getInstance().getMainAccount())) {
            RolloutBarHelper.attachRolloutBar(this);
        }
        RolloutManager.getInstance().addRolloutListener(this);
        RolloutBar bottomRolloutBar = RolloutBarHelper.getRolloutBar(this);
        if (bottomRolloutBar != null) {
            bottomRolloutBar.addListener(this);
        }
    }

    /**
     * Request capabilities for the dialer's number
     */
    private void requestCapabilities() {
        // Subscribes for the URI built from the current account and digits; if createUri returns
        // null nothing is subscribed.
        String number = getDialedNumber();
        URI uri = UriManager.getInstance().createUri(account, number);
        if (uri != null) {
            CapabilitiesManager.getDefault().subscribe(uri, this);
        }
    }

    /**
     * Unregister all rollout listeners based on the current state
     */
    private void unregisterRolloutListeners() {
        // Removes the fragment from RolloutManager and calls clearListeners on the bar, if one
        // exists.
        RolloutManager.getInstance().removeListener(this);
        RolloutBar bottomRolloutBar = RolloutBarHelper.getRolloutBar(this);
        if (bottomRolloutBar != null) {
            bottomRolloutBar.clearListeners();
        }
    }

    /**
     * Unregister capabilities for the current number
     */
    private void unregisterCapabilities() {
        // Drops every subscription this fragment holds, which onDigitsEdited relies on before
        // subscribing for a new number.
        CapabilitiesManager.getDefault().unsubscribe(this);
    }

    /**
     * Updates buttons state according currently selected tab and the
     * dialer phone number
     */
    final void updateButtonsState() {
        if (getView() == null) {
            return;
        }

        boolean isCallingAvailable = isCallingAvailable();

        // Erase button
        ImageView eraseButton = (ImageView) getView().findViewById(R.id.iv_erase_last);
        String number = getDialedNumber();

        if (TextUtils.isEmpty(number)) {
            addContactButton.setEnabled(false);
            callButton.setEnabled(isCallingAvailable);
            newMessageButton.setEnabled(isCallingAvailable && getLeftButtonAction() == DialerButtonAction.VIDEO_CALL);
            enrichedAddContactButton.setEnabled(isCallingAvailable && getRightButtonAction() == DialerButtonAction.VIDEO_CALL);
            eraseButton.setEnabled(false);
            return;
        }

        addContactButton.setEnabled(true);
        eraseButton.setEnabled(true);

        // Side buttons whose action is NONE are made invisible here; only
        // setDialerBottomButtonsUiComponents and setButtonAction make them visible again.
        if (UriUtils.isDialable(number)) {
            callButton.setEnabled(isCallingAvailable);
            switch (getLeftButtonAction()) {
                case ADD_CONTACT:
                case VIDEO_CALL:
                    newMessageButton.setEnabled(isCallingAvailable);
                    break;
                case ENRICHED_CALL:
                    // An enriched action on the left side also needs a number that is not a short
                    // code.
                    newMessageButton.setEnabled(isCallingAvailable && !PhoneNumberUtils.isShortCode(number));
                    break;
                default:
                    newMessageButton.setVisibility(View.INVISIBLE);
                    break;
            }

            switch (getRightButtonAction()) {
                case ADD_CONTACT:
                case VIDEO_CALL:
                    enrichedAddContactButton.setEnabled(isCallingAvailable);
                    break;
                case ENRICHED_CALL:
                    // The enriched right button has its own rule set, which also checks short
                    // codes and the mood tag.
                    updateEnrichedCallButton(number);
                    break;
                default:
                    enrichedAddContactButton.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            callButton.setEnabled(false);
            newMessageButton.setEnabled(false);
            enrichedAddContactButton.setEnabled(false);
        }
    }

    /**
     * Asks the history API for up to MOST_USED_COUNT most used contacts; the results arrive in
     * MostUsedContactsCallback, and a missing API only logs.
     */
    final void searchMostUsedContacts() {
        HistoryAPI api = ApiProvider.History.get();
        if (api == null) {
            UiLog.e(logTag, "searchMostUsedContacts | Invalid history api");
            return;
        }

        HistoryMostUsedContactsFilter filter = new HistoryMostUsedContactsFilter();
        filter.setCount(MOST_USED_COUNT);
        filter.setValidPeriod(MOST_USED_VALID_PERIOD);
        api.searchMostUsedContacts(new MostUsedContactsCallback(this), filter);
    }

    /**
     * Disables only the left side button and the call button; the right side button keeps its
     * state.
     */
    final void disableButtons() {
        newMessageButton.setEnabled(false);
        callButton.setEnabled(false);
    }

    @Override
    public void onSearchResultsUpdated() {
        // The adapter is refreshed first so getCount reflects the new results, then the no-results
        // label shows exactly when the list is empty.
        searchAdapter.notifyDataSetChanged();
        if (getView() != null) {
            getView().findViewById(R.id.tv_no_search_results).setVisibility(
                    (searchAdapter.getCount() == 0 ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    protected void initViews() {
        if (!isDialerReady()) {
            return;
        }

        // The views are captured before the tab, button and search setup below, because those
        // methods read these fields.
        keypadContainer = getView().findViewById(R.id.rl_dialer_keypad_container);
        addContactButton = getView().findViewById(R.id.iv_dialer_button_add_contact);
        callButton = (FloatingActionButton) getView().findViewById(R.id.tv_dialer_button_call);
        keypadFab = getView().findViewById(R.id.fab_dialer_keypad);
        newMessageButton = (ImageView) getView().findViewById(R.id.iv_dialer_button_new_message);
        contactDetails = (TextView) getView().findViewById(R.id.tv_contact_details);
        newMessageButton = (ImageView) getView().findViewById(R.id.iv_dialer_button_new_message);
        enrichedAddContactButton = (ImageView) getView().findViewById(R.id.iv_dialer_button_add_contact_enriched);

        setTabContainerUIComponents();
        hideContactDetails();

        setKeypadVisible(true);
        setupSearchList();
        // Builds the bottom buttons for the remembered tab name; with an empty name only the erase
        // listeners are set.
        setDialerBottomButtonsUiComponents(selectedTabAccount);
        digitsEditText.init();
        digitsEditText.setDigitsListener(this);
        // Replaces any existing filters on the digits view with a single length filter.
        digitsEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DIGITS_LENGTH)});

        keypadFab.setOnClickListener(new KeypadFabClickListener(this));
    }

    private void hideContactDetails() {
        // The contact details line starts hidden.
        if (!isDialerReady()) {
            return;
        }
        View viewWithTag = getView().findViewById(R.id.tv_contact_details);
        if (viewWithTag != null) {
            viewWithTag.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new search adapter on each call, binds it to the list and attaches click and
     * scroll listeners; onDestroy detaches the adapter from ContactManager.
     */
    private void setupSearchList() {
        if (getView() == null) {
            return;
        }

        searchAdapter = new DialerSearchAdapter(this);
        ListView list = (ListView) getView().findViewById(R.id.lv_contacts_search);
        list.setAdapter(searchAdapter);
        list.setOnItemClickListener(new SearchItemClickListener(this));
        list.setOnScrollListener(new SearchScrollListener(this));
    }

    /**
     * Removes all non numeric, non + and
     * non # or * characters from the string
     *
     * @param digits digits input text to filter numeric characters chain
     * @return numeric characters
     */
    private String filterDialedNumber(final String digits) {
        final char[] charArray = digits.toCharArray();
        final StringBuilder builder = new StringBuilder(digits.length());
        char charAt;
        for (int i = 0; i < charArray.length; ++i) {
            charAt = charArray[i];
            if ((charAt >= '0' && charAt <= '9') || charAt == '+' || charAt == '*' || charAt == '#') {
                builder.append(charAt);
            }
        }
        return builder.toString();
    }

    /**
     * Sets all ui components for the dialer buttons (add contact, send message, call)
     *
     * @param accountName account name to be assigned to the respective listeners
     */
    private void setDialerBottomButtonsUiComponents(String accountName) {
        if (!isDialerReady()) {
            return;
        }

        UiLog.d(logTag, "setDialerBottomButtonsUiComponents | accountName: " + accountName);
        View deleteNumberButton = getView().findViewById(R.id.iv_erase_last);

        deleteNumberButton.setOnClickListener(new EraseClickListener(this));
        deleteNumberButton.setOnLongClickListener(new EraseLongClickListener(this));

        // An empty name leaves the account and the side and call buttons as they were.
        if (TextUtils.isEmpty(accountName)) {
            return;
        }

        account = AccountManager.getInstance().getAccount(accountName);
        selectedTabAccount = accountName;

        final int accountType = account.getType();
        DialerButtonAction leftButtonAction = getLeftButtonAction();
        DialerButtonAction rightButtonAction = getRightButtonAction();

        UiLog.d(logTag, "setDialerBottomButtonsUiComponents | leftAction=" + leftButtonAction + " rightAction=" + rightButtonAction);

        setButtonAction(newMessageButton, leftButtonAction);

        if (rightButtonAction != DialerButtonAction.NONE) {
            enrichedAddContactButton.setVisibility(View.VISIBLE);
            setButtonAction(enrichedAddContactButton, rightButtonAction);
        } else {
            enrichedAddContactButton.setVisibility(View.INVISIBLE);
        }

        // When either side button already offers add contact, the dedicated add contact button is
        // removed from the layout.
        if (leftButtonAction == DialerButtonAction.ADD_CONTACT || rightButtonAction == DialerButtonAction.ADD_CONTACT) {
            UiLog.d(logTag, "setDialerBottomButtonsUiComponents | add contact button is unavailable, hiding button");
            addContactButton.setVisibility(View.GONE);
        } else {
            addContactButton.setVisibility(View.VISIBLE);
            addContactButton.setOnClickListener(new AddContactClickListener(this));
        }

        final boolean isCallingAvailable = isCallingAvailable();

        switch (accountType) {
            default:
                UiLog.e(logTag, "setDialerBottomButtonsUiComponents | Invalid account type: " + accountType);
                break;
            case 0: {
                final int voipType = VoipConfig.getVoipMode();
                final int featureStatus = CallSettings.getFeatureStatus();
                // Type 0 accounts switch on the VoIP mode. Mode 0 uses the plain call icon,
                // enabled per availability. Mode 1 always enables the button, using the enriched
                // FAB action with status 1 and the video FAB action otherwise. Mode 2 always
                // enables it, using enriched voice with status 1 and plain voice otherwise.
                // Unknown modes leave the call button untouched.
                switch (voipType) {
                    case 0:
                        callButton.setImageResource(AttributeManager.INSTANCE.getAttributeId(R.attr.imageViewCallsDialerButtonCallDrawable));

                        if (isCallingAvailable) {
                            callButton.setEnabled(true);
                            callButton.setOnClickListener(new CallClickListener(this));
                        } else {
                            callButton.setEnabled(false);
                            callButton.setOnClickListener(null);
                        }

                        if (rightButtonAction != DialerButtonAction.NONE) {
                            enrichedAddContactButton.setVisibility(View.VISIBLE);
                        }

                        if (leftButtonAction != DialerButtonAction.NONE) {
                            newMessageButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        // With feature status 1 the left side button is shown and the right one
                        // hidden; otherwise both are hidden.
                        if (featureStatus == 1) {
                            callButton.setEnabled(true);
                            callButton.setOnClickListener(new EnrichedCallFabClickListener(this));
                            newMessageButton.setVisibility(View.VISIBLE);
                            enrichedAddContactButton.setVisibility(View.INVISIBLE);
                        } else {
                            callButton.setEnabled(true);
                            callButton.setOnClickListener(new VideoCallFabClickListener(this));
                            newMessageButton.setVisibility(View.INVISIBLE);
                            enrichedAddContactButton.setVisibility(View.INVISIBLE);
                        }
                        Drawable fabCallEnriched = DrawableUtils.getDrawable(AttributeManager.INSTANCE.getAttributeId(
                                featureStatus == 1 ?
                                        R.attr.imageViewCallsDialerButtonEnrichedCallDrawable
                                        : R.attr.imageViewCallsDialerButtonCallVideoDrawable));
                        if (fabCallEnriched != null) {
                            // The drawable is tinted white before being set; a null drawable
                            // leaves the existing icon.
                            fabCallEnriched.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            callButton.setImageDrawable(fabCallEnriched);
                        }
                        break;
                    case 2:
                        if (featureStatus == 1) {
                            Drawable fabEnCall = DrawableUtils.getDrawable(AttributeManager.INSTANCE.getAttributeId(
                                    R.attr.imageViewCallsDialerButtonEnrichedCallDrawable));
                            if (fabEnCall != null) {
                                fabEnCall.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                callButton.setImageDrawable(fabEnCall);
                            }
                            callButton.setEnabled(true);
                            callButton.setOnClickListener(new EnrichedVoiceFabClickListener(this));
                        } else {
                            callButton.setImageResource(R.drawable.joyn_wit_white_fab_call);
                            callButton.setEnabled(true);
                            callButton.setOnClickListener(new VoiceCallFabClickListener(this));
                        }
                        // In mode 2 both side buttons are hidden whatever their actions.
                        newMessageButton.setVisibility(View.INVISIBLE);
                        enrichedAddContactButton.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
                break;
            }
            case 1:
                // Type 1 accounts use the home call icon and listener, enabled per availability,
                // and always hide the right side button while showing the left one.
                callButton.setImageResource(AttributeManager.INSTANCE.getAttributeId(R.attr.imageViewCallsDialerButtonHomeCallDrawable));

                if (isCallingAvailable) {
                    callButton.setEnabled(true);
                    callButton.setOnClickListener(new HomeCallClickListener(this));
                } else {
                    callButton.setEnabled(false);
                    callButton.setOnClickListener(null);
                }

                enrichedAddContactButton.setVisibility(View.INVISIBLE);
                newMessageButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Closes the dialer
     */
    final void closeDialer() {
        // Closes with the circular reveal when the host supports it; any other host activity is
        // finished.
        if (!isDialerReady()) {
            return;
        }

        if (getActivity() instanceof BaseCircularRevealActivity) {
            ((BaseCircularRevealActivity) getActivity()).closeWithReveal();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Performs a new video call on the dialled number
     */
    private void doVideoCallClickAction(final boolean finishActivity) {
        final String dialledNumber = getDialedNumber();
        if (TextUtils.isEmpty(dialledNumber)) {
            loadLastCalledNumber();
            return;
        }
        UiLog.d(logTag, "doVideoCallClickAction | start video call for number=" + dialledNumber);
        if (!PhoneNumberUtils.isValidNumber(dialledNumber)) {
            return;
        }

        if (!account.getServices().isVideoCallEnabled() && !account.getServices().isVideoShareEnabled()) {
            ToastUtils.show(R.string.call_not_established_simple);
            return;
        } else {
            // A null URI means no call can be placed; the buttons are refreshed so the state shown
            // matches.
            final URI uri = UriManager.getInstance().createUri(account, dialledNumber);
            if (uri == null) {
                ToastUtils.show(R.string.call_not_established_simple);
                updateButtonsState();
                return;
            }

            // Verify if this number is on the black list
            if (BlackListManager.getInstance().isBlocked(uri)) {
                // For a blocked number a dialog is shown; its callback receives finishActivity.
                BlackListUtils.showBlockedDialog(uri, new VideoCallBlockedCallback(this, finishActivity));
                return;
            }

            // Check if we can send an enriched call instead
            if (finishActivity && EnrichedCallUtils.isFavorite(uri.getUsername(false))) {
                startActivity(Intents.EnrichedCall.createIntent(getActivity(), uri, CallUtils.CallTypes.getCallTypeForVideo(account), 0));
            } else {
                // The camera permission is checked only for type 1 accounts or when the VoipConfig
                // flag is off; missing camera permission requests both camera and audio, otherwise
                // audio alone is requested if missing. The video call starts only once the needed
                // permissions are held and the account warning check passes.
                boolean videoSatCheck = (account.getType() == 1 ||
                        !VoipConfig.isJoynEnabled()) &&
                        !PermissionUtils.hasPermissions(getActivity(), new String[]{
                                Manifest.permission.CAMERA});

                if (videoSatCheck) {
                    PermissionUtils.requestPermissions(56,
                            getActivity(), Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO);
                } else if (!PermissionUtils.hasPermissions(getActivity(), new String[]{
                        Manifest.permission.RECORD_AUDIO})) {
                    PermissionUtils.requestPermissions(56,
                            getActivity(), Manifest.permission.RECORD_AUDIO);
                } else {
                    // Check if this account is capable to call
                    boolean showWarning = CallUtils.Warnings
                            .showAccountCallWarning(account.getAccountId(), Call.Tech.TECH_VOIP,
                                    CallDefinitions.CallType.CALLTYPE_VIDEO, uri);
                    if (showWarning) {
                        UiLog.d(logTag, "doVideoCallClickAction | account not capable of call");
                        return;
                    }

                    CallsManager.getInstance().startVideoCall(uri, false, account);
                }
            }
        }

    }

    /**
     * Performs a new call on the dialled number
     */
    private void doCallClickAction(final boolean finishActivity) {
        final String dialledNumber = getDialedNumber();
        if (TextUtils.isEmpty(dialledNumber)) {
            loadLastCalledNumber();
            return;
        }

        if (!account.getServices().isVoipEnabled()) {
            if (!PermissionUtils.hasPermissions(getActivity(), new String[]{
                    Manifest.permission.CALL_PHONE})) {
                PermissionUtils.requestPermissions(56,
                        getActivity(), Manifest.permission.CALL_PHONE);
            } else {
                // The dialer is cleared and closed only after the dial intent starts; without the
                // permission only a request is made and the number stays.
                startActivity(Intents.Phone.createDialIntent(dialledNumber));
                clearNumberAndFinish();
            }

            return;
        }

        final URI uri = UriManager.getInstance().createUri(account, dialledNumber);
        if (uri == null) {
            ToastUtils.show(R.string.call_not_established_simple);
            updateButtonsState();
            return;
        }

        // Verify if this number is on the black list
        if (BlackListManager.getInstance().isBlocked(uri)) {
            BlackListUtils.showBlockedDialog(uri, new CallBlockedCallback(this, finishActivity));
            // Unlike the video path, the blocked case also refreshes the buttons.
            updateButtonsState();
            return;
        }

        // Check if we can send an enriched call instead
        if (finishActivity && EnrichedCallUtils.isFavorite(uri.getUsername(false))) {
            startActivity(Intents.EnrichedCall.createIntent(getActivity(), uri,
                    CallUtils.CallTypes.getCallTypeForVoice(account), 0));
        } else {

            if (!PermissionUtils.hasPermissions(getContext(), new String[]{
                    Manifest.permission.RECORD_AUDIO})) {
                PermissionUtils.requestPermissions(56,
                        CallsDialerFragment.this, Manifest.permission.RECORD_AUDIO);
                return;
            }

            boolean showWarning = CallUtils.Warnings
                    .showAccountCallWarning(account.getAccountId(), Call.Tech.TECH_VOIP,
                            CallDefinitions.CallType.CALLTYPE_VOICE, uri);
            if (showWarning) {
                UiLog.d(logTag, "doCallClickAction | account not capable of call");
                return;
            }

            CallsManager.getInstance().startVoiceCall(uri, false, account);
        }
    }

    /**
     * Performs a new enriched call on the dialled number
     */
    final void doEnrichedCallClickAction() {
        final String dialledNumber = getDialedNumber();
        if (TextUtils.isEmpty(dialledNumber)) {
            loadLastCalledNumber();
            return;
        }
        UiLog.d(logTag, "doEnrichedCallClickAction | start video call for number=" + dialledNumber);
        if (!PhoneNumberUtils.isValidNumber(dialledNumber)) {
            return;
        }

        final URI uri = UriManager.getInstance().createUri(account, dialledNumber);
        if (uri == null) {
            ToastUtils.show(R.string.call_not_established_simple);
            return;
        } else {
            // Verify if this number is on the black list
            if (BlackListManager.getInstance().isBlocked(uri)) {
                BlackListUtils.showBlockedDialog(uri,
                        new EnrichedCallBlockedCallback(this));
                return;
            }

            boolean isFavorite = EnrichedCallUtils.isFavorite(uri.getUsername(false));

            // Check if we can send an enriched call instead
            if (isFavorite) {
                // The last argument is 3 here, where the favourite shortcuts in the voice and
                // video paths pass 0.
                startActivity(Intents.EnrichedCall.createIntent(getActivity(), uri,
                        CallUtils.CallTypes.getCallTypeForVoice(account),
                        3));
            } else {
                if (!PermissionUtils.hasPermissions(getContext(), new String[]{
                        Manifest.permission.RECORD_AUDIO})) {
                    PermissionUtils.requestPermissions(56,
                            CallsDialerFragment.this, Manifest.permission.RECORD_AUDIO);
                    return;
                }

                boolean showWarning = CallUtils.Warnings
                        .showAccountCallWarning(account.getAccountId(), Call.Tech.TECH_VOIP,
                                CallDefinitions.CallType.CALLTYPE_VOICE, uri);
                if (showWarning) {
                    UiLog.d(logTag, "doEnrichedCallClickAction | account not capable of call");
                    return;
                }

                CallsManager.getInstance().startVoiceCall(uri, false, account);
            }
        }

        clearNumberAndFinish();
    }

    /**
     * Loads the last called number into the dialer
     */
    private void loadLastCalledNumber() {
        // The last called URI is skipped when missing, a group chat or not a valid number;
        // otherwise the whole field is replaced with its original username.
        URI uri = CallsManager.getInstance().getLastCalledUri();
        if (uri == null || GroupChatUtils.isGroupChatURI(uri) || !PhoneNumberUtils.isValidNumber(uri.getUsernameOriginal())) {
            return;
        }

        String lastCalledNumber = uri.getUsernameOriginal();
        UiLog.d(logTag, "loadLastCalledNumber | last history number=" + lastCalledNumber);
        clearNumber(true);
        setDialedNumber(lastCalledNumber);
    }

    @Override
    public void onAccountUpdated(Account account) {
        // The updated account is not passed on; the task refreshes from the fragment's own state.
        postToUi(new AccountChangedTask(this, this));
    }

    /**
     * Reacts to session state changes from both the default and home sessions. A state equal to
     * the last one seen is ignored, and because one field holds the last state for both sessions,
     * the same state reported by the other session is ignored too. A session change task is posted
     * only when the reporting account has the same type as the selected one.
     */
    @Override
    public void onSessionChanged(Account account, Session.SessionState state,
                  Session.SessionRegistrationError error, int expirationValue, int pings) {
        if (sessionState == state) {
            return;
        }
        if (this.account != null) {
            if (account.getType() == this.account.getType()) {
                postToUi(new SessionChangedTask(this, this));
            }
        }
        sessionState = state;
        // Registered, idle and pending states refresh the right button when it holds the enriched
        // action; registering is ignored and any other state is only logged.
        switch (sessionState) {
            case REG_STATE_REGISTERED:
            case REG_STATE_IDLE:
            case REG_STATE_PENDING:
                if (getRightButtonAction() == DialerButtonAction.ENRICHED_CALL) {
                    postToUi(new EnrichedButtonUpdateTask(this, this));
                }
                break;
            case REG_STATE_REGISTERING:
                break;
            default: {
                UiLog.e(logTag, "onSessionChanged | invalid session state="
                        + state);
            }
            break;
        }
    }

    @Override
    public void onCapabilitiesUpdate(URI uri) {
        UiLog.d(logTag, "onCapabilitiesUpdate | peer=" + uri);

        // Any capabilities update, for whatever peer, triggers a full refresh task on the UI
        // thread.
        postToUi(new CapabilitiesUpdateTask(this, this));
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account account) {
        UiLog.d(logTag, "onStateChanged | state: " + state + " | reason: " + reason + " | account: " + AccountFormatter.format(account));
        // The SIM state and reason are only logged; the task receives the account.
        postToUi(new SimStateChangedTask(this, this, account));
    }

    /**
     * Clears the phone number
     *
     * @param clearAll true to clear all the text or false to only
     *                 delete the text before the cursor position
     */
    private void clearNumber(final boolean clearAll) {
        if (!isDialerReady()) {
            UiLog.e(logTag, "clearNumber | invalid dialer state");
            return;
        }

        if (digitsEditText == null) {
            UiLog.e(logTag, "clearNumber | invalid digits view");
            return;
        }
        if (clearAll) {
            digitsEditText.setText("");
        } else {
            digitsEditText.setText(digitsEditText.getText().subSequence(digitsEditText.getSelectionStart(),
                    digitsEditText.getText().length()));
        }
    }

    @Override
    public void onRolloutBarChanged(@RolloutTypes.Category int type,
                  @RolloutTypes.Position int position) {
        if (!isDialerReady()) {
            return;
        }
        RolloutBar bottomBar = RolloutBarHelper.getRolloutBar(this);
        // An existing bar with an empty queue means nothing to show; in every other case,
        // including no bar at all, the fragment re-adds itself as state listener.
        if (bottomBar != null && bottomBar.getQueueSize() == 0) {
            return;
        }
        RolloutManager.getInstance().addStateListener(this);
    }

    @Override
    public void onRolloutShown(@RolloutTypes.EventType int type) {
        if (!isDialerReady()) {
            return;
        }
        // The contact list is always adjusted for the rollout; the keypad container is added only
        // on screens that are not large.
        RolloutBarHelper.showRollout(getRolloutType(), type, this,
                getView().findViewById(R.id.lv_contacts_search),
                !FeatureFlags.isLargeScreen() ? keypadContainer : null);
    }

    @Override
    public void onRolloutVisibilityChanged(@RolloutTypes.EventType int type, boolean state) {
        if (!isDialerReady()) {
            return;
        }
        // Same view choice as onRolloutShown, with the new visibility passed along.
        RolloutBarHelper.updateRollout(getRolloutType(), type, state, this,
                getView().findViewById(R.id.lv_contacts_search),
                !FeatureFlags.isLargeScreen() ? keypadContainer : null);
    }

    /**
     * Sets the selected contact's number on the dialer
     *
     * @param name   contact display name
     * @param number contact phone number
     */
    private void setContact(String name, PhoneNumber number) {
        UiLog.d(logTag, "setContact | displayName=" + name + " number=" + number);
        if (digitsEditText.length() != 0) {
            digitsEditText.setText("");
        }

        contactName = name;
        setDialedNumber(number.getValue());
        updateSearchResult(PhoneNumberUtils.normalizeNumber(number.getValue()));
    }

    /**
     * Updates the search results for the given criteria
     */
    private void updateSearchResult(String number) {
        UiLog.d(logTag, "updateSearchResult | criteria=" + number);
        // The criteria always pass through filterDialedNumber, so the search sees only dialable
        // characters.
        searchAdapter.setCriteria(new SearchCriteria(filterDialedNumber(number), false));
        searchAdapter.search(this);
    }

    /**
     * Set an icon and an action to be executed in a button
     */
    private void setButtonAction(ImageView newMessageButton, DialerButtonAction dialerButtonAction) {
        boolean isCallingAvailable = isCallingAvailable();
        switch (dialerButtonAction) {
            case ENRICHED_CALL:
                if (VoipConfig.isJoynEnabled()) {
                    newMessageButton.setVisibility(View.INVISIBLE);
                    return;
                }

                newMessageButton.setVisibility(View.VISIBLE);
                newMessageButton.setImageResource(AttributeManager.INSTANCE.getAttributeId(R.attr.imageViewCallsDialerButtonEnrichedCallDrawable));
                newMessageButton.setOnClickListener(new EnrichedCallActionListener(this));
                break;
            case VIDEO_CALL:
                if (account == null) {
                    newMessageButton.setImageResource(AttributeManager.INSTANCE.getAttributeId(R.attr.imageViewCallsDialerButtonCallVideoDrawable));
                } else if (account.getType() != 1) {
                    newMessageButton.setImageResource(AttributeManager.INSTANCE.getAttributeId(R.attr.imageViewCallsDialerButtonCallVideoDrawable));
                } else {
                    newMessageButton.setImageResource(AttributeManager.INSTANCE.getAttributeId(R.attr.imageViewCallsDialerButtonCallVideoHomePhoneDrawable));
                }
                newMessageButton.setEnabled(isCallingAvailable);
                newMessageButton.setOnClickListener(new VideoCallActionListener(this));
                break;
            case ADD_CONTACT:
                newMessageButton.setImageResource(AttributeManager.INSTANCE.getAttributeId(
                        R.attr.imageViewCallsDialerButtonAddContact));
                newMessageButton.setOnClickListener(new AddContactActionListener(this));
                break;
            default:
                newMessageButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Enables the enriched button only for a non-empty number that is not a short code, with
     * calling available, and with a writable mood tag when VoipConfig requires that check; a
     * missing button is ignored.
     */
    private void updateEnrichedCallButton(String number) {
        if (enrichedAddContactButton == null) {
            return;
        }

        boolean isImageSharingMoodTagEnabled = VoipConfig.isMoodTagCheckRequired() ?
                AccountManager.getInstance().isMoodTagWritable() : true;

        boolean isEnabled = !TextUtils.isEmpty(number)
                && !PhoneNumberUtils.isShortCode(number)
                && isImageSharingMoodTagEnabled
                && isCallingAvailable();

        enrichedAddContactButton.setEnabled(isEnabled);
    }
}
