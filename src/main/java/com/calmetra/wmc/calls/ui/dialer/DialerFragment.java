/*
 * Runs a call dialer that can show as a dialog or as an embedded fragment. Digits typed into the
 * inherited keypad field drive contact search, capability subscriptions and which buttons are
 * enabled. The bottom buttons start IP voice, video, enriched or plain phone calls for the account
 * picked by tab. Tabs and buttons are rebuilt from the loaded accounts and their login managers,
 * and the picked tab is kept in selectedTabAccount across refreshes and saved state. Listeners are
 * added in onResume and removed in onPause, and many callbacks post their work through
 * runWhenReady. onKeypadReady must run first, because the button methods use the views it caches.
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
import com.calmetra.wmc.calls.ui.KeypadFragment;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.components.digits.DigitsEditText;
import com.calmetra.wmc.components.digits.DigitsListener;
import com.calmetra.wmc.components.rolloutbar.CurrentBarId;
import com.calmetra.wmc.components.rolloutbar.RolloutBar;
import com.calmetra.wmc.components.rolloutbar.RolloutBarConnectivityState;
import com.calmetra.wmc.components.rolloutbar.CurrentBarId;
import com.calmetra.wmc.components.rolloutbar.RolloutHelper;
import com.calmetra.wmc.components.rolloutbar.RolloutState;
import com.calmetra.wmc.components.rolloutbar.Status;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.list.ui.ContactsListAdapter;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.registration.RegistrationType;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.UriUtils;
import com.calmetra.wmc.utils.ViewAnimationUtils;

import unnamed.AccountLoginManager;
import unnamed.CallUtils;
import unnamed.ChatRequestListener;
import unnamed.AccountListener;
import unnamed.FeatureFlags;
import unnamed.RegistrationListener;
import unnamed.SessionRegistrationListener;
import unnamed.SimStateListener;
import unnamed.SoftKeyboardUtils;
import unnamed.TextHolder;
import unnamed.OnDoneListener;
import unnamed.ContactNumber;
import unnamed.UiLog;

/**
 * Handles the Calls Dialer user interface
 *
 * @see KeypadFragment
 */
public class DialerFragment extends KeypadFragment implements DigitsListener,
        OnDoneListener, ChatRequestListener, RolloutBarConnectivityState.RolloutStateListener,
        RolloutBar.StatusListener, RolloutBarConnectivityState.RolloutResumeListener,
        RegistrationListener, AccountListener, SessionRegistrationListener, SimStateListener {

    /**
     * Static, so one lock is shared by every DialerFragment instance in the process. It serialises
     * setTabContainerUIComponents, so two refreshes cannot interleave their removeAllTabs and
     * addTab steps.
     */
    static final Object tabLock = new Object();
    /**
     * Search adapter
     */
    ContactsListAdapter searchAdapter;
    /**
     * Floating action button
     */
    View keypadFab;

    /**
     * Looked up lazily by the first tab refresh, which also adds the tab-selected listener, so the
     * listener is registered only once per cached layout.
     */
    CustomTabLayout tabLayout;

    private View addContactButton;
    private FloatingActionButton callButton;
    private ImageView newMessageButton;
    private ImageView addContactEnrichedButton;
    private TextView contactDetailsView;
    /**
     * Last session state seen by onSessionStateChanged. A notification carrying the same state is
     * dropped before any work is done.
     */
    private Session.SessionState sessionState;
    /**
     * Dialer main panel
     */
    View keypadContainer;
    /**
     * Account behind the selected tab, set only by setDialerBottomButtons from a non-empty account
     * id. While it is null, isCallEnabled returns false and both action getters return NONE.
     */
    private Account account;
    /**
     * True while the call button's scale-in animation is still pending. The constructor sets it to
     * true, the first onResume sets it to false, and it is carried through saved instance state so
     * a recreated fragment doesn't animate again.
     */
    private boolean fabAnimationShown;
    /**
     * Caller name related to phone number
     */
    private String contactName;
    /**
     * Selected account tab
     */
    String selectedTabAccount;

    /**
     * Sets the tag used by every UiLog call in this class and leaves the call button animation
     * pending for the first onResume.
     */
    public DialerFragment() {
        super();
        logTag = "CallsDialerFragment";
        this.fabAnimationShown = true;
    }

    /**
     * The intent's extras become the fragment arguments. onResume later reads the username extra
     * from them once. An intent without extras leaves the arguments null, which onResume checks
     * for.
     */
    public static DialerFragment newInstance(Intent data) {
        DialerFragment dialerFragment = new DialerFragment();
        // Set the dialer fragment arguments
        Bundle arguments = data.getExtras();
        dialerFragment.setArguments(arguments);
        return dialerFragment;
    }

    /**
     * Remove all listeners from rollout bar mechanism
     */
    private void stopRolloutBar() {
        // Undoes registerRolloutListeners. It is called from onPause so the singleton connectivity
        // state and any shown bar stop calling back into a paused fragment.
        RolloutBarConnectivityState.getInstance().removeListener(this);

        // Detach from the rollout bar if it is shown
        RolloutBar rolloutBar = RolloutHelper.getRolloutBar(this);
        if (rolloutBar != null) {
            rolloutBar.clearListener();
        }
    }

    /**
     * Unregister to capabilities
     */
    private void unregisterCapabilities() {
        CapabilitiesManager.getDefault().unsubscribe(this);
    }

    /**
     * Updates buttons state
     */
    final void updateButtonsState() {
        // Recomputes enabled states from the typed text. Empty text disables add-contact and
        // delete, and a valid number enables the call button when isCallEnabled holds. For
        // example, "" with primary VIDEO_CALL enables the left button only if calls are enabled.
        // "12" that fails UriUtils.isValidPhoneNumber disables all three call buttons but leaves
        // add-contact and delete enabled, so the user can still edit or save the text.
        if (getView() == null) {
            return;
        }

        boolean isCallEnabled = isCallEnabled();
        ImageView iconDelete = getView().findViewById(R.id.iv_erase_last);
        String phoneNumber = getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            // No text typed
            addContactButton.setEnabled(false);
            callButton.setEnabled(isCallEnabled);
            // With no digits, each action button is enabled only when its action is VIDEO_CALL.
            // ENRICHED_CALL needs a number, so it stays disabled.
            newMessageButton.setEnabled(isCallEnabled && getPrimaryAction() == DialerAction.VIDEO_CALL);
            addContactEnrichedButton.setEnabled(
                    isCallEnabled && getSecondaryAction() == DialerAction.VIDEO_CALL);
            iconDelete.setEnabled(false);
            return;
        }

        addContactButton.setEnabled(true);
        iconDelete.setEnabled(true);
        if (UriUtils.isValidPhoneNumber(phoneNumber)) {
            // Text typed is valid number
            callButton.setEnabled(isCallEnabled);
            switch (getPrimaryAction()) {
                case ADD_CONTACT:
                case VIDEO_CALL:
                    newMessageButton.setEnabled(isCallEnabled);
                    break;

                case ENRICHED_CALL:
                    // An enriched call from the left button is not allowed for short codes, even
                    // when calls are otherwise enabled.
                    newMessageButton.setEnabled(isCallEnabled && !PhoneNumberUtils.isShortCode(phoneNumber));
                    break;

                default:
                    // For any other action the button is hidden rather than disabled. Only
                    // setDialerBottomButtons and updateActionButton set its visibility again.
                    newMessageButton.setVisibility(View.INVISIBLE);
                    break;
            }

            switch (getSecondaryAction()) {
                case ADD_CONTACT:
                case VIDEO_CALL:
                    addContactEnrichedButton.setEnabled(isCallEnabled);
                    break;

                case ENRICHED_CALL:
                    // Handed to updateEnrichedButtonEnabled, which adds the short-code check and,
                    // behind a feature flag, the account-level enriched-call check.
                    updateEnrichedButtonEnabled(phoneNumber);
                    break;

                default:
                    addContactEnrichedButton.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            // For an invalid number, disable the call buttons
            callButton.setEnabled(false);
            newMessageButton.setEnabled(false);
            addContactEnrichedButton.setEnabled(false);
        }
    }

    /**
     * Clears digits and finishes the activity.
     */
    private void clearDigitsAndFinish() {
        // Used after a call has been handed off. Every guard only logs and returns, so on an
        // unusable fragment the digits stay and the dialer stays open.
        if (getActivity() == null || getView() == null || !isAdded()) {
            UiLog.e(logTag, "clearNumberAndFinish | invalid dialer state");
            return;
        }

        if (phoneNumberField == null) {
            UiLog.e(logTag, "clearNumberAndFinish | invalid digits view");
            return;
        }

        // Remove the digits listener before clearing the field
        phoneNumberField.clearDigitsListener();
        // The digits listener was removed just before this, so clearing the text doesn't reach
        // onDigitsChanged. Without that, a closing screen would subscribe to capabilities again
        // and refresh the search.
        phoneNumberField.setText("");

        // close the dialer
        closeDialer();
    }

    /**
     * Decides whether calling is possible for the current account. A null account is false. Type 1
     * follows the primary login manager's readiness. Any other type depends on
     * FeatureFlags.getLoginMode: mode 1 is always true, mode 2 needs subscription mode 1, and any
     * other mode follows the default login manager's readiness.
     */
    private boolean isCallEnabled() {
        if (account == null) {
            return false;
        }

        if (account.getType() == 1) {
            return AccountLoginManager.getPrimaryManager().isReady();
        } else {
            switch (FeatureFlags.getLoginMode()) {
                case 1:
                    return true;

                case 2:
                    return SimCardUtils.getSubscriptionMode() == 1;

                default:
                    return AccountLoginManager.getDefaultManager().isReady();
            }
        }
    }

    /**
     * With an empty field, the first press only loads the last called number, so a second press is
     * needed to call it. A number that PhoneNumberUtils rejects is ignored without any message.
     */
    final void enrichedCallClick() {
        String number = getPhoneNumber();
        if (TextUtils.isEmpty(number)) {
            loadLastCalledNumber();
            return;
        }

        UiLog.debug(logTag, "doEnrichedCallClickAction | start video call for number=" + number);
        if (!PhoneNumberUtils.isValidNumber(number)) {
            return;
        }

        // A null URI means the number could not be turned into a peer for this account, and the
        // user gets a short toast instead.
        URI peer = UriManager.getInstance().createUri(account, number);
        if (peer == null) {
            ToastUtils.showShortToastResId(R.string.call_not_established_simple);
            return;
        }

        // A blocked peer shows the block dialog with DialerRefreshListener and stops here. The
        // digits are kept.
        if (BlackListManager.getInstance().isBlocked(peer)) {
            BlackListUtils.showBlockedContactDialog(peer,
                    new DialerRefreshListener(this));
            return;
        }

        // Numbers that EnrichedCallUtils does not accept fall back to a plain voice call, which
        // needs RECORD_AUDIO first.
        if (!EnrichedCallUtils.isValidCallNumber(peer.getUsername(false))) {
            if (!PermissionUtils.areAllPermissionsGrantedFor(getContext(),
                    Manifest.permission.RECORD_AUDIO)) {
                // Asks for the permission through the fragment with request code 56 and returns
                // without clearing, so the number is still there to retry after the grant.
                PermissionUtils.requestPermissionsForFragment(56,
                        DialerFragment.this, Manifest.permission.RECORD_AUDIO);
                return;
            }
            // When the account warning is shown, no call is started and the digits stay.
            if (CallUtils.AccountUtils.showAccountCallWarning(account.getAccountId(),
                    CallDefinitions.CallType.CALLTYPE_VOICE, peer)) {
                UiLog.debug(logTag, "doEnrichedCallClickAction | account not capable of call");
                return;
            }
            CallsManager.getInstance().startVoiceCall(peer, false, account);
        } else {
            // An accepted enriched number opens the enriched-call activity with the account's
            // voice call type. The fragment itself starts no voice call.
            startActivity(IntentCreator.EnrichedCallIntents.enrichedCall(getActivity(), peer,
                    CallUtils.CallActions.getVoiceCallType(account),
                    3));
        }

        // Reached only after a voice call or the enriched activity has been started, so the digits
        // are cleared and the dialer closes.
        clearDigitsAndFinish();
    }

    /**
     * Both branches end up finishing the host activity. The instanceof test only changes the
     * static type used for the finish call.
     */
    final void closeDialer() {
        if (!isFragmentUsable()) {
            return;
        }

        if (getActivity() instanceof BaseCircularRevealActivity) {
            ((BaseCircularRevealActivity) getActivity()).finish();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Gets the global action that should be displayed on the dialer buttons bottom section.
     */
    private DialerAction getPrimaryAction() {
        // Reads the configured action through AppUtils.getEnumValue, with VIDEO_CALL as the
        // fallback, and then downgrades it to NONE when the account lacks the matching capability.
        // For example, VIDEO_CALL on an account without video support becomes NONE. ADD_CONTACT
        // and CHAT pass through unchanged.
        if (account != null && account.isLoaded()) {
            DialerAction dialerAction = AppUtils.getEnumValue(DialerAction.class, "VIDEO_CALL", DialerAction.VIDEO_CALL);
            switch (dialerAction) {
                case VIDEO_CALL:
                    if (!account.getCapabilitiesHelper().isVideoCallSupported()) {
                        dialerAction = DialerAction.NONE;
                    }
                    break;

                case ENRICHED_CALL:
                    if (!account.getCapabilitiesHelper().isEnrichedCallSupported()) {
                        dialerAction = DialerAction.NONE;
                    }
                    break;
            }
            return dialerAction;
        } else {
            return DialerAction.NONE;
        }
    }

    /**
     * Gets the global action for the enriched call button.
     */
    private DialerAction getSecondaryAction() {
        // Can only return ENRICHED_CALL or NONE. Any other configured value, or an account without
        // enriched-call support, gives NONE.
        if (account != null && account.isLoaded()) {
            DialerAction dialerAction = AppUtils.getEnumValue(DialerAction.class, "ENRICHED_CALL", DialerAction.ENRICHED_CALL);
            if (dialerAction == DialerAction.ENRICHED_CALL &&
                    account.getCapabilitiesHelper().isEnrichedCallSupported()) {
                return DialerAction.ENRICHED_CALL;
            } else {
                return DialerAction.NONE;
            }
        } else {
            return DialerAction.NONE;
        }
    }

    /**
     * Builds an ACTION_UP event at (0,0) whose event time is 100 ms after its down time. onResume
     * feeds it to the digits field.
     */
    private MotionEvent createDummyTouchEvent() {
        return MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
    }

    /**
     * Gets number of configured accounts
     *
     * @return number of valid accounts
     */
    @SuppressLint("SwitchIntDef")
    final int getNumberOfConfiguredAccounts() {
        // Counts loaded accounts whose login manager is configured. Type 1 is counted only when
        // the fallback tab preference is not hidden. For example, a configured type 0 account plus
        // a configured type 1 account with the tab hidden gives 1. setTabContainerUIComponents
        // compares this count with the current tab count.
        int numberOfConfiguredAccounts = 0;
        for (Account account : AccountManager.getInstance().getAccounts()) {
            if (account == null || !account.isLoaded()) {
                continue;
            }

            // Null and unloaded accounts were skipped above. Types other than 0 and 1 are logged
            // and not counted.
            int accountType = account.getType();
            switch (accountType) {
                case 0:
                    if (AccountLoginManager.getDefaultManager().isConfigured()) {
                        numberOfConfiguredAccounts++;
                    }
                    break;

                case 1:
                    if (AccountLoginManager.getPrimaryManager().isConfigured() &&
                            !PreferencesProvider.getExtPreferences().isFallbackTabHidden()) {
                        numberOfConfiguredAccounts++;
                    }
                    break;

                default:
                    UiLog.e(logTag, "getNumberOfConfiguredAccounts | Unknown dialler tab");
                    break;
            }
        }
        return numberOfConfiguredAccounts;
    }

    /**
     * Gets rollout bar type id for the current account
     */
    @CurrentBarId
    private int getRolloutType() {
        // Bar id 4 for a type 0 account and 5 for every other case, including a null account.
        return account != null && account.getType() == 0
                ? 4 : 5;
    }

    /**
     * Loads last call from call history and show it on the digits field.
     */
    private void loadLastCalledNumber() {
        // Group-chat URIs and usernames that are not valid numbers are ignored, and the field is
        // left untouched.
        URI lastCalledUri = CallsManager.getInstance().getLastCalledUri();
        if (lastCalledUri != null && !GroupChatUtils.isGroupChatURI(lastCalledUri)
                && PhoneNumberUtils.isValidNumber(lastCalledUri.getUsernameOriginal())) {
            String lastCalledNumber = lastCalledUri.getUsernameOriginal();
            UiLog.debug(logTag, "loadLastCalledNumber | last history number=" + lastCalledNumber);

            // Clears first so the last number replaces the text rather than being appended to it.
            clearNumber(true);
            setPhoneNumber(lastCalledNumber);
        }
    }

    /**
     * Search most used contacts and show it on the contact list
     */
    final void searchMostUsedContacts() {
        // Without a history API, this only logs and no list is requested. Otherwise the results
        // arrive asynchronously through DialerMostUsedContactsCallback.
        HistoryAPI historyAPI = CoreApiProvider.getHistoryApi();
        if (historyAPI == null) {
            UiLog.e(logTag, "searchMostUsedContacts | Invalid history api");
            return;
        }

        HistoryMostUsedContactsFilter filter = new HistoryMostUsedContactsFilter();
        // Asks for at most 20 contacts, with a valid period of 720 in the filter's units.
        filter.setCount(20);
        filter.setValidPeriod(720);
        historyAPI.searchMostUsedContacts(new DialerMostUsedContactsCallback(this), filter);
    }

    /**
     * Disables the call buttons.
     */
    final void disableCallButtons() {
        // Only the call and left action buttons are disabled here. The enriched and add-contact
        // buttons keep their state.
        newMessageButton.setEnabled(false);
        callButton.setEnabled(false);
    }

    /**
     * Looks the view up again rather than using the cached field, so it also works if
     * onKeypadReady has not assigned that field yet.
     */
    private void hideContactDetails() {
        if (!isFragmentUsable()) {
            return;
        }

        View contactDetailsView = getView().findViewById(R.id.tv_contact_details);
        if (contactDetailsView != null) {
            contactDetailsView.setVisibility(View.GONE);
        }
    }

    private void setupSearchList() {
        if (getView() == null) {
            return;
        }

        // Creates a new adapter on each call. onDestroy casts searchAdapter back to
        // CallsDialerContactsListAdapter to remove it as an address-book listener, so the field
        // must keep this type.
        searchAdapter = new CallsDialerContactsListAdapter(this);
        ListView list = getView().findViewById(R.id.lv_contacts_search);
        list.setAdapter(searchAdapter);
        list.setOnItemClickListener(new DialerItemClickListener(this));
        list.setOnScrollListener(new DialerScrollListener(this));
    }

    /**
     * Updates the account tabs on the UI, keeping the tab selected by the user
     */
    final void setTabContainerUIComponents() {
        // Refreshes the account tabs under tabLock. No configured accounts hides the bar. An
        // unchanged count leaves the tabs as they are. Otherwise every tab is rebuilt, the
        // previous selection is restored, and the bar is shown only with two or more tabs. For
        // example, two configured accounts with the soft login cancelled drop the type 0 tab,
        // leaving one tab, so the bar is hidden.
        if (!isFragmentUsable()) {
            return;
        }

        // The selection is copied at the start so the value restored after the rebuild is the one
        // from before it.
        synchronized (tabLock) {
            // Keep the selected tab to restore it after the refresh
            String userSelectedTab = selectedTabAccount;
            // getView is known to be non-null here because isFragmentUsable was checked above.
            if (tabLayout == null) {
                tabLayout = getView().findViewById(R.id.tablayout);
                tabLayout.addOnTabSelectedListener(new DialerTabSelectedListener(DialerFragment.this));
            }

            // This count and the tab count decide whether a rebuild happens.
            // getTabLayoutForAccount applies extra rules, so the number of tabs built can differ
            // from this count.
            int numberOfConfiguredAccounts = getNumberOfConfiguredAccounts();
            int tabCount = tabLayout.getTabCount();
            UiLog.debug(logTag, "setTabContainerUIComponents" +
                " | mSelectedTabAccount: " + selectedTabAccount +
                " | numberOfConfiguredAccounts: " + numberOfConfiguredAccounts +
                " | tabCount: " + tabCount);

            // There are no accounts, hide the menu.
            if (numberOfConfiguredAccounts == 0) {
                // Returns while still holding no tabs-visible state, leaving the existing tabs in
                // place but hidden.
                tabLayout.setVisibility(View.GONE);
                return;
            }

            // Number of accounts hasn't changed, then return
            if (tabCount == numberOfConfiguredAccounts) {
                // Skips the rebuild so the user's current tab and scroll state are kept.
                return;
            }

            // Rebuild the tabs
            tabLayout.removeAllTabs();
            // getTabLayoutForAccount returns -1 for accounts that get no tab. The returned layout
            // id is used as the tab's layout.
            for (Account account : AccountManager.getInstance().getAccounts()) {
                int tab = getTabLayoutForAccount(account);
                // The default account tab is not shown when the soft login was cancelled
                if (tab != -1 && (!(WmcApplication.getInstance().isSoftLoginCancelled()
                        && account.getType() == 0))) {
                    // The tab is keyed by its layout id and labelled with the account name.
                    tabLayout.addTabWithText(tab, account.getName());
                }
            }

            if (!TextUtils.isEmpty(userSelectedTab)) {
                // selectedTabAccount holds the account id that setDialerBottomButtons passes to
                // getAccountById, and the same string selects the tab here.
                tabLayout.setCurrentTab(userSelectedTab);
            }

            // Hide the tabs when there are less than two
            if (tabLayout.getTabCount() < 2) {
                // A single tab offers no choice, so the bar is hidden just as it is when there are
                // no accounts.
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void registerRolloutListeners() {
        // Whether the bar is shown depends only on the default account's preference, whatever tab
        // is selected.
        if (PreferencesProvider.getDefaultPreferences().isRolloutBarEnabled(AccountManager.getInstance().getDefaultAccount())) {
            RolloutHelper.showRolloutBar(this);
        }

        // The connectivity listener is added whether or not a bar is shown. The bar's own status
        // listener is attached only when a bar exists.
        RolloutBarConnectivityState.getInstance().addListener(this);
        RolloutBar rolloutBar = RolloutHelper.getRolloutBar(this);
        if (rolloutBar != null) {
            rolloutBar.setListener(this);
        }
    }

    private void requestCapabilities() {
        // Subscribes to capabilities for whatever is typed. When createUri returns null, for
        // example for text it cannot map, nothing is subscribed.
        String phoneNumber = getPhoneNumber();
        URI uri = UriManager.getInstance().createUri(this.account, phoneNumber);
        if (uri != null) {
            CapabilitiesManager.getDefault().subscribe(uri, this);
        }
    }

    /**
     * Called when the search adapter finishes loading. The adapter is refreshed and the no-results
     * label is shown exactly when the adapter holds no rows.
     */
    @Override
    public void onDone() {
        searchAdapter.notifyDataSetChanged();
        if (getView() != null) {
            getView().findViewById(R.id.tv_no_search_results).setVisibility(
                    searchAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs once the inherited keypad is ready and caches the views the button methods dereference.
     * The tabs are set up before setDialerBottomButtons, which is then called with the saved
     * selectedTabAccount. An empty or null value only wires the delete button.
     */
    @Override
    protected void onKeypadReady() {
        if (!isFragmentUsable()) {
            return;
        }

        keypadContainer = getView().findViewById(R.id.rl_dialer_keypad_container);
        addContactButton = getView().findViewById(R.id.iv_dialer_button_add_contact);
        callButton = getView().findViewById(R.id.tv_dialer_button_call);
        keypadFab = getView().findViewById(R.id.fab_dialer_keypad);
        newMessageButton = getView().findViewById(R.id.iv_dialer_button_new_message);
        contactDetailsView = getView().findViewById(R.id.tv_contact_details);
        newMessageButton = getView().findViewById(R.id.iv_dialer_button_new_message);
        addContactEnrichedButton = getView().findViewById(R.id.iv_dialer_button_add_contact_enriched);

        setTabContainerUIComponents();
        hideContactDetails();
        setupKeypad(true);
        setupSearchList();
        setDialerBottomButtons(selectedTabAccount);

        // The inherited text watcher is swapped for the digits listener, so changes reach
        // onDigitsChanged instead.
        phoneNumberField.removeTextWatcher();
        phoneNumberField.setDigitsListener(this);
        // Typed or pasted text is capped at 200 characters.
        phoneNumberField.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(200)});

        keypadFab.setOnClickListener(new DialerPanelToggleListener(DialerFragment.this));
    }

    /**
     * Restores the animation flag, the selected tab and the contact name. The saved name is
     * applied only when the details view exists and is empty, so text that is already shown is not
     * overwritten.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState == null) {
            return;
        }

        fabAnimationShown = savedInstanceState.getBoolean("fab_animation_shown",
                true);
        selectedTabAccount = savedInstanceState.getString("selected_tab_tag_key");
        if (contactDetailsView != null && TextUtils.isEmpty(contactDetailsView.getText())) {
            contactName = savedInstanceState.getString("com.galsavik.join.intent.extra.CALLS_DIALER_CONTACT_NAME_SELECTED");
            contactDetailsView.setText(contactName);
        }
    }

    /**
     * Only RESULT_OK results are handled, and request code 43 clears the whole number. Other codes
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UiLog.debug(logTag, "onActivityResult | requestCode=" + requestCode + " | resultCode="
                + resultCode);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 43:
                clearNumber(true);
                break;

            default:
                break;
        }
    }

    /**
     * Cancelling the dialog, for example by touching outside it, finishes the host activity.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        closeDialer();
    }

    /**
     * The shown contact name is read before the superclass handles the change and written back
     * afterwards. Button states are then recomputed for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        String savedContactName = contactDetailsView != null
                ? contactDetailsView.getText().toString() : "";
        super.onConfigurationChanged(newConfig);
        if (contactDetailsView != null) {
            contactDetailsView.setText(savedContactName);
        }
        updateButtonsState();
    }

    /**
     * As a dialog, the window gets no title, a transparent background, FLAG_ALT_FOCUSABLE_IM and
     * cancel-on-outside-touch, which leads to onCancel and closeDialer. Without a dialog,
     * setShowsDialog(false) makes the fragment behave as a normal embedded fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.call_dialer_fragment, container, false);

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Remove the title from dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Sets dialog background as transparent
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Keeps the dialog window from interacting with the input method
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.setCanceledOnTouchOutside(true);

            // Back key presses in dialog mode are routed to DialerBackKeyListener.
            dialog.setOnKeyListener(new DialerBackKeyListener(DialerFragment.this));
        } else {
            // Could not find a dialog, this is not a dialog
            super.setShowsDialog(false);
        }
        return rootView;
    }

    /**
     * Removes the adapter that setupSearchList created from the contact manager's address-book
     * listeners before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        ContactManager.getInstance().removeAddressBookListener((CallsDialerContactsListAdapter) searchAdapter);
        super.onDestroy();
    }

    /**
     * The digits listener is removed before the views go away, so teardown text changes don't
     * reach onDigitsChanged.
     */
    @Override
    public void onDestroyView() {
        phoneNumberField.clearDigitsListener();
        super.onDestroyView();
    }

    /**
     * Dismissing the dialog also finishes the host activity, as cancelling does.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        closeDialer();
    }

    /**
     * Mirrors onResume. It removes the account, session and SIM listeners from both login
     * managers, the call and registration listeners, the capability subscription and the rollout
     * listeners.
     */
    @Override
    public void onPause() {
        super.onPause();
        AccountManager.getInstance().removeAccountListener(this);
        AccountLoginManager.getDefaultManager().removeSessionListener((SessionRegistrationListener) this);
        AccountLoginManager.getDefaultManager().removeSimStateListener((SimStateListener) this);
        AccountLoginManager.getPrimaryManager().removeSimStateListener((SimStateListener) this);
        AccountLoginManager.getPrimaryManager().removeSessionListener((SessionRegistrationListener) this);

        CallsManager.getInstance().removeListener(this);

        unregisterCapabilities();
        RegistrationServicesManager.getInstance().removeListener(this);

        stopRolloutBar();
    }

    /**
     * Registers the listeners that onPause removes, then refreshes the tabs and buttons, rollout
     * state and capabilities. It hides the keyboard, consumes a username passed in the arguments,
     * and either plays the call button animation once or shows the button and loads the most-used
     * contacts.
     */
    @Override
    public void onResume() {
        super.onResume();

        AccountManager.getInstance().addAccountListener(this);
        AccountLoginManager.getDefaultManager().addSessionListener((SessionRegistrationListener) this);
        AccountLoginManager.getDefaultManager().addSimStateListener((SimStateListener) this);
        AccountLoginManager.getPrimaryManager().addSimStateListener((SimStateListener) this);
        AccountLoginManager.getPrimaryManager().addSessionListener((SessionRegistrationListener) this);
        // The tabs and buttons are refreshed on every resume because accounts or login state may
        // have changed while paused.
        setTabContainerUIComponents();
        updateButtonsState();

        registerRolloutListeners();

        // Track rollout bar state
        RolloutBarConnectivityState.getInstance().resume(this);

        // The rollout connectivity state is resumed before the registration and call listeners are
        // added.
        RegistrationServicesManager.getInstance().addListener(this);

        CallsManager.getInstance().addListener(this);

        requestCapabilities();

        // The keyboard is hidden only when the fragment is attached and has a view. Otherwise it
        // only logs.
        if (getActivity() != null && getView() != null && isAdded()) {
            SoftKeyboardUtils.hideKeyboardFor(getView());
        } else {
            UiLog.e(logTag, "onResume | invalid activity or view, impossible to hide keyboard");
        }

        if (phoneNumberField != null) {
            // Text editing by the system editor is turned off for the digits field, and the keypad
            // supplies the input instead.
            phoneNumberField.disableTextEditor();

            // Restore the selection after the synthetic touch event
            int end = phoneNumberField.getSelectionEnd();
            // The selection is read before the synthetic touch and set back afterwards, so the
            // cursor stays where it was.
            int start = phoneNumberField.getSelectionStart();
            phoneNumberField.onTouchEvent(createDummyTouchEvent());
            phoneNumberField.setSelection(start, end);

            // Use the number given in the arguments
            if (getArguments() != null &&
                    getArguments().getString("com.galsavik.join.intent.extra.USERNAME") != null) {
                // A username from the arguments fills the field.
                setPhoneNumber(getArguments().getString("com.galsavik.join.intent.extra.USERNAME"));
                // The extra is removed after use, so later resumes don't overwrite what the user
                // has typed since.
                getArguments().remove("com.galsavik.join.intent.extra.USERNAME");
            }
        }

        // Animate the call button only once
        if (fabAnimationShown) {
            // Cleared before the animation starts, so only the first resume after creation
            // animates. On that path, the most-used search is not started here.
            fabAnimationShown = false;
            ViewAnimationUtils.scaleInWithListener(callButton, new DialerViewClickListener(DialerFragment.this));
        } else {
            // On later resumes the button is shown at once and the most-used contacts are
            // requested directly.
            callButton.setVisibility(View.VISIBLE);
            searchMostUsedContacts();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the values that onActivityCreated restores, under the same keys.
        outState.putBoolean("fab_animation_shown", fabAnimationShown);
        outState.putString("selected_tab_tag_key", selectedTabAccount);
        // The contact name is saved only when the details view shows text, so an empty view leaves
        // that key absent.
        if (contactDetailsView != null && !TextUtils.isEmpty(contactDetailsView.getText())) {
            outState.putString("com.galsavik.join.intent.extra.CALLS_DIALER_CONTACT_NAME_SELECTED", contactDetailsView.getText().toString());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps digits, '+', '*' and '#' in their original order and drops everything else. For
     * example, "+1 (555) 12-34#x" becomes "+15551234#", and an empty input gives an empty string.
     */
    String filterDialedNumber(final String num) {
        // Keep only digits, the * and # key and + sign from the input number
        char[] chars = num.toCharArray();
        StringBuilder digitsAndPlusOnly = new StringBuilder(chars.length);
        for (char c : chars) {

            if ((c >= '0' && c <= '9') || c == '+' || c == '*' || c == '#') {
                digitsAndPlusOnly.append(c);
            }
        }
        return digitsAndPlusOnly.toString();
    }

    /**
     * Configures UI for bottom buttons.
     *
     * @param accountName the name of the account whose buttons to update or empty to only
     *                    set the delete button listeners.
     */
    void setDialerBottomButtons(String accountName) {
        // The delete button's click and long-click listeners are always set. An empty account name
        // stops there. Otherwise the account and selected tab are updated and the action buttons
        // are configured. The call button is then set up by account type and login mode.
        if (!isFragmentUsable()) {
            return;
        }
        UiLog.debug(logTag, "setDialerBottomButtonsUiComponents | accountName: " + accountName);

        View deleteBtn = getView().findViewById(R.id.iv_erase_last);
        deleteBtn.setOnClickListener(new DialerDeleteListener(DialerFragment.this));
        deleteBtn.setOnLongClickListener(new DialerLongClickListener(DialerFragment.this));

        if (TextUtils.isEmpty(accountName)) {
            return;
        }
        // Both the account and the selected tab id change together here, and every later action
        // and isCallEnabled check uses this account.
        account = AccountManager.getInstance().getAccountById(accountName);
        selectedTabAccount = accountName;

        // Left and right actions are computed once, after the account switch, so both reflect the
        // new account's capabilities.
        DialerAction leftAction = getPrimaryAction();
        DialerAction rightAction = getSecondaryAction();
        UiLog.debug(logTag, "setDialerBottomButtonsUiComponents" +
                " | leftAction=" + leftAction +
                " rightAction=" + rightAction);

        // The left button always goes through updateActionButton, which can hide it. The right one
        // is shown only for an action other than NONE.
        updateActionButton(newMessageButton, leftAction);

        if (rightAction != DialerAction.NONE) {
            addContactEnrichedButton.setVisibility(View.VISIBLE);
            updateActionButton(addContactEnrichedButton, rightAction);
        } else {
            addContactEnrichedButton.setVisibility(View.INVISIBLE);
        }

        // Only one add-contact entry point is shown. If either action already is ADD_CONTACT, the
        // separate button is hidden.
        if (leftAction == DialerAction.ADD_CONTACT || rightAction == DialerAction.ADD_CONTACT) {
            // An action button is already an add to contacts button, hide
            UiLog.debug(logTag, "setDialerBottomButtonsUiComponents | add contact button is" +
                    " unavailable, hiding button");
            addContactButton.setVisibility(View.GONE);
        } else {
            addContactButton.setVisibility(View.VISIBLE);
            addContactButton.setOnClickListener(new DialerAddContactListener(DialerFragment.this));
        }

        // Type 0 branches on FeatureFlags.getLoginMode and subscription mode, and type 1 uses the
        // home-call icon. Unknown types only log, leaving the call button as it was.
        int accountType = account.getType();
        boolean isCallEnabled = isCallEnabled();
        switch (accountType) {
            case 0:
                int loginMode = FeatureFlags.getLoginMode();
                int subscriptionMode = SimCardUtils.getSubscriptionMode();
                switch (loginMode) {
                    // Login mode 0 uses the default call icon and follows isCallEnabled. It shows
                    // the action buttons again for non-NONE actions, in case an earlier
                    // configuration hid them.
                    case 0:
                        callButton.setImageResource(ThemeAttributes.INSTANCE.getResourceId(
                                R.attr.imageViewCallsDialerButtonCallDrawable));
                        if (isCallEnabled) {
                            callButton.setEnabled(true);
                            callButton.setOnClickListener(new DialerDefaultCallListener(DialerFragment.this));
                        } else {
                            // Call is not available
                            callButton.setEnabled(false);
                            callButton.setOnClickListener(null);
                        }
                        if (rightAction != DialerAction.NONE) {
                            addContactEnrichedButton.setVisibility(View.VISIBLE);
                        }
                        if (leftAction != DialerAction.NONE) {
                            newMessageButton.setVisibility(View.VISIBLE);
                        }
                        break;

                    // Login mode 1 always enables the call button. Subscription mode 1 uses the
                    // enriched-call icon with DialerCallListener and shows the left button. Any
                    // other mode uses the video icon with DialerResetListener and hides both
                    // action buttons.
                    case 1:
                        int iconAttr = R.attr.imageViewCallsDialerButtonEnrichedCallDrawable;
                        if (subscriptionMode == 1) {
                            callButton.setEnabled(true);
                            callButton.setOnClickListener(new DialerCallListener(DialerFragment.this));
                            newMessageButton.setVisibility(View.VISIBLE);
                            addContactEnrichedButton.setVisibility(View.INVISIBLE);
                        } else {
                            iconAttr = R.attr.imageViewCallsDialerButtonCallVideoDrawable;
                            callButton.setEnabled(true);
                            callButton.setOnClickListener(new DialerResetListener(DialerFragment.this));
                            newMessageButton.setVisibility(View.INVISIBLE);
                            addContactEnrichedButton.setVisibility(View.INVISIBLE);
                        }
                        // The themed drawable is tinted white with SRC_IN before it is set. If the
                        // drawable is null, the button keeps its previous image.
                        Drawable drawable = CompatibilityUtils.getDrawableCompat(
                                ThemeAttributes.INSTANCE.getResourceId(iconAttr)
                        );
                        if (drawable != null) {
                            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            callButton.setImageDrawable(drawable);
                        }
                        break;

                    // Login mode 2 always enables the call button and hides both action buttons.
                    // Subscription mode 1 uses a tinted enriched-call icon with
                    // DialerDialListener. Otherwise a fixed drawable with
                    // DialerKeypadResetListener is used. drawable shares the switch block's scope
                    // with case 1, so it is only assigned here.
                    case 2:
                        if (subscriptionMode == 1) {
                            drawable = CompatibilityUtils.getDrawableCompat(
                                    ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewCallsDialerButtonEnrichedCallDrawable)
                            );
                            if (drawable != null) {
                                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                callButton.setImageDrawable(drawable);
                            }
                            callButton.setEnabled(true);
                            callButton.setOnClickListener(new DialerDialListener(DialerFragment.this));
                        } else {
                            callButton.setImageResource(R.drawable.joyn_wit_white_fab_call);
                            callButton.setEnabled(true);
                            callButton.setOnClickListener(new DialerKeypadResetListener(DialerFragment.this));
                        }
                        newMessageButton.setVisibility(View.INVISIBLE);
                        addContactEnrichedButton.setVisibility(View.INVISIBLE);
                        break;
                }
                break;

            // Type 1 uses the home-call icon and follows isCallEnabled. The right button is hidden
            // and the left one is shown.
            case 1:
                callButton.setImageResource(ThemeAttributes.INSTANCE.getResourceId(
                        R.attr.imageViewCallsDialerButtonHomeCallDrawable));
                if (isCallEnabled) {
                    callButton.setEnabled(true);
                    callButton.setOnClickListener(new DialerKeypadCloseListener(DialerFragment.this));
                } else {
                    // Call is not available
                    callButton.setEnabled(false);
                    callButton.setOnClickListener(null);
                }
                addContactEnrichedButton.setVisibility(View.INVISIBLE);
                newMessageButton.setVisibility(View.VISIBLE);
                break;

            default:
                UiLog.e(logTag, "setDialerBottomButtonsUiComponents | Invalid account type: " + accountType);
                break;
        }
    }

    /**
     * An empty field loads the last called number instead. When the account supports IP calls, the
     * peer is checked, the call goes to the enriched-call activity or a voice call, and the digits
     * are kept. Otherwise the number goes to the intent from IntentCreator.CallIntents.callNumber
     * and the dialer closes.
     */
    void doCallClickAction(boolean enrichedCallButtonClicked) {
        String phoneNumber = getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            loadLastCalledNumber();
            return;
        }

        // Capability comes from the account itself, not from the typed number.
        if (account.getCapabilitiesHelper().isIpCallSupported()) {
            URI peer = UriManager.getInstance().createUri(account, phoneNumber);
            if (peer == null) {
                ToastUtils.showShortToastResId(R.string.call_not_established_simple);
                updateButtonsState();
                return;
            }

            // A blocked peer shows the dialog with DialerStateListener, which keeps whether the
            // enriched button was pressed. Buttons are then refreshed.
            if (BlackListManager.getInstance().isBlocked(peer)) {
                BlackListUtils.showBlockedContactDialog(peer,
                        new DialerStateListener(this, enrichedCallButtonClicked));
                updateButtonsState();
                return;
            }

            // The enriched-call activity is used only when the enriched button was pressed and the
            // username is a valid enriched-call number. Everything else becomes a voice call.
            if (enrichedCallButtonClicked && EnrichedCallUtils.isValidCallNumber(peer.getUsername(false))) {
                startActivity(IntentCreator.EnrichedCallIntents.enrichedCall(getActivity(), peer,
                        CallUtils.CallActions.getVoiceCallType(account), 0));
            } else {
                // Voice calls need RECORD_AUDIO. The request uses code 56 through the fragment and
                // returns, leaving the number for a retry.
                if (!PermissionUtils.areAllPermissionsGrantedFor(getContext(),
                        Manifest.permission.RECORD_AUDIO)) {
                    PermissionUtils.requestPermissionsForFragment(56,
                            DialerFragment.this, Manifest.permission.RECORD_AUDIO);
                    return;
                }
                if (CallUtils.AccountUtils.showAccountCallWarning(account.getAccountId(),
                        CallDefinitions.CallType.CALLTYPE_VOICE, peer)) {
                    UiLog.debug(logTag, "doCallClickAction | account not capable of call");
                    return;
                }
                CallsManager.getInstance().startVoiceCall(peer, false, account);
            }
        } else {
            // The non-IP path asks for CALL_PHONE through the activity rather than the fragment,
            // also with code 56.
            if (!PermissionUtils.areAllPermissionsGrantedFor(getActivity(),
                    Manifest.permission.CALL_PHONE)) {
                PermissionUtils.requestPermissions(56,
                        getActivity(), Manifest.permission.CALL_PHONE);
                return;
            }

            // Android call (CS)
            startActivity(IntentCreator.CallIntents.callNumber(phoneNumber));
            // Only this non-IP path clears and closes here. The IP branch leaves the digits and
            // the dialer as they are.
            clearDigitsAndFinish();
        }
    }

    /**
     * This method is invoked when a video call is to be initiated.
     */
    private void doVideoCallClickAction(boolean enrichedCallButtonClicked) {
        // Follows the same empty, invalid, null-peer and blocked checks as the voice path, but
        // first requires video or video-fallback support on the account. Blocked peers use
        // DialerAccountListener. Starting the call leaves the digits in place.
        String phoneNumber = getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            loadLastCalledNumber();
            return;
        }

        UiLog.debug(logTag, "doVideoCallClickAction | start video call for number=" + phoneNumber);
        if (!PhoneNumberUtils.isValidNumber(phoneNumber)) {
            return;
        }

        // Check if account is capable
        if (!account.getCapabilitiesHelper().isVideoCallSupported()
                && !account.getCapabilitiesHelper().isVideoFallbackSupported()) {
            ToastUtils.showShortToastResId(R.string.call_not_established_simple);
            return;
        }

        URI peer = UriManager.getInstance().createUri(account, phoneNumber);
        if (peer == null) {
            ToastUtils.showShortToastResId(R.string.call_not_established_simple);
            updateButtonsState();
            return;
        }

        // For a blocked peer the button states are not refreshed, unlike the null-peer case just
        // above.
        if (BlackListManager.getInstance().isBlocked(peer)) {
            BlackListUtils.showBlockedContactDialog(peer,
                    new DialerAccountListener(this, enrichedCallButtonClicked));
            return;
        }

        if (enrichedCallButtonClicked && EnrichedCallUtils.isValidCallNumber(peer.getUsername(false))) {
            startActivity(IntentCreator.EnrichedCallIntents.enrichedCall(getActivity(), peer,
                    CallUtils.CallActions.getVideoCallType(account),
                    0));
        } else {
            // The camera permission is needed for the fallback account or when HVoLTE is off
            if ((account.getType() == 1 || !FeatureFlags.isHVoLTEEnabled())
                    && !PermissionUtils.areAllPermissionsGrantedFor(getActivity(),
                    Manifest.permission.CAMERA)) {
                // CAMERA is required for a type 1 account, or for any account when isHVoLTEEnabled
                // is false. For example, a type 0 account with the flag on skips this check. When
                // it is required, CAMERA and RECORD_AUDIO are asked for together.
                PermissionUtils.requestPermissions(56,
                        getActivity(),
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                return;
            }
            // RECORD_AUDIO is checked on every non-enriched video path, including when the camera
            // check was skipped.
            if (!PermissionUtils.areAllPermissionsGrantedFor(getActivity(),
                    Manifest.permission.RECORD_AUDIO)) {
                PermissionUtils.requestPermissions(56,
                        getActivity(),
                        Manifest.permission.RECORD_AUDIO);
                return;
            }

            if (CallUtils.AccountUtils.showAccountCallWarning(account.getAccountId(),
                    CallDefinitions.CallType.CALLTYPE_VIDEO, peer)) {
                UiLog.debug(logTag, "doVideoCallClickAction | account not capable of call");
                return;
            }

            // Reached only after the account warning check returned false.
            CallsManager.getInstance().startVideoCall(peer, false, account);
        }
    }

    /**
     * Any registration change re-resumes the rollout connectivity state so the bar reflects the
     * new registration. Nothing is done once the fragment is unusable.
     */
    @Override
    public void onRegistrationState(@RegistrationType int type) {
        if (!isFragmentUsable()) {
            return;
        }

        RolloutBarConnectivityState.getInstance().resume(this);
    }

    /**
     * Account list changes are posted through runWhenReady as a DialerReloadTask, which is told
     * whether any account was added.
     */
    public void onAccountsRefreshed(boolean anyAccountAdded) {
        runWhenReady(new DialerReloadTask(this, this, anyAccountAdded));
    }

    /**
     * Drops the subscription for the previous digits before subscribing for the new ones. The
     * buttons and the contact search are then refreshed with the raw text, which
     * updateSearchResult filters.
     */
    @Override
    public void onDigitsChanged(String number) {
        unregisterCapabilities();
        requestCapabilities();

        updateButtonsState();
        updateSearchResult(number);
    }

    /**
     * The rollout bar is updated with the current account's bar id and the search list. The keypad
     * container is passed only outside portrait orientation, and null is passed in portrait.
     */
    @Override
    public void onRolloutStateChanged(@RolloutState int state) {
        if (!isFragmentUsable()) {
            return;
        }

        RolloutHelper.updateRolloutBar(getRolloutType(), state, this, getView().findViewById(R.id.lv_contacts_search),
                !DeviceUtils.isPortrait() ? keypadContainer : null);
    }

    /**
     * DTMF tones are sent through CallsManager with a null first argument.
     */
    @Override
    protected void sendDtmfDigits(String code) {
        CallsManager.getInstance().sendDtmf(null, code);
    }

    /**
     * A shown bar with an empty queue needs nothing. With queued items, or when no bar is found,
     * the connectivity state is resumed to refresh it.
     */
    @Override
    public void onStatusChanged(@CurrentBarId int currentBarId, @Status int status) {
        if (!isFragmentUsable()) {
            return;
        }

        RolloutBar rolloutBar = RolloutHelper.getRolloutBar(this);
        if (rolloutBar != null && rolloutBar.getQueueSize() == 0) {
            return;
        }

        RolloutBarConnectivityState.getInstance().resume(this);
    }

    /**
     * ADD_CONTACT sets only the icon and listener and leaves the enabled state and visibility
     * alone. VIDEO_CALL picks its icon by account, follows isCallEnabled and uses
     * DialerClearListener. ENRICHED_CALL is hidden when isHVoLTEEnabled is true and shown
     * otherwise. CHAT and NONE hide the button.
     */
    private void updateActionButton(ImageView view, DialerAction action) {
        boolean isCallEnabled = isCallEnabled();
        switch (action) {
            case ADD_CONTACT:
                view.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewCallsDialerButtonAddContact));
                view.setOnClickListener(new DialerContactButtonListener(DialerFragment.this));
                break;

            // A null account or any type other than 1 gets the video icon. Type 1 gets the
            // home-phone video icon.
            case VIDEO_CALL:
                if (account == null) {
                    view.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewCallsDialerButtonCallVideoDrawable));
                } else if (account.getType() != 1) {
                    // Not a fallback account
                    view.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewCallsDialerButtonCallVideoDrawable));
                } else {
                    // Fallback account
                    view.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewCallsDialerButtonCallVideoHomePhoneDrawable));
                }
                view.setEnabled(isCallEnabled);
                view.setOnClickListener(new DialerClearListener(DialerFragment.this));
                break;

            case ENRICHED_CALL:
                // With the flag on, the button is hidden and keeps whatever listener it had
                // before.
                if (FeatureFlags.isHVoLTEEnabled()) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewCallsDialerButtonEnrichedCallDrawable));
                    view.setOnClickListener(new DialerAltCallListener(DialerFragment.this));
                }
                break;

            default:
                view.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Returns the tab layout id for an account, or -1 when it gets no tab. It reads
     * AccountLoginManager.getLoginMode, whereas isCallEnabled and setDialerBottomButtons read
     * FeatureFlags.getLoginMode.
     */
    @SuppressLint("SwitchIntDef")
    int getTabLayoutForAccount(Account account) {
        int tabId = -1;
        if (account == null || !account.isLoaded()) {
            return tabId;
        }

        int accountType = account.getType();
        switch (accountType) {
            case 0:
                if (AccountLoginManager.getDefaultManager().isConfigured()) {
                    // A nonzero login mode decides by the account's commercial login mode. 0 gives
                    // no tab, and 1 gives no tab when the flag is on but the device isn't listed.
                    // 3 and 4 always get a tab, and other values are logged and get none.
                    if (AccountLoginManager.getLoginMode() != 0) {
                        int usedEndpoint = account.getPreferences().getCommercialLoginMode();
                        switch (usedEndpoint) {
                            case 0:
                                return tabId;

                            case 1:
                                boolean isHVoLTEFeatureEnabled = FeatureFlags.isHVoLTEEnabled();
                                boolean isHVoLTESupportedByDevice = DeviceSupportManager.getInstance().isVolteListed();
                                if (isHVoLTEFeatureEnabled && !isHVoLTESupportedByDevice) {
                                    return tabId;
                                }
                                break;

                            case 3:
                            case 4:
                                break;

                            default:
                                UiLog.e(logTag, "getTabLayoutForAccount | invalid loginType=" + usedEndpoint);
                                return tabId;
                        }
                    }
                    tabId = R.layout.dialler_tab_jio;
                }
                break;

            // Type 1 gets a tab under the same rule that getNumberOfConfiguredAccounts uses to
            // count it.
            case 1:
                if (AccountLoginManager.getPrimaryManager().isConfigured() &&
                        !PreferencesProvider.getExtPreferences().isFallbackTabHidden()) {
                    tabId = R.layout.dialler_tab_ext;
                }
                break;

            default:
                UiLog.e(logTag, "getTabLayoutForAccount | Unknown dialler tab");
                break;
        }
        return tabId;
    }

    /**
     * Sets the given contact information on search field
     *
     * @param name   the contact name
     * @param number the contact number
     */
    void setContact(String name, ContactNumber number) {
        UiLog.debug(logTag, "setContact | displayName=" + name + " number=" + number);
        // clear the previous phone number
        if (phoneNumberField.length() != 0) {
            phoneNumberField.setText("");
        }

        // Stored before the number is set. The name field is saved state for the chosen contact,
        // but this method does not write it to the details view.
        contactName = name;
        setPhoneNumber(number.getValue());

        String digits = PhoneNumberUtils.normalizeNumber(number.getValue());
        updateSearchResult(digits);
    }

    /**
     * Updates the enriched call button as enable or disable depending on feature flag and number
     *
     * @param phoneNumber to be verified and allow the button to be enabled or not
     */
    private void updateEnrichedButtonEnabled(String phoneNumber) {
        // Returns early when onKeypadReady has not cached the button yet.
        if (addContactEnrichedButton == null) {
            return;
        }

        // Enabled by default. Only when the account-check flag is on does the account manager's
        // enriched-call availability count.
        boolean isEnrichedCallFeatureEnabled = true;
        if (FeatureFlags.isEnrichedCallAccountCheckEnabled()) {
            isEnrichedCallFeatureEnabled = AccountManager.getInstance().isEnrichedCallAvailable();
        }

        // All four conditions must hold. For example, a short code is refused even when calls are
        // enabled and the feature is available.
        boolean isCallEnabled = !TextUtils.isEmpty(phoneNumber)
                && !PhoneNumberUtils.isShortCode(phoneNumber)
                && isEnrichedCallFeatureEnabled
                && isCallEnabled();
        addContactEnrichedButton.setEnabled(isCallEnabled);
    }

    /**
     * The search criteria are the typed text after filterDialedNumber, wrapped in a TextHolder
     * with false. This fragment also receives contact clicks from the adapter.
     */
    void updateSearchResult(String digits) {
        UiLog.debug(logTag, "updateSearchResult | criteria=" + digits);

        searchAdapter.setSelectionListener(new TextHolder(filterDialedNumber(digits), false));
        searchAdapter.setContactClickListener(DialerFragment.this);
    }

    /**
     * Rollout resume callback, a separate overload from the lifecycle onResume. It updates the bar
     * with whether any account is available, placing it like onRolloutStateChanged does.
     */
    @Override
    public void onResume(@RolloutState int state, boolean anyAvailableAccount) {
        if (!isFragmentUsable()) {
            return;
        }

        RolloutHelper.updateRolloutBarWithAccounts(getRolloutType(), state, anyAvailableAccount, this,
                getView().findViewById(R.id.lv_contacts_search),
                !DeviceUtils.isPortrait() ? keypadContainer : null);
    }

    /**
     * A capability result for a subscribed peer posts a DialerUpdateViewTask through runWhenReady,
     * so views are touched only when the fragment is ready.
     */
    @Override
    public void onUri(URI peer) {
        UiLog.debug(logTag, "onCapabilitiesUpdate | peer=" + peer);
        runWhenReady(new DialerUpdateViewTask(this, this));
    }

    /**
     * Repeated states are dropped whatever account sends them. For example, REGISTERED from the
     * default manager followed by REGISTERED from the primary manager handles only the first. A
     * change for the shown account's type posts a DialerSelectTask. REGISTERED, IDLE and PENDING
     * post a DialerHistoryTask when the secondary action is ENRICHED_CALL.
     */
    @Override
    public void onSessionStateChanged(Account account, Session.SessionState sessionState,
                                      Session.SessionRegistrationError registerError, int restartTimerValue,
                                      int registerState) {
        if (this.sessionState == sessionState) {
            return;
        }
        // Reached only for a changed state. When no account is selected yet, no select task is
        // posted.
        if (this.account != null && account.getType() == this.account.getType()) {
            runWhenReady(new DialerSelectTask(this, this));
        }

        // Stored before the switch, so the next call compares against this state even if no task
        // was posted.
        this.sessionState = sessionState;
        switch (this.sessionState) {
            case REG_STATE_REGISTERED:
            case REG_STATE_IDLE:
            case REG_STATE_PENDING:
                if (getSecondaryAction() != DialerAction.ENRICHED_CALL) {
                    break;
                }
                runWhenReady(new DialerHistoryTask(this, this));
                break;

            case REG_STATE_REGISTERING:
                break;

            default:
                UiLog.e(logTag, "onSessionChanged | invalid session state=" + sessionState);
                break;
        }
    }

    /**
     * Every SIM state change from either login manager posts a DialerTabTask for the affected
     * account.
     */
    @Override
    @SuppressLint("SwitchIntDef")
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account account) {
        UiLog.debug(logTag, "onStateChanged | state: " + state + " | reason: " + reason + " | "
                + "account: " + DebugStrings.accountToString(account));
        // Run a refresh in the UI thread.
        runWhenReady(new DialerTabTask(this, this, account));
    }

    /**
     * Account changes are posted as a DialerMenuTask through runWhenReady rather than updating
     * views here.
     */
    @Override
    public void onAccountChanged(Account account) {
        runWhenReady(new DialerMenuTask(this, this));
    }

    /**
     * Clears the number from the text field
     *
     * @param clearAll if true, the text is cleared otherwise the text before the selection start is cleared
     */
    void clearNumber(boolean clearAll) {
        if (!isFragmentUsable()) {
            UiLog.e(logTag, "clearNumber | invalid dialer state");
            return;
        }

        if (phoneNumberField == null) {
            UiLog.e(logTag, "clearNumber | invalid digits view");
            return;
        }

        if (clearAll) {
            phoneNumberField.setText("");
        } else {
            phoneNumberField.setText(phoneNumberField.getText()
                    .subSequence(phoneNumberField.getSelectionStart(),
                            phoneNumberField.getText().length()));
        }
    }

    /**
     * Actions the bottom buttons can take. The getters pick them by name through
     * AppUtils.getEnumValue. CHAT has no handling of its own, so updateActionButton hides a button
     * given CHAT, as it does for NONE.
     */
    enum DialerAction {
        ADD_CONTACT,
        CHAT,
        VIDEO_CALL,
        ENRICHED_CALL,
        NONE
    }


}
