/*
 * Shows one filtered page of contacts in a RecyclerView with a fast scroller, an empty-state panel
 * and two polling progress indicators, and acts as the view for the parent pager fragment's
 * presenter. onActivityCreated reads the list filter from the arguments and wires the views.
 * onResume builds or reuses the adapter and registers scroll, layout, capability and chatbot
 * listeners, which onPause removes. Contact and capability callbacks either set pendingUpdate
 * while deferUpdates is on, or queue task objects through runWhenReady. Selection questions are
 * passed to the pager fragment, and noContactsState and pollingRemaining are the state shared
 * between the empty-state and progress code.
 */
package com.calmetra.wmc.contacts.list.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.CapabilitiesViewModel;
import com.calmetra.wmc.capabilities.PoolingViewModel;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsManagerImpl;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.recyclerview.fastscroll.FastScrollSectionIndicatorView;
import com.calmetra.wmc.components.recyclerview.fastscroll.FastScrollVerticalView;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.social.SocialInviteUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AccountLoginManager;
import unnamed.CapabilitiesUpdateListener;
import unnamed.Contact;
import unnamed.ContactListContact;
import unnamed.ContactNumber;
import unnamed.DialogManager;
import unnamed.EmailAddress;
import unnamed.IntHolder;
import unnamed.KeyedItem;
import unnamed.ListItemConfig;
import unnamed.MediaTypeChecks;
import unnamed.OnDoneListener;
import unnamed.ProvisioningController;
import unnamed.SearchFilter;
import unnamed.SessionRegistrationListener;
import unnamed.TextHolder;
import unnamed.UiCallback;
import unnamed.UiLog;

/**
 * One instance receives view clicks, pull-to-refresh, capability list updates, session state
 * changes and chatbot enabled-state changes; the capability and chatbot registrations are added in
 * onResume and removed in onPause.
 */
public class ContactsListFragment extends BaseFragment implements View.OnClickListener, ContactsListView, SwipeRefreshLayout.OnRefreshListener, CapabilitiesUpdateListener, SessionRegistrationListener, ChatbotsManagerImpl.EnabledStateListener {

    /**
     * Null until the first refreshAdapter in onResume, so most methods return early or do nothing
     * while it is null; replaced by a new instance when the display size changes.
     */
    ContactsRecyclerAdapter adapter;
    /**
     * Built in setupViews, added to the list in onResume and removed in onPause, so it is only
     * active while the fragment is resumed.
     */
    private View.OnLayoutChangeListener layoutChangeListener;
    ListRecyclerView contactsList;

    FastScrollVerticalView fastScroller;
    /* Last known display width. */
    private int lastDisplayWidth = PreferencesProvider.getInstance().getDisplayWidth();
    /* Last known display height. */
    private int lastDisplayHeight = PreferencesProvider.getInstance().getDisplayHeight();
    /**
     * Created only when listFilter is 1, so it stays null for every other page.
     */
    private PoolingViewModel joynViewModel;
    private CapabilitiesViewModel capabilitiesViewModel;
    // list filter
    private int listFilter;

    // do not show no contact items by default
    private int noContactsState = 0;
    /**
     * Gate for onPollingProgress: reset to false in onActivityCreated and set true when
     * refreshAdapter reuses an existing adapter.
     */
    boolean isLoadDataFinished = false;
    /**
     * -1 means no polling in progress; the two progress handlers overwrite it, and
     * computeListState treats a value above zero as polling still running.
     */
    long pollingRemaining = -1;
    /**
     * Once true, handleTopProgressUpdate skips its fade-out branch; refreshAdapter sets it true
     * when the adapter has no favorites, so there is nothing to fade.
     */
    boolean centerProgressShown = false;
    /**
     * Makes the list hiding and the grow animation in handleCenterProgressUpdate happen once per
     * fragment instance.
     */
    private boolean centerProgressStarted = false;
    /**
     * Filled from the theme's show_center_polling attribute in onActivityCreated.
     */
    boolean showCenterPolling = false;
    /**
     * The same instance is added to the fast scroller and to the list, which lets onPause remove
     * exactly the listener onResume added.
     */
    private RecyclerView.OnScrollListener scrollListener = new ContactsScrollListener(this);
    OnDoneListener contactsListener = new ContactsLoadListener(this);
    /**
     * While deferUpdates is true, the update entry points only set pendingUpdate instead of
     * running or queuing refresh work.
     */
    boolean deferUpdates = false;
    boolean pendingUpdate = false;

    /**
     * logTag is used as the tag for every UiLog call in this class.
     */
    public ContactsListFragment() {
        this.logTag = "ContactsListFragment";
    }

    /**
     * Gives the Continue item of the SMS cost warning dialog its callback.
     */
    private UiCallback createInviteDialogListener() {
        return new ContactsUpdateCallback(this);
    }

    /**
     * Returns the current no contacts state: 0 (none), 1 (loading), 2 (no contacts)
     * or 3 (no matches).
     */
    private int computeListState() {
        // READ_CONTACTS permission support
        if (!PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), "android.permission.READ_CONTACTS")) {
            return 2;
        }

        // A null adapter, or one not in multi-select, yields 1 before emptiness is tested.
        if (adapter == null || !adapter.isMultiSelect()) {
            return 1;
        }

        // determine state of contacts list
        if (!adapter.isEmpty()) {
            // we have contacts to show
            return 0;
        }

        if (adapter.hasSearchText()) {
            return 3;
        }

        if (listFilter != 1) {
            // in other screens (not joyn), user should see empty list if there are no contacts
            return 2;
        }

        // Only the joyn page reaches this line; remaining polling work keeps the empty message
        // hidden.
        if (pollingRemaining > 0) {
            return 0;
        }

        return 2;
    }

    /**
     * Returns the polling progress mode of the joyn list, 0 when no progress is shown.
     */
    private int computeListMode() {
        int mode = 0;
        if (listFilter == 1) {
            AccountConfigProvider mainConfig = AccountManager.getInstance().getMainConfig();
            AccountConfigProvider secondaryConfig = AccountManager.getInstance().getSecondaryConfig();

            // secondaryConfig may be null, so it is only read after the null check.
            if ((mainConfig.isCapabilitiesPollingEnabled()) || (secondaryConfig != null && (mainConfig.isCapabilitiesPollingEnabled() || secondaryConfig.isCapabilitiesPollingEnabled()))) {
                mode = ContactUtils.getDisplayOrder();
            }
        }
        return mode;
    }

    private boolean canShowInviteButton() {
        return !TextUtils.isEmpty("");
    }

    private boolean containsText(String text) {
        return "".contains(text);
    }

    /**
     * Requires the fragment view to exist and is called from onActivityCreated after listFilter
     * has been read. The layout listener only reacts to changes of top or bottom, so a width-only
     * change does not schedule a layout check.
     */
    private void setupViews() {
        if (getView() == null) {
            return;
        }

        // setup contacts list
        contactsList = getView().findViewById(R.id.lv_contacts_list);
        layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (top != oldTop || bottom != oldBottom) {
                scheduleLayoutCheck();
            }
        };

        // The fast scroller drives the list and reports scrolling through the same scrollListener
        // the list uses.
        fastScroller = getView().findViewById(R.id.fast_scroller);
        FastScrollSectionIndicatorView indicator = getView().findViewById(R.id.fast_scroller_section_title_indicator);
        fastScroller.setRecyclerView(contactsList);
        fastScroller.addScrollListener(scrollListener);
        fastScroller.setActivityComponents(getActivity());
        fastScroller.setSectionIndicator(indicator);
        if (listFilter == 1) {
            // Scoped to this fragment and observed with the view lifecycle owner, so progress
            // stops arriving once the view is destroyed.
            joynViewModel = new androidx.lifecycle.ViewModelProvider(this).get(PoolingViewModel.class);
            joynViewModel.getProgress().observe(getViewLifecycleOwner(), progress -> onPollingProgress(progress.getTotal(), progress.getRemaining()));
        }

        // Scoped to the activity, so every fragment of that activity that asks for it gets the
        // same CapabilitiesViewModel.
        capabilitiesViewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(CapabilitiesViewModel.class);
        capabilitiesViewModel.getChangesLiveData().observe(getViewLifecycleOwner(), changed -> {
            // Only true emissions refresh the empty state.
            if (!changed) {
                return;
            }
            UiLog.debug(logTag, "refreshCapabilities");
            showEmptyState();
        });
    }

    /**
     * Uses request code 46, the same as openPhonePicker, so its result also ends in
     * handleInviteResult.
     */
    final void openContactPicker() {
        SearchFilter.Builder builder = new SearchFilter.Builder(6);
        builder.setSelectedIds(new int[]{2});
        ActivityLauncher.startIntentResult(this, IntentCreator.ContactIntents.contactPicker(getActivity(), builder.build()),
                46);
    }

    /**
     * onActivityCreated reads the filter back with getArguments().getInt, so instances need
     * arguments like the ones set here.
     */
    public static ContactsListFragment newInstance(int listFilter) {
        ContactsListFragment fragment = new ContactsListFragment();

        Bundle args = new Bundle(1);
        args.putInt("com.galsavik.join.intent.extra.CONTACTS_LIST_FILTER", listFilter);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Shows the cost warning dialog when shouldShowSmsWarning says so, whose Continue item runs
     * ContactsUpdateCallback; otherwise opens the phone picker at once.
     */
    final void onInviteClicked() {
        if (shouldShowSmsWarning()) {
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
            builder.setPrefix("SMS Cost May Apply Warning");
            builder.setSubject(getString(R.string.contacts_invite_sms));
            builder.setTitle(getString(R.string.contacts_invite_sms_warning));
            builder.addSecondary(getString(R.string.dialog_cancel), 0);
            builder.addSecondaryItem(getString(R.string.dialog_continue), 2, createInviteDialogListener());
            DialogManager.get().createDialogFromRequest(builder.build());
        } else {
            openPhonePicker();
        }
    }

    // true while the first fully visible item is not the last one
    final boolean canScrollDown() {
        // Example: with 10 items and the first fully visible position 8, 8 < 9 gives true; at
        // position 9 it gives false.
        return contactsList != null && adapter != null
                && contactsList.getFirstCompletelyVisiblePosition() < adapter.getItemCount() - 1;
    }

    /**
     * Called from onResume. A new adapter is made when there is none or the display width or
     * height changed since the last call; it is given the load listener but not attached here.
     * Otherwise the existing adapter is marked loaded and attached again.
     */
    private void refreshAdapter() {
        if (getView() == null) {
            return;
        }

        int newWidth = PreferencesProvider.getInstance().getDisplayWidth();
        int newHeight = PreferencesProvider.getInstance().getDisplayHeight();
        if (adapter == null || lastDisplayWidth != newWidth || lastDisplayHeight != newHeight) {
            // Runs before the field is reassigned, so the state is computed against the previous
            // adapter, or gives 1 when there was none.
            updateNoContactsVisibility();
            adapter = new ContactsRecyclerAdapter(this);
            adapter.setContactsListener(contactsListener);
        } else {
            centerProgressShown = adapter.countFavorites() == 0;
            isLoadDataFinished = true;
            attachAdapter();
        }

        // Stored after the comparison so the next resume compares against the size seen now.
        lastDisplayWidth = newWidth;
        lastDisplayHeight = newHeight;
    }

    /**
     * setAdapter is called only when the adapter differs, because setting one resets the list's
     * views and scroll position; the empty state is refreshed either way.
     */
    final void attachAdapter() {
        if (getView() == null) {
            return;
        }
        RecyclerView.Adapter<?> oldAdapter = contactsList.getAdapter();
        if (oldAdapter != adapter) {
            contactsList.setAdapter(adapter);
        }
        updateNoContactsVisibility();
    }

    /**
     * The builder is created first, but nothing is shown unless the contacts filter type is 0.
     * Each invite channel that passes its check adds one entry with its own callback, and the
     * primary action runs ContactsBindCallback.
     */
    final void showInviteDialog() {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
        builder.setPrefix("Invite friends");
        builder.setSubject(getString(R.string.social_invite_friends));

        if (getContactsFilter().getType() != 0) {
            return;
        }

        if (containsText("SMS") && SocialInviteUtils.isAccountReady()) {
            builder.addEntryFull(getString(R.string.contacts_invite_sms), "", -1, new SmsInviteCallback(this), false);
        }
        if (containsText("EMAIL")) {
            builder.addEntryFull(getString(R.string.contacts_invite_email), "", -1, new EmailInviteCallback(this), false);
        }
        if (containsText("TWITTER")) {
            builder.addEntryFull(getString(R.string.contacts_invite_twitter), "", -1, new SocialInviteCallback(this), false);
        }

        builder.setPrimaryClickAction(new ContactsBindCallback(this));
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    @SuppressLint("WrongConstant")
    final void openPhonePicker() {
        // Same as openContactPicker except for builder type 2 and position 27; the shared request
        // code 46 routes the result to handleInviteResult.
        SearchFilter.Builder builder = new SearchFilter.Builder(2);
        builder.setSelectedIds(new int[]{2});
        builder.setPosition(27);
        ActivityLauncher.startIntentResult(this, IntentCreator.ContactIntents.contactPicker(getActivity(), builder.build()),
                46);
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public int getSelectedCount() {
        int count = 0;

        if (isFragmentUsable() && adapter != null) {
            for (IntHolder contact : adapter.getItems()) {
                int contactId = contact.getValue();
                switch (contactId) {
                    case 1:
                    case 6:
                        count++;
                }
            }
        }

        return count;
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public List<Contact> getSelectedContacts() {
        UiLog.debug(logTag, "getAllContacts");

        List<Contact> allContacts = new ArrayList<>();

        if (!isFragmentUsable() || adapter == null) {
            return allContacts;
        }

        for (IntHolder contact : adapter.getItems()) {
            int contactId = contact.getValue();
            Contact currentItem;
            switch (contactId) {
                case 1:
                    ContactListContact userContact = (ContactListContact) contact;
                    currentItem = ContactManager.getInstance().getContact(userContact.getContactId());
                    break;
                case 6:
                    currentItem = ContactUtils.getMyContact();
                    break;
                default:
                    continue;
            }
            if (currentItem != null) {
                allContacts.add(currentItem);
            }
        }

        return allContacts;
    }

    /*
     * Creates a new no contacts state and notifies the user visually if there's
     * a change.
     */
    @androidx.annotation.UiThread
    public void updateNoContactsVisibility() {
        if (getView() == null) {
            return;
        }

        // Requires the view; the computed state is compared with noContactsState, which onPause
        // resets to 0.
        int state = computeListState();

        UiLog.debug(logTag, "checkNoContactsVisibility | state=" + state);

        // A repeated non-zero state returns here, but state 0 always passes. Example: 2 then 2
        // stops on the second call; 0 then 0 runs both times and schedules a layout check each
        // time.
        if (noContactsState == state && state != 0) {
            // no change
            return;
        }

        View recycler = getView().findViewById(R.id.lv_contacts_list);
        if (recycler == null) {
            return;
        }

        noContactsState = state;

        View noContactsContainer = getView().findViewById(R.id.no_contacts_container);
        View inviteMoreBtn = noContactsContainer.findViewById(R.id.bt_invite);
        TextView noContactsMessage = noContactsContainer.findViewById(R.id.tv_no_contacts_message);
        // The list is made visible in every state; the empty panel is shown or hidden on top of
        // it.
        recycler.setVisibility(View.VISIBLE);

        switch (state) {
            case 2: {
                // no contacts
                if (listFilter != 1) {
                    inviteMoreBtn.setVisibility(View.GONE);
                    noContactsMessage.setText(R.string.contacts_you_have_no_contacts);
                } else {
                    noContactsMessage.setText(R.string.contacts_you_have_no_joyn_contacts);
                    // invite more button
                    if (getContactsFilter().getType() == 0 && canShowInviteButton()) {
                        inviteMoreBtn.setVisibility(View.VISIBLE);
                        inviteMoreBtn.setOnClickListener(new ContactsRetryClickListener(this));
                    }
                }
                noContactsContainer.setVisibility(View.VISIBLE);
                fastScroller.setVisibility(View.GONE);
                break;
            }
            case 1: {
                // loading
                inviteMoreBtn.setVisibility(View.GONE);
                noContactsMessage.setText(R.string.loading_contacts);
                noContactsContainer.setVisibility(View.VISIBLE);
                fastScroller.setVisibility(View.GONE);
                break;
            }
            case 3: {
                // no matches
                inviteMoreBtn.setVisibility(View.GONE);
                noContactsMessage.setText(R.string.no_results_found);
                noContactsContainer.setVisibility(View.VISIBLE);
                fastScroller.setVisibility(View.GONE);
                break;
            }
            case 0:
            default:
                noContactsContainer.setVisibility(View.GONE);
                // The empty panel is hidden and a layout check is queued.
                scheduleLayoutCheck();
                break;
        }
    }

    public SearchFilter getContactsFilter() {
        // Requires the parent fragment to be a ContactsListPagerFragment; the cast in
        // getPagerFragment throws ClassCastException otherwise.
        return getPagerFragment().getContactListData();
    }

    public int getListFilter() {
        return listFilter;
    }

    public ContactsListPagerFragment getPagerFragment() {
        return (ContactsListPagerFragment) getParentFragment();
    }

    public ListRecyclerView getContactsListView() {
        // Looks the list up again instead of using contactsList, and returns null while there is
        // no view.
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.lv_contacts_list);
    }

    @Override
    public void refreshList() {
        if (adapter == null || contactsList == null) {
            return;
        }
        // Only the visible range is rebound.
        adapter.safeNotifyVisibleRangeChanged(contactsList);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only asks ContactManager to reload; nothing in the UI changes here.
        ContactManager.getInstance().reload();
    }


    /**
     * Each call adds a new ContactsLayoutListener to the list's ViewTreeObserver, which it
     * receives together with this fragment.
     */
    public void scheduleLayoutCheck() {
        if (getView() == null) {
            return;
        }
        View listView = getView().findViewById(R.id.lv_contacts_list);
        if (listView == null) {
            return;
        }

        ViewTreeObserver vto = listView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ContactsLayoutListener(this, vto));
    }

    @Override
    public void showEmptyState() {
        // Called when capabilities change. Filters other than 1 and 2 queue a
        // CapabilitiesRetryTask; for 1 and 2 the adapter's contacts listener is cleared.
        if (adapter == null) {
            return;
        }
        if (listFilter != 1 && listFilter != 2) {
            runWhenReady(new CapabilitiesRetryTask(this, this));
        } else {
            adapter.setContactsListener((OnDoneListener) null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be read before setupViews, which checks listFilter to decide whether to create the
        // polling ViewModel.
        listFilter = getArguments().getInt("com.galsavik.join.intent.extra.CONTACTS_LIST_FILTER");
        showCenterPolling = ThemeAttributes.INSTANCE.getBoolean(R.attr.show_center_polling);
        isLoadDataFinished = false;
        // set up the views
        setupViews();

        // Restores the layout manager state that onSaveInstanceState stored under bundle_recycler.
        if (savedInstanceState != null && contactsList.getLayoutManager() != null) {
            Parcelable s = savedInstanceState.getParcelable("bundle_recycler");
            contactsList.getLayoutManager().onRestoreInstanceState(s);
        }

        // A null query goes through isSameFilter, where it counts as equal to an empty filter.
        setSearchQuery((String) null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UiLog.debug(logTag, "onActivityResult | on activity result, request code: " + requestCode + " | result code: " + resultCode);
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 35:
                UiLog.debug(logTag, "onActivityResult | current list filter: " + listFilter);

                if (!data.hasExtra("com.galsavik.join.intent.extra.CONTACTS"))
                    return;

                // Ids are collected in the order received, and duplicates are kept.
                List<Contact> consideredContacts = data.getParcelableArrayListExtra("com.galsavik.join.intent.extra.CONTACTS");
                List<Long> considered = new ArrayList<>();
                for (Contact contact : consideredContacts) {
                    considered.add(contact.getId());
                }
                ContactManager.getInstance().setConsideredContacts(considered);
                break;

            case 46:
                handleInviteResult(data);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // get the index
        int index = contactsList.getChildAdapterPosition(view);
        IntHolder type = adapter.getItem(index);

        if (MediaTypeChecks.isKnownType(type)) {
            ContactListContact contactItem = (ContactListContact) type;
            // The presenter receives the position, the item and the current list filter.
            getPagerFragment().getPresenter().onContactClicked(index, contactItem, listFilter);
        } else {
            UiLog.info(logTag, "onClick | invalid contact index or invalid contact type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.contacts_list_fragment, container, false);
    }

    @Override
    public void onPause() {
        noContactsState = 0;
        if (contactsList != null) {
            contactsList.removeOnScrollListener(scrollListener);
            contactsList.removeOnLayoutChangeListener(layoutChangeListener);
            fastScroller.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.unregisterListener();
        }
        ChatbotsManager.getInstance().removeEnabledListener(this);
        CapabilitiesManager.getDefault().removeListener(this);
        AccountLoginManager.getDefaultManager().removeSessionListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // refreshAdapter runs first so the listener and RCS setting calls below reach the adapter
        // built for the current display size.
        super.onResume();
        refreshAdapter();

        if (contactsList != null) {
            contactsList.addOnScrollListener(scrollListener);
            contactsList.addOnLayoutChangeListener(layoutChangeListener);
        }
        if (adapter != null) {
            adapter.setContactsListener(contactsListener);
            adapter.refreshRcsStatusSetting();
        }

        ChatbotsManager.getInstance().addEnabledListener(this);
        CapabilitiesManager.getDefault().addListener(this);
        ProvisioningController controller = AccountLoginManager.getDefaultManager();
        // The session listener is only added while not provisioned; onSessionStateChanged removes
        // it once provisioning is done.
        if (!controller.isProvisioned()) {
            controller.addStateListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (contactsList != null && contactsList.getLayoutManager() != null) {
            Parcelable listState = contactsList.getLayoutManager().onSaveInstanceState();
            // Uses the same key that onActivityCreated restores from.
            outState.putParcelable("bundle_recycler", listState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setPageIndex(int pageIndex) {
        if (adapter == null) {
            return;
        }

        IntHolder contact = adapter.getItem(pageIndex);
        if (contact instanceof KeyedItem) {
            ContactNumber capabilitiesItem = ((KeyedItem) contact).getPayload();
            List<Integer> positionsList = adapter.getPositionsForUri(capabilitiesItem.getUri());
            if (positionsList != null && !positionsList.isEmpty()) {
                for (Integer position : positionsList) {
                    adapter.notifyItemChanged(position);
                }
            }
        } else {
            adapter.notifyItemChanged(pageIndex);
        }
    }

    @Override
    public void setSearchQuery(String query) {
        if (adapter == null || !isFragmentUsable()) {
            return;
        }

        // Example: null and "" count as the same, so no new filter is built.
        if (isSameFilter(query, adapter.getSearchText())) {
            return;
        }

        // When the filter is visible and enabled and the query parses as a URI, capabilities are
        // fetched for it before filtering.
        if (getContactsFilter().isVisible() && getContactsFilter().isEnabled()) {
            URI uri = UriManager.getInstance().parseUri(query);
            if (uri != null) {
                UiLog.debug(logTag, "setContactsSearchFilter | fetchCapabilities=" + uri);
                CapabilitiesManager.getDefault().fetchCapabilities(uri);
            }
        }
        adapter.setFilter(new TextHolder(query, getContactsFilter().getType() == 0));
        // Replaces the default contactsListener until clearSelection or onResume puts it back;
        // after a filter pass it refreshes the empty state and scrolls to the top when there are
        // rows.
        adapter.setContactsListener(() -> {
            updateNoContactsVisibility();
            if (getView() != null && adapter.getItemCount() > 0) {
                contactsList.scrollToPosition(0);
            }
        });
    }

    private boolean isSameFilter(String current, String newFilter) {
        // Examples: null vs "" gives true, "ab" vs "ab" gives true, "" vs "a" gives false.
        return TextUtils.isEmpty(current) ? TextUtils.isEmpty(newFilter) : TextUtils.equals(current,
                newFilter);
    }

    @Override
    public void selectContacts(Set<Long> contactIdsSet) {
        if (adapter != null) {
            adapter.notifyContactsChanged(contactIdsSet);
        }
    }

    public void onContactUpdated(long id) {
        // Does nothing when the current config disables contact updates, or when the contact or
        // list is missing.
        if (AccountManager.getInstance().getCurrentConfig().isContactUpdatesDisabled()) {
            return;
        }

        Contact updatedContact = ContactManager.getInstance().getContact(id);
        if (updatedContact == null || contactsList == null) {
            return;
        }

        // Outside HomeActivity the contents count as visible; inside it, only when the Contacts
        // tab is selected.
        boolean isTabContentsVisible = !(getActivity() instanceof HomeActivity) || ((HomeActivity) getActivity()).isTabSelected("Contacts");
        if (isTabContentsVisible) {
            if (deferUpdates) {
                pendingUpdate = true;
            } else {
                runWhenReady(new CapabilitiesApplyTask(this, this));
            }
        }
    }

    @Override
    public void removeContacts(Set<URI> capabilitiesSet) {
        // While deferred only the flag is set and the URI set is not kept; otherwise the adapter
        // applies the changes and a refresh task is queued.
        if (deferUpdates) {
            pendingUpdate = true;
        } else {
            if (adapter != null) {
                adapter.applyCapabilityChanges(capabilitiesSet);
            }
            runWhenReady(new FragmentRefreshTask(this, this));
        }
    }

    @Override
    public void clearSelection() {
        // Puts back the default load listener that setSearchQuery replaced.
        if (adapter != null) {
            adapter.setContactsListener(contactsListener);
        }
    }

    @Override
    public void onEnabledStateChanged(boolean value) {
        // Reacts only when the contacts filter type is 0, and then queues an ItemClickTask; the
        // new value itself is not used.
        if (getContactsFilter().getType() != 0) {
            return;
        }
        runWhenReady(new ItemClickTask(this, this));
    }

    public boolean canSelectEntry(ContactNumber contactNumber) {
        return getPagerFragment().canSelectEntry(contactNumber);
    }

    private void refreshCapabilitiesFor(URI uri) {
        // Positions are looked up before the defer check. When not deferred, one ItemSelectedTask
        // is queued for each row showing this URI.
        List<Integer> positionsList = adapter.getPositionsForUri(uri);
        if (deferUpdates) {
            pendingUpdate = true;
        } else if (positionsList != null && !positionsList.isEmpty()) {
            for (Integer position : positionsList) {
                runWhenReady(new ItemSelectedTask(this, this, position));
            }
        }
    }

    public boolean isEntrySelected(ContactNumber contactNumber) {
        return getPagerFragment().isEntrySelected(contactNumber);
    }

    public boolean isEmailSelected(EmailAddress emailAddress) {
        return getPagerFragment().isEmailSelected(emailAddress);
    }

    public boolean toggleEntry(ContactNumber contactNumber) {
        return getPagerFragment().toggleEntry(contactNumber);
    }

    private void onPollingProgress(long total, long remaining) {
        // Ignores updates until the parent is a ContactsListPagerFragment, loading has finished
        // and search is collapsed.
        UiLog.debug(logTag, "onCapabilitiesPollingProgress | mIsLoadDataFinished=" + isLoadDataFinished);
        if (getParentFragment() == null) {
            return;
        }
        if (!(getParentFragment() instanceof ContactsListPagerFragment)) {
            return;
        }
        if (!isLoadDataFinished) {
            return;
        }
        if (getPagerFragment().isSearchExpanded()) {
            return;
        }
        int mode = computeListMode();
        UiLog.debug(logTag, "onCapabilitiesPollingProgress | mode=" + mode + " mPollingRemaining=" + pollingRemaining + " total=" + total + " remaining=" + remaining);
        if (mode != 0) {
            // Work is queued when polling was already running or the update still has work.
            // Example: pollingRemaining 3 followed by remaining 0 passes, so the indicators can be
            // hidden; after that, pollingRemaining is 0 and a further 0 update is skipped.
            if (pollingRemaining > 0 || remaining != 0) {
                runWhenReady(new PollingProgressTask(this, this, mode, total, remaining));
            }
        }
    }

    public boolean isContactSelected(Contact contact) {
        return getPagerFragment().isContactSelected(contact);
    }

    /**
     * pollingRemaining is set first, since both halves below read it. The first half fades the
     * center wheel out once if it is visible; the second shows or hides the bottom progress.
     */
    final void handleTopProgressUpdate(boolean doRun, long total, long remaining) {
        View view = getView();
        if (view == null) {
            UiLog.debug(logTag, "handleTopProgressUpdate | onCapabilitiesPollingProgress | doRun | unable to find root view");
            return;
        }

        // get the center progress
        View progressLayout = view.findViewById(R.id.ll_polling_center_progress_container);
        ProgressWheel progressWheel = view.findViewById(R.id.pw_polling_progress_center);
        // do not create the progress until we need to show it
        ViewStub progressCenterStub = view.findViewById(R.id.ll_polling_progress_container_stub);
        pollingRemaining = doRun ? remaining : -1;

        if (progressWheel != null && progressWheel.getVisibility() == View.VISIBLE && !centerProgressShown) {
             // center progress is visible
            centerProgressShown = true;
            UiLog.debug(logTag, "handleTopProgressUpdate | onCapabilitiesPollingProgress | doRun | center progress is visible, start hiding");
            int count = 0;
            if (adapter != null) {
                count = adapter.countFavorites();
            }

            int max = 100;
            // calculate progress based on precision
            int progress = (int) (max * (total - remaining) / total);
            progressWheel.setProgress(progress, max, count);

            // show the text too
            showPollingText(progressLayout, count, total - remaining);

            // fade out and shrink the center progress
            ObjectAnimator shrinkAnimation = ObjectAnimator.ofFloat(progressWheel, "alpha", 1, 0);
            ObjectAnimator moveAnimation = ObjectAnimator.ofFloat(progressWheel, "size", 1, 0.3f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setStartDelay(200);
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.playTogether(shrinkAnimation, moveAnimation);
            animatorSet.addListener(new HideViewListener(this, progressLayout));
            animatorSet.start();
        } else {
            // Reached when the center wheel is not showing or has already faded: its layout is
            // hidden and the list shown right away.
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
            // set the contacts list visible
            View listView = view.findViewById(R.id.lv_contacts_list);
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        }

        if (pollingRemaining > 0) {
            // get the progress view
            View seekBarContainer = progressCenterStub != null ? progressCenterStub.inflate() : view;
            ProgressWheel progressBar = seekBarContainer.findViewById(R.id.pw_polling_progress);

            int count = 0;
            if (adapter != null) {
                count = adapter.countFavorites();
            }

            // calculate progress based on precision
            int max = 100;
            int progress = (int) (max * (total - remaining) / total);

            // update progress indicator
            progressBar.setProgress(progress, max, count);
            progressBar.setVisibility(View.VISIBLE);

            View bottomProgressLayout = view.findViewById(R.id.ll_polling_progress_container);
            if (bottomProgressLayout != null) {
                showPollingText(bottomProgressLayout, count, total - remaining);
                bottomProgressLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A null stub means the bottom layout was inflated earlier, so only then is there
            // something to hide.
            if (progressCenterStub == null) {
                // polling not running
                // we inflated the view, then remove it from screen
                View bottomProgressLayout = view.findViewById(R.id.ll_polling_progress_container);
                if (bottomProgressLayout != null) {
                    bottomProgressLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the empty panel and the bottom progress, then shows the center wheel while
     * pollingRemaining is above zero, or hides it otherwise.
     */
    void handleCenterProgressUpdate(boolean doRun, long total, long remaining) {
        View view = getView();
        if (view == null) {
            UiLog.debug(logTag, "handleCenterProgressUpdate | onCapabilitiesPollingProgress | doRun | unable to find root view");
            return;
        }

        // show loading while doing polling
        View emptyLayout = view.findViewById(R.id.no_contacts_container);
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }

        // get the bottom progress view
        View bottomProgressLayout = view.findViewById(R.id.ll_polling_progress_container);
        // do not create the progress until we need to show it
        ViewStub centralStub = view.findViewById(R.id.ll_polling_center_progress_container_stub);
        pollingRemaining = doRun ? remaining : -1;

        if (bottomProgressLayout != null && bottomProgressLayout.getVisibility() == View.VISIBLE) {
            bottomProgressLayout.setVisibility(View.GONE);
        }

        if (pollingRemaining > 0) {
            boolean firstTime = false;
            if (centralStub != null && !centerProgressStarted) {
                // set loading visible
                centerProgressStarted = true;
                firstTime = true;
                // hide other list
                View listView = view.findViewById(R.id.lv_contacts_list);
                if (listView != null) {
                    // INVISIBLE rather than GONE, so the list keeps its space in the layout.
                    listView.setVisibility(View.INVISIBLE);
                }
            }
            // get the progress view
            View seekBarContainer = centralStub != null ? centralStub.inflate() : view;
            ProgressWheel progressWheel = seekBarContainer.findViewById(R.id.pw_polling_progress_center);
            progressWheel.setVisibility(View.VISIBLE);
            if (firstTime) {
                UiLog.debug(logTag, "handleCenterProgressUpdate | onCapabilitiesPollingProgress | doRun | start animating center progress");
                // use some animations
                ObjectAnimator growAnimation = ObjectAnimator.ofFloat(progressWheel, "alpha", 0, 1);
                ObjectAnimator spinAnimation = ObjectAnimator.ofFloat(progressWheel, "rotation", 300, 360);
                ObjectAnimator increaseSizeAnimation = ObjectAnimator.ofFloat(progressWheel, "size", 0.7f, 1);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(500);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.playTogether(growAnimation, spinAnimation, increaseSizeAnimation);
                animatorSet.start();
            }

            int count = 0;
            if (adapter != null) {
                count = adapter.countFavorites();
            }
            int max = 100;
            // Same integer math as handleTopProgressUpdate: total 40, remaining 10 gives 75.
            int progress = (int) (max * (total - remaining) / total);
            progressWheel.setProgress(progress, max, count);

            TextView tvPollingProgress = view.findViewById(R.id.tv_polling_progress_text);
            tvPollingProgress.setVisibility(View.GONE);

        } else {
            // polling not running, hide progress
            View seekBarContainer = centralStub != null ? centralStub.inflate() : view;
            ProgressWheel progressWheel = seekBarContainer.findViewById(R.id.pw_polling_progress_center);
            if (progressWheel != null) {
                progressWheel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Phone numbers are checked first and win when both extras are present; they start the SMS
     * invite directly and leave sendIntent null, so the method returns early. Emails build a
     * compose intent instead.
     */
    private void handleInviteResult(Intent data) {
        Intent sendIntent = null;
        if (data.hasExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS")) {
            HashSet<URI> uris = ChatUtils.toUriSet(data.getParcelableArrayListExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS"));

            String strInviteSMS = getString(R.string.social_invite_contact_sms);
            SocialInviteUtils.startInviteSms(getActivity(), uris, strInviteSMS, AccountManager.getInstance().getActiveAccount());
        } else if (data.hasExtra("com.galsavik.join.intent.extra.EMAILS")) {
            List<EmailAddress> addresses = data.getParcelableArrayListExtra("com.galsavik.join.intent.extra.EMAILS");
            // Sized to the list and filled in list order.
            String[] emailArray = new String[addresses.size()];

            int i = 0;
            for (EmailAddress address : addresses) {
                emailArray[i] = address.getValue();
                i++;
            }

            Resources res = getResources();
            String subject = res.getString(R.string.social_invite_contact_email_subject);
            String body = res.getString(R.string.social_invite_contact_email);
            sendIntent = IntentCreator.ComposeIntents.composeEmail(getActivity(), subject, body, emailArray);
        }

        if (sendIntent == null) {
            return;
        }

        // Starting an intent that no activity handles would throw ActivityNotFoundException, so a
        // snackbar is shown instead.
        if (AppUtils.hasActivityForIntent(getActivity(), sendIntent)) {
            startActivity(sendIntent);
        } else {
            SnackbarUtils.showShortRes(getView(), R.string.contacts_action_cannot_be_started);
        }
    }

    private static boolean shouldShowSmsWarning() {
        return false;
    }

    /**
     * Chooses among three strings. Count 1 with 1 remaining uses the ss form with 1; count 1 with
     * more than 1 uses sp; anything else uses pp, for example count 5 with 1 remaining.
     */
    void showPollingText(View progressLayout, int count, long remaining) {
        if (progressLayout == null) {
            return;
        }

        TextView pollingText = progressLayout.findViewById(R.id.tv_polling_progress_text);
        if (pollingText == null) {
            return;
        }

        if (count == 1 && remaining == 1) {
            pollingText.setText(getString(R.string.contacts_looking_for_joyn_contacts_progress_ss, 1L));
        } else if (count == 1 && remaining > 1) {
            pollingText.setText(getString(R.string.contacts_looking_for_joyn_contacts_progress_sp, remaining));
        } else {
            pollingText.setText(getString(R.string.contacts_looking_for_joyn_contacts_progress_pp, remaining));
        }
    }

    @Override
    public void onUri(URI uri) {
        // Each URI update takes the same path as one entry of a capability list update.
        refreshCapabilitiesFor(uri);
    }

    @Override
    public void onSessionStateChanged(Account account, Session.SessionState state, Session.SessionRegistrationError error, int reasonId, int providerSpecificError) {
        // Only accounts of type 0 count; once provisioned, the adapter's RCS status setting is
        // refreshed and this listener is removed.
        if (account == null || account.getType() != 0) {
            return;
        }

        ProvisioningController controller = AccountLoginManager.getDefaultManager();
        if (controller.isProvisioned()) {
            adapter.refreshRcsStatusSetting();
            controller.removeSessionListener(this);
        }
    }

    @Override
    public void onCapabilitiesListUpdate(Set<URI> capabilitiesList) {
        UiLog.debug(logTag, "onCapabilitiesListUpdate | capabilitiesList.size()=" + capabilitiesList.size());
        // On the joyn page, an empty adapter in multi-select gets one page refresh task instead of
        // per-URI refreshes, since there are no rows to redraw.
        if (listFilter == 1) {
            if (adapter != null && adapter.isMultiSelect()) {
                if (adapter.isEmpty()) {
                    runWhenReady(new PageRefreshTask(this, this));

                    return;
                }
            }
        }
        // Otherwise each URI in the set is refreshed in turn.
        for (URI capabilities : capabilitiesList) {
            refreshCapabilitiesFor(capabilities);
        }
    }

    @Override
    public void hideProgress() {}
}
