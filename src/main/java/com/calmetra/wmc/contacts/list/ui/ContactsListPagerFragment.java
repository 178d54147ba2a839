/*
 * Hosts a contacts list or picker: it reads a SearchFilter from the fragment arguments and shows
 * one child page fragment at a time in a container. It keeps three selection sets (numbers,
 * emails, contacts) and uses them to drive the activity toolbar (title spinner, menu, subtitle,
 * done state), the floating button and an optional topic input form. onActivityCreated builds the
 * filter, presenter and page list, restores earlier selections and calls setupPager; onResume and
 * onPause register and drop the change, rollout and session listeners. Selection events from the
 * pages update a set and then refresh the subtitle, topic form and current page. Number toggles
 * may first look up the peer's tech or fetch its capabilities, and the done action turns the
 * selection into a result intent chosen by the filter type.
 */
package com.calmetra.wmc.contacts.list.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.application.ui.LazyFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.CapabilitiesViewModel;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.chats.ui.ChatListFragment;
import com.calmetra.wmc.chats.ui.TopicInputFormFragment;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.fab.CustomFabContainer;
import com.calmetra.wmc.components.fab.FabIds;
import com.calmetra.wmc.components.fab.FabOptions;
import com.calmetra.wmc.components.rolloutbar.Status;
import com.calmetra.wmc.components.rolloutbar.CurrentBarId;
import com.calmetra.wmc.components.rolloutbar.RolloutBar;
import com.calmetra.wmc.components.rolloutbar.RolloutBarConnectivityState;
import com.calmetra.wmc.components.rolloutbar.RolloutHelper;
import com.calmetra.wmc.components.rolloutbar.RolloutState;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.components.toolbar.SearchResultCallback;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.ContactsController;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.registration.RegistrationType;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.DefaultPreferences;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SynchronizedSet;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ChatHost;
import unnamed.AccountLoginManager;
import unnamed.Contact;
import unnamed.ContactNumber;
import unnamed.ContactShare;
import unnamed.ContactsListPagerFragmentPresenter;
import unnamed.ContactsListPagerPresenter;
import unnamed.ContactsListPresenter;
import unnamed.DefaultSmsAppController;
import unnamed.DelegatingContactsListPresenter;
import unnamed.DialogManager;
import unnamed.ChatRequestListener;
import unnamed.EmailAddress;
import unnamed.ListItemConfig;
import unnamed.NetworkContactSharer;
import unnamed.ProvisioningController;
import unnamed.RegistrationListener;
import unnamed.RetainedFragmentMarker;
import unnamed.SearchFilter;
import unnamed.SessionRegistrationListener;
import unnamed.SmsDefaultAppHelper;
import unnamed.TaskExecutors;
import unnamed.TechResolver;
import unnamed.UiLog;
import unnamed.UpdateListener;
import unnamed.UriCallback;

/**
 * Pager fragment hosting the contact list pages and the picker selection state.
 */
@RetainedFragmentMarker
public class ContactsListPagerFragment extends LazyFragment implements
        ContactsListPagerFragmentPresenter, UpdateListener, AdapterView.OnItemSelectedListener, SearchResultCallback,
        MenuItem.OnActionExpandListener, Toolbar.OnMenuItemClickListener, TextWatcher, RegistrationListener,
        RolloutBarConnectivityState.RolloutStateListener, RolloutBarConnectivityState.RolloutResumeListener,
        RolloutBar.StatusListener, SessionRegistrationListener, ChatHost {

    /**
     * Created once in onActivityCreated, and only if still null, so an instance kept across
     * re-creation keeps its presenter; setPresenter replaces it with a delegating one.
     */
    private ContactsListPresenter presenter;
    
    /**
     * Holds capability and contact-info updates that arrive while no page fragment can take them.
     * It is assigned in onActivityCreated, bound to this fragment in onResume and cleared in
     * onPause.
     */
    private ContactsListOperationBuffer updateScheduler;
    
    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of the same activity
     * shares one instance and its peer list.
     */
    private CapabilitiesViewModel capabilitiesViewModel;

    /**
     * Recomputed only by updateSelectAllItem; selectAllContacts reads it to decide whether the
     * select-all action clears or fills selectedContacts.
     */
    private boolean allContactsSelected = false;

    /**
     * Set in onActivityCreated from the arguments or a default filter; methods that use it without
     * a null check need onActivityCreated to have run first.
     */
    SearchFilter contactListData;

    /**
     * Backed by a ConcurrentHashMap, so several threads can test and change membership without
     * extra locking. startCapabilitiesFetch adds a number when a fetch starts, and toggling the
     * same number again while it is still listed removes it.
     */
    Set<ContactNumber> numbersFetchingCapabilities = Collections.newSetFromMap(new ConcurrentHashMap<>());
    
    /**
     * Also holds the filter's pending and extra numbers added in onActivityCreated, so its size
     * counts preselected entries; getNewSelectedNumbers strips the extras before a result is
     * built.
     */
    Set<ContactNumber> selectedNumbers = new SynchronizedSet<>();
    
    /**
     * Replaced by a new set in refreshSelectedEmails, so a reference to this set kept across a
     * refresh goes stale.
     */
    private Set<EmailAddress> selectedEmails = new SynchronizedSet<>();
    
    /**
     * Replaced by a new set in refreshSelectedContacts, so a reference to this set kept across a
     * refresh goes stale.
     */
    private Set<Contact> selectedContacts = new SynchronizedSet<>();

    /**
     * registerListeners in onResume returns whether contacts changed since the listeners were last
     * removed in onPause, which triggers a reload.
     */
    private ContactsController contactsChangeListener = new ContactsController(this);

    /**
     * Rebuilt from the filter in onActivityCreated and updateToolbarTitle; spinner positions and
     * currentPage both index into this list.
     */
    private List<ContactsListPages.ListPage> pages;

    /**
     * Index into pages; a saved preference can make it equal to pages.size(), which showPage
     * clamps and getCurrentPage maps to the last page.
     */
    private int currentPage;

    /**
     * Written to and read from the saved instance state here, and nothing else in this class reads
     * it.
     */
    private long activePeerId = -1;

    /**
     * Restored from the saved state and used as the first page for every filter type other than 0.
     */
    private int lastPageIndex = 0;

    /**
     * Copies the intent extras as arguments; a null extras bundle leaves the arguments null, and
     * onActivityCreated then falls back to the default filter.
     */
    public static ContactsListPagerFragment newInstance(Intent intent) {
        ContactsListPagerFragment fragment = new ContactsListPagerFragment();
        fragment.setArguments(intent.getExtras());
        return fragment;
    }

    {
        // Instance initializer, so the tag is set before any lifecycle callback logs.
        logTag = "ContactsListPagerFragment";
    }

    public boolean isNumberSelected(final ContactNumber phoneNumber) {
        return this.selectedNumbers.contains(phoneNumber);
    }

    /**
     * Looks in the filter's extras (entries passed in by the caller), not in selectedNumbers.
     */
    public boolean isContactSelected(final ContactNumber contactNumber) {
        return this.contactListData.getExtras().contains(contactNumber);
    }

    public boolean isContactSelected(Contact contact){
        return selectedContacts.contains(contact);
    }

    public boolean isEmailSelected(EmailAddress email) {
        return selectedEmails.contains(email);
    }

    public boolean isNumberFetchingCapabilities(final ContactNumber number) {
        return numbersFetchingCapabilities.contains(number);
    }

    // Names the list fragment and adapter use for the checks above.

    /** True while the number waits for its capabilities (the row shows progress). */
    public boolean canSelectEntry(final ContactNumber number) {
        return isNumberFetchingCapabilities(number);
    }

    public boolean isEntrySelected(final ContactNumber number) {
        return isNumberSelected(number);
    }

    /** True for numbers preselected by the caller; their rows are disabled. */
    public boolean toggleEntry(final ContactNumber number) {
        return isContactSelected(number);
    }

    /**
     * Alias used by the list side; it takes the same route as onNumberSelected, including skipping
     * extras.
     */
    public void onEntryChanged(final int type, final ContactNumber number) {
        onNumberSelected(type, number);
    }

    /**
     * Same test as isReadyNoneMode without its null check, so contactListData must already be set.
     */
    private boolean isNoneMode() {
        return contactListData.getType() == 0;
    }

    /**
     * False when there are no arguments or the flag is absent.
     */
    private boolean isChatbotAddAvailable() {
        Bundle args = getArguments();
        return args != null && args.getBoolean("com.galsavik.join.intent.extra.EXTRA_CHATBOT_ADD_AVAILABLE");
    }

    public ContactsListPresenter getPresenter() {
        return this.presenter;
    }

    public SearchFilter getContactListData() {
        return this.contactListData;
    }

    public Set<ContactNumber> getSelectedNumbers() {
        return this.selectedNumbers;
    }

    /**
     * For type 1 a single choice ends the picker: the URI goes back as the activity result and the
     * activity finishes, unless it is already finishing. For other types the URI is wrapped in a
     * ContactNumber and toggled under the usual limit.
     */
    public void toggleNumberByUri(final URI uri) {
        if(getContactListData().getType() == 1) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.setResult(Activity.RESULT_OK, IntentCreator.ChatIntents.chatUriExtra(uri));
                activity.finish();
            }
        } else {
            final ContactNumber number = new ContactNumber(uri);
            this.toggleNumberSelection(number);
        }
    }

    /**
     * False when there is no toolbar or no search item, so callers treat a missing search as
     * collapsed.
     */
    public boolean isSearchExpanded() {
        final CustomToolbar toolbar = getToolbar();
        if(toolbar != null) {
            final MenuItem searchMenuItem = toolbar.findMenuItem(R.id.action_search);
            if(searchMenuItem != null) {
                return searchMenuItem.isActionViewExpanded();
            }
        }
        return false;
    }

    @Override
    public void onPageSettled() {
        // Called when the page has settled, so the list can refresh its rows.
        final ContactsListView cpf = this.getCurrentPageFragment();
        if(cpf != null) {
            cpf.refreshList();
        }
    }

    /**
     * Shows select-all only when it is available and search is collapsed. It compares
     * selectedContacts with the page's selected count: 5 selected and a page count of 5 give the
     * deselect icon and title, while 4 of 5 give the select ones. getToolbar is used without a
     * null check, so the activity must be attached.
     */
    public void updateSelectAllItem() {
        final MenuItem selectAll = this.getToolbar().findMenuItem(R.id.action_select_all);
        if (selectAll == null) {
            return;
        }
        if (isSelectAllAvailable() && !isSearchExpanded()) {
            selectAll.setVisible(true);
            final ContactsListView cpf = this.getCurrentPageFragment();
            if (cpf == null) {
                return;
            }
            // This is the only place allContactsSelected changes, so the next select-all click
            // follows the icon shown here.
            this.allContactsSelected = (this.selectedContacts.size() == cpf.getSelectedCount());
            if (allContactsSelected) {
                selectAll.setIcon(R.drawable.joyn_wit_white_ab_ic_deselect_all);
                selectAll.setTitle(R.string.chat_deselect_all);
            } else {
                selectAll.setIcon(R.drawable.joyn_wit_white_ab_ic_select_all);
                selectAll.setTitle(R.string.chat_select_all);
            }
        } else {
            selectAll.setVisible(false);
        }
    }

    @Override
    public void onRolloutStateChanged(final @RolloutState int currentState) {
        // Only filter type 0 has a rollout bar, and the view must exist for the container lookup
        // below.
        if (!isReadyNoneMode() || !isFragmentUsable()) {
            return;
        }
        final View parent = getView().findViewById(R.id.rl_contact_list_container);
        RolloutHelper.updatePosition(3, currentState, this, parent);
    }

    @SuppressLint("WrongConstant")
    private boolean canAddMoreNumbers() {
        // A count of -1 means no limit. At position 24 one extra slot is counted: with a count of
        // 5 and 4 numbers selected, numbersCount is 5, 5 > 5 fails, and no number can be added. At
        // other positions 4 selected out of 5 still allows one more.
        final int targetPage = this.getContactListData().getPosition();
        final int numbersCount = targetPage == 24 ?
                this.selectedNumbers.size() + 1 : this.selectedNumbers.size();
        return this.contactListData.getCount() == -1 ||
                this.contactListData.getCount() > numbersCount;
    }

    /**
     * Package-visible so the handlers and tasks can drop the search after a pick; it does nothing
     * without a toolbar or search item.
     */
    final void collapseSearchView() {
        final CustomToolbar toolbar = this.getToolbar();
        if(toolbar == null) {
            return;
        }
        final MenuItem item = toolbar.findMenuItem(R.id.action_search);
        if(item != null) {
            item.collapseActionView();
        }
    }

    /**
     * Request code 56 is shared with the READ_CONTACTS request in onActivityCreated. When
     * WRITE_CONTACTS is missing, the method only asks for it and returns, so the insert intent
     * starts only when permission is already granted.
     */
    private void onAddContactClicked() {
        if (!PermissionUtils.areAllPermissionsGrantedFor(getActivity(),
                new String[]{"android.permission.WRITE_CONTACTS"})) {
            PermissionUtils.requestPermissions(56, getActivity(),
                    "android.permission.WRITE_CONTACTS");
            return;
        }

        ContactUtils.startActivity(getActivity(), IntentCreator.ContactIntents.insertContact(getActivity()));
    }

    /**
     * Turns the selection into an activity result according to the filter type. Each branch leaves
     * the activity open when its selection is empty, and types other than 2, 4 and 6 do nothing.
     */
    private void applySelectionAction() {
        switch (this.contactListData.getType()) {
            case 6:
                final Set<EmailAddress> emails = this.selectedEmails;
                UiLog.debug(this.logTag, "doApplySelectionAction | Emails selected: " + emails);
                // An empty email selection leaves the picker open without setting a result.
                if (emails.isEmpty()) {
                    break;
                }
                final Intent intent = IntentCreator.ContactIntents.emailsShare(new ArrayList<EmailAddress>(emails));
                this.getActivity().setResult(Activity.RESULT_OK, intent);
                ActivityUtils.finishActivity(this.getActivity());
                break;
            case 2:
                UiLog.debug(this.logTag, "doApplySelectionAction | numbersCount=" + this.selectedNumbers.size());
                // A size below 1 means nothing was picked, so the picker stays open.
                if(this.selectedNumbers.size() < 1) {
                    break;
                }
                // The caller already knows its extras, so only newly picked numbers are returned.
                ArrayList<ContactNumber> numbersToBeReturned = this.getNewSelectedNumbers();
                final TopicInputFormFragment fragment = this.getTopicInputForm();
                final String description;
                // A shown topic form wins over the filter's own description; its text is trimmed,
                // so whitespace alone counts as empty.
                if (fragment != null) {
                    description = fragment.getTopicText().trim();
                } else {
                    description = contactListData.getDescription();
                }
                /*
                 * Check if it still applies that a topic is required
                 */
                if (this.isGroupChatCreatable() && TextUtils.isEmpty(description)) {
                    // The dialog's continue button carries the same list, so the result can still
                    // be returned without a subject; the activity stays open until then.
                    this.showEmptySubjectDialog(numbersToBeReturned);
                    break;
                }
                final Intent i = IntentCreator.ContactIntents.phoneNumbersSubject(numbersToBeReturned, description);
                this.getActivity().setResult(Activity.RESULT_OK, i);
                ActivityUtils.finishActivity(this.getActivity());
                break;
            case 4:
                UiLog.debug(this.logTag, "doApplySelectionAction | contactsCount=" + this.selectedContacts.size());
                // Groups from the filter allow finishing even when no contact was picked by hand.
                if (this.selectedContacts.isEmpty() && contactListData.getGroups().isEmpty()) {
                    break;
                }
                final ArrayList<Contact> contactsToBeReturned = new ArrayList<>(selectedContacts);
                // For a network share the contacts go to the sharer and the activity finishes
                // without setting a result intent.
                if (isNetworkContactSharePicker()) {
                    NetworkContactSharer.getInstance().share(contactsToBeReturned);
                } else {
                    final Intent contactsIntent = IntentCreator.ContactIntents.contactsShare(contactsToBeReturned);
                    this.getActivity().setResult(Activity.RESULT_OK, contactsIntent);
                }
                ActivityUtils.finishActivity(this.getActivity());
                break;
        }
    }

    /**
     * Decides whether done is enabled. For type 2 the selection must go beyond the extras and stay
     * within the count: with 2 extras, a count of -1 and 3 selected it is true, and with 2
     * selected it is false. For types 4 and 6 one item is enough, and every other type is
     * disabled.
     */
    private boolean canApplySelection() {
        boolean canDone = true;
        switch(this.contactListData.getType()) {
            case 2:
                /*
                 * Check if it still applies that a topic is required
                 */
                if (this.contactListData.getPosition() != 6
                        && this.contactListData.getPosition() != 5
                        && AccountManager.getInstance().getConfig().isGroupChatSubjectMandatory()
                        && this.isGroupChatCreatable()) {
                    final TopicInputFormFragment fragment = this.getTopicInputForm();
                    if (fragment != null) {
                        canDone = !TextUtils.isEmpty(fragment.getTopicText().trim());
                    }
                }
                // The &= keeps a failed subject check false even when the counts are fine.
                canDone &= this.selectedNumbers.size() > this.contactListData.getExtras().size() &&
                        (this.contactListData.getCount() == -1 ||
                        this.selectedNumbers.size() <= this.contactListData.getCount());
                break;
            case 4:
                canDone = selectedContacts.size() >= 1 || contactListData.getGroups().size() > 0;
                break;
            case 6:
                canDone = selectedEmails.size() >= 1;
                break;
            default:
                canDone = false;
        }
        return canDone;
    }

    /**
     * Select-all needs filter type 4, exactly one selected id and the network-share flag, all
     * three at once.
     */
    private boolean isSelectAllAvailable() {
        return (this.contactListData.getType() == 4 &&
                this.contactListData.getSelectedIds().size() == 1) && this.isNetworkContactSharePicker();
    }

    /**
     * False when there are no arguments or the flag is absent.
     */
    private boolean isNetworkContactSharePicker() {
        final Bundle args = this.getArguments();
        return args != null && args.getBoolean("com.galsavik.join.intent.extra.EXTRA_CONTACTS_PICKER_NETWORK_CONTACT_SHARE");
    }

    /**
     * Does nothing unless select-all is available and a page is shown. allContactsSelected decides
     * between clearing the set and adding all of the page's contacts; the set drops duplicates.
     * The subtitle and the icon are refreshed afterwards so they match the new set.
     */
    private void selectAllContacts() {
        if (!this.isSelectAllAvailable()) {
            return;
        }
        final ContactsListView pager = this.getCurrentPageFragment();
        if (pager == null) {
            return;
        }
        if (this.allContactsSelected) {
            this.selectedContacts.clear();
        } else {
            this.selectedContacts.addAll(pager.getSelectedContacts());
        }
        pager.showEmptyState();
        this.updateContactsSubtitle();
        this.updateSelectAllItem();
    }

    /**
     * Returns null when the fragment can't be used or the container holds a fragment that is not a
     * ContactsListView, so callers must null-check.
     */
    final ContactsListView getCurrentPageFragment() {
        if(!isFragmentUsable()) {
            return null;
        }
        final Fragment f = this.getChildFragmentManager().findFragmentById(R.id.fl_contact_page_container);
        if(!(f instanceof ContactsListView)) {
            return null;
        }
        return (ContactsListView) f;
    }

    /**
     * An index equal to the page count maps to the last page, and an index past it throws, so
     * pages must not be empty.
     */
    private ContactsListPages.ListPage getCurrentPage() {
        if (this.currentPage == this.pages.size()) {
            return this.pages.get(this.currentPage - 1);
        }
        return this.pages.get(this.currentPage);
    }

    /**
     * A page with id 3 gets a group picker that takes the filter's expanded flag; every other page
     * gets a contacts list built from its pageId.
     */
    private Fragment createPageFragment(final int page) {
        ContactsListPages.ListPage contactsPage = this.pages.get(page);
        if (contactsPage.getId() == 3) {
            return ChatListFragment.newGroupPickerInstance(true, contactListData.isExpanded());
        } else {
            return ContactsListFragment.newInstance(contactsPage.pageId);
        }
    }

    /**
     * Null before the view exists or after it is destroyed, so updateTopicInputForm skips its
     * work.
     */
    private View getTopicInputFormView() {
        View root = getView();
        return root == null ? null : root.findViewById(R.id.fl_topic_input_form);
    }

    /**
     * Falls back to index 0 when no page has the type.
     */
    private int findPageIndexByType(int pageType) {
        for(int i = 0; i < pages.size(); i++) {
            if(pages.get(i).getId() == pageType) {
                return i;
            }
        }
        return 0;
    }

    /**
     * -1 means nothing was saved. An index up to pages.size() is accepted: with 3 pages, a saved 3
     * passes here and showPage clamps it to 2. Anything larger falls back to the page of type 0.
     */
    private int getSavedPageIndex() {
        int prefIndex = PreferencesProvider.getDefaultPreferences().getLastContactsPageIndex();
        if(prefIndex != -1 && prefIndex <= pages.size()) {
            return prefIndex;
        }
        return findPageIndexByType(0);
    }

    /**
     * Forwards the page index to the shown list; without a page this is a no-op.
     */
    final void refreshPageSelection(final int type) {
        final ContactsListView pager = getCurrentPageFragment();
        if(pager != null) {
            pager.setPageIndex(type);
        }
    }

    /**
     * Get the initial page index
     * @return The index of the initial page
     */
    private int getInitialPageIndex() {
        // Pickers (type other than 0) use the index restored from the saved state, which defaults
        // to 0; type 0 uses the preference written in onPause.
        if(contactListData.getType() != 0) {
            return lastPageIndex;
        }
        return getSavedPageIndex();
    }

    /**
     * Other types leave the subtitle as it is.
     */
    final void refreshSubtitleForMode(final int type) {
        if(type == 2) {
            updateNumbersSubtitle();
        } else if(type == 4) {
            updateContactsSubtitle();
        } else if (type == 6) {
            updateEmailsSubtitle();
        }
    }

    /**
     * Keeps only numbers the user added; the order follows the set's iteration.
     */
    private ArrayList<ContactNumber> getNewSelectedNumbers() {
        final ArrayList<ContactNumber> newList = new ArrayList<>();
        for(final ContactNumber phoneNumber : this.selectedNumbers) {
            if(!this.contactListData.getExtras().contains(phoneNumber)) {
                newList.add(phoneNumber);
            }
        }
        return newList;
    }

    /**
     * Skips work when the requested page is already attached, which avoids recreating it on
     * repeated spinner events. Out-of-range positions are clamped: with 2 pages, position 5
     * becomes 1 and the tag becomes contacts_fragment_1. commit is asynchronous, so
     * getCurrentPageFragment may still return the old page right after this call.
     */
    private void showPage(int position) {
        if(!isFragmentUsable()) {
            return;
        }
        if(currentPage == position && getCurrentPageFragment() != null) {
            return;
        }

        currentPage = position;
        if(currentPage >= pages.size()) {
            currentPage = pages.size() - 1;
        }

        String tag = "contacts_fragment_" + currentPage;
        final Fragment contactsList = createPageFragment(currentPage);
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_contact_page_container, contactsList, tag);
        transaction.commit();
        attachFragmentManager(getChildFragmentManager());
    }

    /**
     * Get the toolbar associated with the current activity
     * @return A {@link CustomToolbar} associated with the current activity
     */
    private CustomToolbar getToolbar() {
        // Needs an attached activity; the cast assumes the toolbar view is a CustomToolbar.
        return (CustomToolbar) this.getActivity().findViewById(R.id.toolbar);
    }

    /**
     * Return the correct menu resource depending on the picker mode
     * @return The menu resource
     */
    private int getToolbarMenuRes() {
        // Types 2, 4 and 6 get the multi-select menu, types 1, 3 and 5 the single-pick menu, and
        // every other type the plain list menu.
        int menuRes;
        switch (this.contactListData.getType()) {
            case 2:
            case 4:
            case 6:
                menuRes = R.menu.contact_picker_multi_menu; break;
            case 1:
            case 3:
            case 5:
                menuRes = R.menu.contact_picker_menu; break;
            default:
                menuRes = R.menu.contact_list_menu;
        }
        return menuRes;
    }

    /**
     * One entry per page in page order, so spinner position i matches pages index i; with a single
     * page and a caller title, that title is used instead.
     */
    private List<CharSequence> getToolbarTitles() {
        List<CharSequence> titles = new ArrayList<>();
        if(pages.size() == 1 && !TextUtils.isEmpty(contactListData.getTitle())) {
            // If only one page is active, we should use the title defined
            // in the contact list extras by the caller
            titles.add(contactListData.getTitle());
        } else {
            for(ContactsListPages.ListPage page : pages) {
                titles.add(page.title);
            }
        }
        return titles;
    }

    /**
     * Get the Topic Input Form fragment
     * @return The input form fragment or null if it is not present
     */
    private TopicInputFormFragment getTopicInputForm() {
        // Null when no form was added; the cast assumes the container holds only a
        // TopicInputFormFragment.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fl_topic_input_form);
        return (TopicInputFormFragment) fragment;
    }

    @Override
    public void onToolbarReady() {
        setupToolbar();
    }

    public void onFabContainerReady() {
        setupFab();
    }

    /**
     * Repeated selection of the same position is ignored. The toolbar and fab are rebuilt for the
     * new page, and for type 0 the rollout bar is repositioned.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(currentPage == position) {
            return;
        }
        showPage(position);
        setupToolbar();
        setupFab();
        if (this.isReadyNoneMode()) {
            RolloutBarConnectivityState.getInstance().resume(this);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // ignore
    }

    @Override
    public void onQuerySubmitted(String query) {
    }

    /**
     * Clearing the query first resets the current page's filter; the reload is posted with a 300
     * ms delay on the UI handler. Returning true lets the collapse go ahead.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        this.applySearchQuery(null);
        final ListReloadTask reloadRunnable = new ListReloadTask(this, this);
        final Handler handler = TaskExecutors.getUiHandler();
        handler.postDelayed(reloadRunnable, 300L);
        return true;
    }

    /**
     * Re-evaluates select-all visibility, since updateSelectAllItem hides it while search is
     * expanded.
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        this.updateSelectAllItem();
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                item.expandActionView();
                return true;
            case R.id.action_done:
                this.applySelectionAction();
                return true;
            case R.id.action_open_settings:
                // The search is collapsed before settings opens so it is not left expanded on
                // return.
                final CustomToolbar toolbar = this.getToolbar();
                if(toolbar != null) {
                    toolbar.collapseSearch();
                }
                final Intent iSettings = IntentCreator.SettingsIntents.settingsListScreen(getActivity());
                startActivity(iSettings);
                return true;
            case R.id.action_select_all:
                this.selectAllContacts();
                return true;
            case R.id.action_share:
                ContactShare.shareContacts();
                return true;
            case R.id.action_bots_picker:
                startActivity(IntentCreator.ChatbotIntents.chatbotPicker(getActivity()));
                return true;
            default:
                return false;
        }
    }

    /**
     * Needs a usable fragment, a filter whose isChecked is true and a toolbar. Types 1 to 6 get
     * the full picker setup with menu visibility and done state. Every other type is set up only
     * when the host is not a HomeActivity or its Contacts tab is selected.
     */
    private void setupToolbar() {
        if(!isFragmentUsable()) {
            return;
        }
        if (this.contactListData == null || !this.contactListData.isChecked()) {
            return;
        }

        final CustomToolbar toolbar = this.getToolbar();
        if(toolbar == null) {
            return;
        }

        // Get the fragment type in order to make the corresponding configurations
        int fragmentType = this.contactListData.getType();
        switch (fragmentType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                toolbar.setTitle(getToolbarTitles());
                toolbar.setMenuRes(this.getToolbarMenuRes());
                toolbar.bindSearchViewWithListener(this, this, this);
                toolbar.setTitleSpinnerPosition(currentPage);
                toolbar.setTitleSpinnerEventsListener(this);
                toolbar.setOnMenuItemClickListener(this);
                toolbar.setNavigationListener(v -> ActivityUtils.finishActivity(getActivity()));
                // A page whose pageId is 3 gets no search action.
                if(getCurrentPage().pageId == 3) {
                    toolbar.hideMenuItem(R.id.action_search);
                }
                MenuItem botsItem = toolbar.findMenuItem(R.id.action_bots_picker);
                if(botsItem != null) {
                    botsItem.setVisible(isChatbotAddAvailable());
                }
                MenuItem selectAllItem = toolbar.findMenuItem(R.id.action_select_all);
                if (selectAllItem != null) {
                    selectAllItem.setVisible(isSelectAllAvailable());
                }
                MenuItem done = toolbar.findMenuItem(R.id.action_done);
                if (done != null) {
                    // Done starts in the state canApplySelection reports, before any subtitle
                    // update changes it.
                    done.setEnabled(canApplySelection());
                }
                this.refreshSubtitleForMode(fragmentType);
                break;
            default:
                // On a HomeActivity whose Contacts tab is not selected, the toolbar is left alone.
                if (getActivity() instanceof HomeActivity && !((HomeActivity) getActivity()).isTabSelected("Contacts")) {
                    break;
                }
                toolbar.setTitle(getToolbarTitles());
                toolbar.setTitleSpinnerPosition(currentPage);
                toolbar.setMenuRes(getToolbarMenuRes());
                toolbar.bindSearchViewWithListener(this, this, this);
                toolbar.setOnMenuItemClickListener(this);
                toolbar.setTitleSpinnerEventsListener(this);
        }
    }

    /**
     * Sizes 0 and page id 3 rule it out, and size 1 always allows it. For larger sizes, enough
     * numbers must be selected (extras included) and every one must report getIsRcs. With size 3
     * and 2 numbers it is false; with 3 numbers where one has no cached capabilities it is also
     * false.
     */
    private boolean isGroupChatCreatable() {

        if (contactListData.getSize() == 0 || getCurrentPage().getId() == 3) {
            return false;
        } else if (contactListData.getSize() == 1) {
            return true;
        }

        // With a larger minimum size, the selection must reach that size
        // and every selected number must be RCS capable
        final int selectedNumbersCount = selectedNumbers.size();
        final int groupChatSize = contactListData.getSize();

        if (selectedNumbersCount >= groupChatSize) {
            for (final ContactNumber number : selectedNumbers) {
                final PeerCapabilities peerCapabilities = CapabilitiesManager.getDefault().getCapabilities(number.getUri());
                if (peerCapabilities == null || !peerCapabilities.getIsRcs()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Only filter type 0 uses the rollout bar. A reset for the active account runs before the bar
     * is looked up, so the listener is set on whichever bar exists after the reset. The resume
     * call positions the bar at once rather than waiting for the next state change.
     */
    private void registerRolloutListeners() {
        if (!isReadyNoneMode()) {
            return;
        }

        final DefaultPreferences provider = PreferencesProvider.getDefaultPreferences();
        final Account activeAccount = AccountManager.getInstance().getCallCheckPlugin();
        final String account = activeAccount != null ? activeAccount.getName() : null;
        if (provider.shouldResetRolloutBar(account)) {
            RolloutHelper.resetRolloutBar(this);
        }
        RolloutBarConnectivityState.getInstance().addListener(this);
        final RolloutBar bar = RolloutHelper.getRolloutBar(this);
        if (bar != null) {
            bar.setListener(this);
        }
        RolloutBarConnectivityState.getInstance().resume(this);
        RegistrationServicesManager.getInstance().addListener(this);
    }

    /**
     * Mirrors registerRolloutListeners without the reset or resume, and does nothing for types
     * other than 0.
     */
    private void unregisterRolloutListeners() {
        if (!isReadyNoneMode()) {
            return;
        }

        RolloutBarConnectivityState.getInstance().removeListener(this);
        final RolloutBar bar = RolloutHelper.getRolloutBar(this);
        if (bar != null) {
            bar.clearListener();
        }
        RegistrationServicesManager.getInstance().removeListener(this);
    }

    private boolean isReadyNoneMode() {
        return this.contactListData != null && this.contactListData.getType() == 0;
    }

    /**
     * Pages are rebuilt from the filter before setupToolbar reads them; currentPage is left as it
     * is.
     */
    final void updateToolbarTitle() {
        this.pages = ContactsListPages.getPages(contactListData);
        UiLog.debug(logTag, "updateToolbarTitle | mPages=" + this.pages.size());
        this.setupToolbar();
    }

    /**
     * Same test as isNoneMode; onPause saves the page index only for type 0.
     */
    private boolean isNoneModeForPageSave() {
        return this.contactListData.getType() == 0;
    }

    /**
     * Exactly one contact uses the singular string, and every other size, including 0, uses the
     * counted one. Done is re-evaluated each time so it follows the selection.
     */
    final void updateContactsSubtitle() {
        if(!isFragmentUsable()) {
            return;
        }
        if (this.contactListData == null || !this.contactListData.isChecked()) {
            return;
        }
        String newSubtitle;
        if (selectedContacts.size() == 1) {
            newSubtitle = getString(R.string.contacts_1_contact_selected);
        } else {
            String selected = Integer.toString(selectedContacts.size());
            newSubtitle = getString(R.string.contacts_n_contacts_selected, selected);
        }
        final CustomToolbar toolbar = this.getToolbar();
        if(toolbar != null) {
            toolbar.setSubtitle(newSubtitle);
            // Enable or disable the done action
            final MenuItem done = toolbar.findMenuItem(R.id.action_done);
            if (done != null) {
                done.setEnabled(this.canApplySelection());
            }
        }
    }

    /**
     * Reports the email count and re-evaluates done; the done item is looked up without a null
     * check, so this assumes a menu that contains it.
     */
    final void updateEmailsSubtitle() {
        if(!isFragmentUsable()) {
            return;
        }
        if (this.contactListData == null || !this.contactListData.isChecked()) {
            return;
        }

        String newSubtitle = this.getString(R.string.n_invite_emails, this.selectedEmails.size());

        CustomToolbar toolbar = this.getToolbar();
        if(toolbar != null) {
            toolbar.setSubtitle(newSubtitle);

            // Enable or disable the done action
            toolbar.findMenuItem(R.id.action_done).setEnabled(this.canApplySelection());
        }
    }

    /**
     * At positions 24, 5 and 6 the shown count is one more than the selection: 2 selected with a
     * count of 5 gives the participants string with 3 and 5. Elsewhere the numbers string uses the
     * raw size. A count of -1 selects the strings without a maximum.
     */
    final void updateNumbersSubtitle() {
        if(!isFragmentUsable()) {
            return;
        }
        if (this.contactListData == null || !this.contactListData.isChecked()) {
            return;
        }
        final int itemsSelected = this.selectedNumbers.size();
        final int targetPage = this.contactListData.getPosition();

        final String newSubtitle;
        if(targetPage == 24 || targetPage == 5 || targetPage == 6) {
            if(this.contactListData.getCount() == -1) {
                newSubtitle = this.getString(R.string.contacts_participants_n, itemsSelected + 1);
            } else {
                newSubtitle = this.getString(R.string.contacts_participants_n_of_m, itemsSelected + 1, this.contactListData.getCount());
            }
        } else{
            if(this.contactListData.getCount() == -1) {
                newSubtitle = this.getString(R.string.contacts_numbers_n, itemsSelected);
            } else {
                newSubtitle = this.getString(R.string.contacts_numbers_n_of_m,
                        itemsSelected, this.contactListData.getCount());
            }
        }

        final CustomToolbar toolbar = this.getToolbar();
        if(toolbar != null) {
            toolbar.setSubtitle(newSubtitle);

            // Enable or disable the done action
            final MenuItem done = toolbar.findMenuItem(R.id.action_done);
            if(done != null) {
                // Done is made visible here as well as enabled, so it appears once this subtitle
                // has been set.
                done.setVisible(true);
                done.setEnabled(this.canApplySelection());
            }
        }
    }

    /**
     * Types other than 2, 4 and 6 have nothing to refresh.
     */
    final void refreshSelectedItems() {
        switch (this.contactListData.getType()) {
            case 6:
                UiLog.debug(this.logTag, "refreshSelectedItems | refreshSelectedItems() -> refreshSelectedEmails");
                this.refreshSelectedEmails();
                break;
            case 2:
                UiLog.debug(this.logTag, "refreshSelectedItems | refreshSelectedItems() -> refreshSelectedPhoneNumbers");
                this.refreshSelectedPhoneNumbers();
                break;
            case 4:
                UiLog.debug(this.logTag, "refreshSelectedItems | refreshSelectedItems() -> refreshSelectedContacts");
                this.refreshSelectedContacts();
                break;
        }
    }

    /**
     * The order matters: the filter must exist before the presenter, sets and pages are built from
     * it, and pages must exist before setupPager. A bundle that is present but lacks the filter
     * key also gets the default filter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = this.getArguments();
        if(args != null && !args.isEmpty()) {
            this.contactListData = (SearchFilter) args.getParcelable("com.galsavik.join.intent.extra.CONTACT_LIST_DATA");
            if(this.contactListData == null) {
                this.contactListData = ContactsListPages.buildDefaultFilter();
            }
        } else {
            this.contactListData = ContactsListPages.buildDefaultFilter();
        }

        if (this.presenter == null) {
            final ContactsListPagerPresenter presenter =
                    new ContactsListPagerPresenter(this, this.contactListData, this);
            this.presenter = presenter;
        }

        // Restore previously selected contacts if any
        this.selectedNumbers.addAll(contactListData.getPending());
        this.selectedNumbers.addAll(contactListData.getExtras());
        this.selectedContacts.addAll(contactListData.getGroups());
        this.pages = ContactsListPages.getPages(this.contactListData);
        boolean hasSavedItems = false;
        if (savedInstanceState != null) {
            this.activePeerId = savedInstanceState.getLong("active_peer_id", -1L);
            this.lastPageIndex = savedInstanceState.getInt("last_page_index", 0);
            // Read numbers and/or contacts from saved instance (if present)
            hasSavedItems = this.restoreSelectedItems(savedInstanceState);
        }
        this.capabilitiesViewModel = new ViewModelProvider(requireActivity()).get(CapabilitiesViewModel.class);
        // The observer is tied to the view lifecycle; empty peer lists are ignored. Peers are
        // always queued in the buffer, and a capability refresh task runs only while numbers are
        // selected.
        this.capabilitiesViewModel.getPeersLiveData().observe(getViewLifecycleOwner(), uriCollection -> {
            if (uriCollection.isEmpty()) {
                return;
            }
            updateScheduler.scheduleCapsUpdate(uriCollection);
            if (!this.selectedNumbers.isEmpty()) {
                this.runWhenReady(new CapsRefreshTask(this, this));
            }
        });
        this.updateScheduler = new ContactsListOperationBuffer();
        this.setupPager();
        // Restored selections are checked against the current contacts and the topic form is
        // rebuilt to match them.
        if (hasSavedItems) {
            refreshSelectedItems();
            updateTopicInputForm();
        }

        // Uses the same request code as the WRITE_CONTACTS request in onAddContactClicked.
        if(!PermissionUtils.areAllPermissionsGrantedFor(getContext(), "android.permission.READ_CONTACTS")) {
            PermissionUtils.requestPermissions(56, getActivity(), "android.permission.READ_CONTACTS");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.applyToolbarInset(this.getToolbar());
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UiLog.info(this.logTag, "onCreateView | Entered onCreateView...");
        return inflater.inflate(R.layout.contacts_list_pager, container, false);
    }

    /* TextWatcher */
    @Override
    public void afterTextChanged(Editable s) {
        // ignore
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit in a watched text field starts a list load task once the fragment is ready.
        runWhenReady(new CursorLoadTask(this, this));
    }
    /*-------------*/

    /* SearchResultCallback */
    @Override
    public void onQueryChanged(final String query) {
        // The query must not be null; it is trimmed before filtering.
        applySearchQuery(query.trim());
    }

    /**
     * Any non-empty text is lower-cased with the default locale, whether or not it passes the
     * phone-number check. Null or empty text becomes a null filter, which clears the page search.
     */
    public void applySearchQuery(final String newText) {
        String filter = null;
        if (newText != null) {
            if (UriUtils.isValidPhoneNumber(newText)) {
                if (newText.length() >= 1) {
                    filter = newText.toLowerCase(Locale.getDefault());
                }
            } else {
                if (newText.length() >= 1) {
                    filter = newText.toLowerCase(Locale.getDefault());
                }
            }
        }

        final ContactsListView cpf = ContactsListPagerFragment.this.getCurrentPageFragment();
        if(cpf != null) {
            cpf.setSearchQuery(filter);
        }
    }
    /*-------------*/

    @Override
    public boolean consumeMenuEvent(int menuEvent) {
        switch (menuEvent) {
            case 4:
                if(isSearchExpanded()) {
                    collapseSearchView();
                    return true;
                }
        }
        final TopicInputFormFragment topicInputForm = this.getTopicInputForm();
        return topicInputForm != null && topicInputForm.toggleEmoticonsGrid(false);
    }

    /**
     * Tears down what onResume set up: the text watcher, pending buffered updates, the contact
     * change listeners, rollout listeners and the session listener. For type 0 the page index is
     * also saved.
     */
    @Override
    public void onPause() {
        UiLog.info(this.logTag, "onPause | Entered onPause...");
        final TopicInputFormFragment fragment = this.getTopicInputForm();
        if (fragment != null) {
            fragment.removeTextWatcher(this);
        }
        this.updateScheduler.clear();
        this.contactsChangeListener.unregisterListeners();
        if (this.isNoneModeForPageSave()) {
            final DefaultPreferences provider = PreferencesProvider.getDefaultPreferences();
            provider.setLastContactsPageIndex(this.currentPage);
        }
        unregisterRolloutListeners();
        AccountLoginManager.getDefaultManager().removeSessionListener(this);
        super.onPause();
    }

    /**
     * The buffer is bound to this fragment again before any update can flush. Changes missed while
     * paused trigger a reload. The topic form's watcher is re-added, and when a subject is
     * mandatory and already typed the subtitle refreshes so done reflects it.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.updateScheduler.setContactsList(this);
        final boolean contactsChanged = this.contactsChangeListener.registerListeners();
        UiLog.debug(this.logTag, "onResume | contactsChanged=" + contactsChanged);
        if (contactsChanged) {
            UiLog.info(this.logTag, "onResume | Changes occured since last unsubscribe. Contacts list will be refreshed");
            this.onContactsChanged();
        }
        final TopicInputFormFragment topicInputFormFragment = this.getTopicInputForm();
        if (topicInputFormFragment != null) {
            topicInputFormFragment.addTextWatcher(this);
            if (AccountManager.getInstance().getConfig().isGroupChatSubjectMandatory()
                    && !TextUtils.isEmpty(topicInputFormFragment.getTopicText())) {
                this.refreshSubtitleForMode(this.contactListData.getType());
            }
        }
        registerRolloutListeners();
        // If login is not ready, the fragment waits for the session callback, which later sorts
        // the contacts; otherwise pages and toolbar are rebuilt now.
        if (!AccountLoginManager.getDefaultManager().isReady()) {
            AccountLoginManager.getDefaultManager().addStateListener(this);
        } else {
            this.updateToolbarTitle();
        }
    }

    /**
     * Empty sets write no key, so restoreSelectedItems only reports the sets that had entries.
     * currentPage is stored as the last page index read back in onActivityCreated.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        Parcelable[] nums;
        if(this.selectedNumbers.size() > 0) {
            nums = new Parcelable[this.selectedNumbers.size()];
            outState.putParcelableArray("selected_numbers", this.selectedNumbers.toArray(nums));
        }
        if (this.selectedEmails.size() > 0) {
            nums = new Parcelable[this.selectedEmails.size()];
            outState.putParcelableArray("selected_emails", selectedEmails.toArray(nums));
        }
        if (this.selectedContacts.size() > 0) {
            nums = new Parcelable[this.selectedContacts.size()];
            outState.putParcelableArray("selected_contacts", this.selectedContacts.toArray(nums));
        }
        outState.putLong("active_peer_id", this.activePeerId);
        outState.putInt("last_page_index", this.currentPage);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only types 2, 4 and 6 restore anything. Each key is read on its own, and the result is true
     * if at least one key was present. The raw Set casts let the Parcelable arrays be added to the
     * typed sets.
     */
    private boolean restoreSelectedItems(@androidx.annotation.NonNull Bundle savedInstanceState) {
        UiLog.debug(this.logTag, "handleSavedSelectedItems");
        switch (contactListData.getType()) {
            case 2:
            case 4:
            case 6:
                boolean loaded = false;
                Parcelable[] saved;
                if (savedInstanceState.containsKey("selected_numbers")) {
                    saved = savedInstanceState.getParcelableArray("selected_numbers");
                    CollectionUtils.addAllArray((Set) selectedNumbers, saved);
                    loaded = true;
                }
                if (savedInstanceState.containsKey("selected_emails")) {
                    saved = savedInstanceState.getParcelableArray("selected_emails");
                    CollectionUtils.addAllArray((Set) selectedEmails, saved);
                    loaded = true;
                }
                if (savedInstanceState.containsKey("selected_contacts")) {
                    saved = savedInstanceState.getParcelableArray("selected_contacts");
                    CollectionUtils.addAllArray((Set) selectedContacts, saved);
                    loaded = true;
                }
                return loaded;
            default:
                return false;
        }
    }

    @Override
    public void runSafely(final Runnable r) {
        // The page's progress indicator is hidden after r is handed to the base implementation.
        super.runSafely(r);
        final ContactsListView cpf = this.getCurrentPageFragment();
        if(cpf != null) {
            cpf.hideProgress();
        }
    }

    /* RegistrationListener */
    @Override
    public void onRegistrationState(@RegistrationType int newRegistrationType) {
        // Only type 0 shows the rollout bar, and the fragment must be usable to reposition it.
        if (!this.isReadyNoneMode() || !isFragmentUsable()) {
            return;
        }
        RolloutBarConnectivityState.getInstance().resume(this);
    }
    /*-------------*/

    public void toggleNumberSelection(final ContactNumber number) {
        if (number == null) {
            return;
        }
        if (isNumberSelected(number)) {
            this.selectedNumbers.remove(number);
        } else {
            if(!canAddMoreNumbers()) {
                SnackbarUtils.showLongRes(getView(), R.string.contacts_max_number_reached);
                return;
            }
            this.selectedNumbers.add(number);
        }
        updateNumbersSubtitle();
    }

    /**
     * Static accessors let other classes in this package call the package-private handlers with an
     * explicit fragment.
     */
    static void handlePeerTechSelectedOf(ContactsListPagerFragment fragment, int updatePage, ContactNumber number,
                            ChatMessage.Tech tech) {
        fragment.handlePeerTechSelected(updatePage, number, tech);
    }

    static void handleGenericServiceToggleOf(ContactsListPagerFragment fragment, int updatePage, ContactNumber number) {
        fragment.handleGenericServiceToggle(updatePage, number);
    }

    static void handleGroupChatServiceToggleOf(ContactsListPagerFragment fragment, int updatePage, ContactNumber number) {
        fragment.handleGroupChatServiceToggle(updatePage, number);
    }

    /**
     * Handles Toggle Group Chat item request.
     * @param updatePage The pager index to update
     * @param number The contact number
     */
    void handleGroupChatServiceToggle(final int updatePage, final ContactNumber number) {
        URI uri = number.getUri();
        if(uri == null) {
            UiLog.warnMessage(this.logTag, "handleToggleGroupChatServiceContactSelected | Invalid number");
            return;
        }
        if (this.isNumberSelected(number)) {
            this.selectedNumbers.remove(number);
            collapseSearchView();
            updateNumbersSubtitle();
            refreshPageSelection(updatePage);
        } else {
            PeerCapabilities pc = CapabilitiesManager.getDefault().getCapabilities(uri);
            UiLog.debug(this.logTag, "handleToggleGroupChatServiceContactSelected | current capabilities for number: " +
                    number + " | caps: " + pc);
            if (pc == null || (pc.getIsRcs() && !pc.getHasGroupIm())) {
                CapabilityCheckCallback callback = new CapabilityCheckCallback(this, updatePage, number);
                startCapabilitiesFetch(callback, updatePage, number);
            } else {
                handleGenericServiceToggle(updatePage, number);
            }
        }
    }

    /**
     * Handles Toggle Generic Service item request.
     * @param updatePage The pager index to update
     * @param number The contact number
     */
    void handleGenericServiceToggle(final int updatePage, final ContactNumber number) {
        if (isNumberSelected(number)) {
            this.selectedNumbers.remove(number);
        } else {
            if(!canAddMoreNumbers()) {
                SnackbarUtils.showLongRes(getView(), R.string.contacts_max_number_reached);
                return;
            }
            URI uri = number.getUri();
            if(uri == null) {
                UiLog.warnMessage(this.logTag, "handleToggleGenericServiceContactSelected | Invalid number");
                return;
            }
            if(BlackListManager.getInstance().isBlocked(uri)) {
                CapabilityUpdateCallback callback = new CapabilityUpdateCallback(this, uri, updatePage, number);
                BlackListUtils.showBlockedContactDialog(uri, callback);
                return;
            } else {
                /*
                 * If the peer has a default service, adds it to the selected list. Else, its
                 * capabilities are fetched first
                 */
                ChatMessage.Tech peerTech = TechResolver.getTechForService(number.getUri(), contactListData.getPosition());
                if (peerTech != ChatMessage.Tech.TECH_NONE) {
                    handlePeerTechSelected(updatePage, number, peerTech);
                } else {
                    ContactInfoFetchCallback callback = new ContactInfoFetchCallback(this, updatePage, number);
                    startCapabilitiesFetch(callback, updatePage, number);
                }
            }
        }
        // The form, subtitle and page refresh need a usable fragment; the set change above has
        // already happened.
        if (!isFragmentUsable()) {
            return;
        }
        this.updateTopicInputForm();
        this.updateNumbersSubtitle();
        this.refreshPageSelection(updatePage);
    }

    /**
     * The page selection is cleared for every type, but contacts reload only for types 2, 4 and 6.
     */
    private void onContactsChanged() {
        UiLog.debug(this.logTag, "onContactsChanged");
        final int type = this.contactListData.getType();
        final ContactsListView cpf = this.getCurrentPageFragment();
        if (cpf != null) {
            cpf.clearSelection();
        }
        if (type != 4 && type != 6 && type != 2) {
            return;
        }
        ContactManager.getInstance().reloadContacts(new ContactsReadyCallback(this));
    }

    @Override
    public void showSheet(final Contact contact) {
        onContactsChanged();
    }

    @Override
    public void onContactNumberUpdate(int index, ContactNumber contactNumber) {
        onNumberSelected(index, contactNumber);
    }

    @Override
    public void onEmailAddressUpdate(int index, EmailAddress emailAddress) {
        onEmailSelected(index, emailAddress);
    }

    @Override
    public void onContactUpdate(int index, Contact contact) {
        onContactSelected(index, contact);
    }

    /**
     * Extras (preselected entries) cannot be toggled. Without an activity the event is dropped.
     * runOnUiThread runs the task at once when already on the UI thread and posts it otherwise.
     */
    @Override
    public void onNumberSelected(final int type, final ContactNumber number) {
        if(this.contactListData.getExtras().contains(number)) {
            return;
        }

        if(getActivity() == null) {
            return;
        }

        final ContactPageLoadTask uiTask = new ContactPageLoadTask(this, this, type, number);
        getActivity().runOnUiThread(uiTask);
    }

    /**
     * Emails have no count limit. Search collapses only when an email is added, and the refreshes
     * need a usable fragment.
     */
    @Override
    public void onEmailSelected(final int type, EmailAddress emailAddress) {
        if(isEmailSelected(emailAddress)) {
            this.selectedEmails.remove(emailAddress);
        } else {
            this.selectedEmails.add(emailAddress);
            this.collapseSearchView();
        }

        if (!isFragmentUsable()) {
            return;
        }
        this.updateTopicInputForm();
        this.updateEmailsSubtitle();
        this.refreshPageSelection(type);
    }

    /**
     * Adding follows the count limit: with a count of 3 and 3 contacts selected, a snackbar shows
     * and nothing changes. Removing is always allowed.
     */
    @Override
    public void onContactSelected(final int type, Contact contact) {
        if(isContactSelected(contact)) {
            this.selectedContacts.remove(contact);
        } else {
            if(contactListData.getCount() == -1
                    || contactListData.getCount() > selectedContacts.size()) {
                this.selectedContacts.add(contact);
            } else {
                SnackbarUtils.showLongRes(getView(), R.string.contacts_max_number_reached);
                return;
            }
        }

        if (!isFragmentUsable()) {
            return;
        }
        this.updateContactsSubtitle();
        this.updateSelectAllItem();
        this.updateTopicInputForm();
        this.refreshPageSelection(type);
    }

    /**
     * Does nothing when the state already matches or the number is null. After the change, the
     * page's selection is cleared and the subtitle updated, provided the fragment is usable.
     */
    public void setNumberSelected(final ContactNumber number, boolean selected) {
        if (number == null || isNumberSelected(number) == selected) {
            return;
        }
        if (selected) {
            this.selectedNumbers.add(number);
        } else {
            this.selectedNumbers.remove(number);
        }

        if (!isFragmentUsable()) {
            return;
        }
        final ContactsListView cpf = this.getCurrentPageFragment();
        if(cpf != null) {
            cpf.clearSelection();
        }
        this.updateNumbersSubtitle();
    }

    @Override
    public void setTimeout(long interval) {
        // Only a ContactsListFragment page takes the interval; other page types ignore it.
        final ContactsListView contactsList = getCurrentPageFragment();
        if (contactsList instanceof ContactsListFragment) {
            ((ContactsListFragment) contactsList).onContactUpdated(interval);
        }
    }

    /**
     * Rollout resume callback; it mirrors onRolloutStateChanged and also passes the animation
     * flag.
     */
    @Override
    public void onResume(final @RolloutState int currentState, boolean animated) {
        if (!this.isReadyNoneMode() || !isFragmentUsable()) {
            return;
        }
        final View parent = this.getView().findViewById(R.id.rl_contact_list_container);
        RolloutHelper.updatePosition(3, currentState, animated,
                this, parent);
    }

    private void showEmptySubjectDialog(final ArrayList<ContactNumber> numbersToBeReturned) {
        // Positions 5 and 6 use the conference strings, and every other position uses the group
        // chat ones.
        final boolean conference = 5 == contactListData.getPosition() ||
            6 == contactListData.getPosition();
        final int title = conference ? R.string.call_conference_empty_subject : R.string.group_chat_empty_subject;
        final int message = conference ? R.string.call_conference_empty_subject_message : R.string.group_chat_empty_subject_message;
        final ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setId("Group chat empty subject");
        builder.setTitle(getString(title));
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.emptySubjectDialogIcon));
        builder.setMessage((CharSequence) getString(message));
        // Cancel (button id 0) has no callback, so it only dismisses; continue returns the given
        // numbers through the callback.
        builder.addButton(getString(R.string.dialog_cancel), 0);
        builder.addButton(getString(R.string.dialog_continue), 2,
                new ResultSelectionCallback(this, numbersToBeReturned));
        final ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    @Override
    public void onStatusChanged(@CurrentBarId int id, @Status final int newState) {
        if (!isFragmentUsable()) {
            return;
        }
        final RolloutBar bar = RolloutHelper.getRolloutBar(this);
        // With a bar present and an empty queue there is nothing to show; with no bar or a
        // non-empty queue, the rollout state resumes.
        if (bar != null && bar.getQueueSize() == 0) {
            return;
        }
        RolloutBarConnectivityState.getInstance().resume(this);
    }

    @Override
    public void close() {
    }

    /**
     * IM selects the number directly. SMS-type techs select it only when this app is the default
     * messaging app; otherwise the default-app request is started and the number stays unselected.
     * TECH_NONE shows a snackbar, and the limit is not checked here.
     */
    void handlePeerTechSelected(int updatePage, ContactNumber number, ChatMessage.Tech tech) {
        switch (tech) {
            case TECH_IM:
                selectedNumbers.add(number);
                refreshPageSelection(updatePage);
                collapseSearchView();
                break;
            case TECH_XMS:
            case TECH_XMSoIP:
                if (DefaultSmsAppController.getInstance().isDefaultMessagingApp()) {
                    selectedNumbers.add(number);
                    refreshPageSelection(updatePage);
                    collapseSearchView();
                } else {
                    SmsDefaultAppHelper.setDefaultSmsApp(getContext());
                }
                break;
            case TECH_NONE:
                SnackbarUtils.showShortRes(getView(), R.string.unable_to_share_with_contact);
                UiLog.debug(logTag, "handlePeerTechSelected | onCapabilitiesUpdate | Invalid peer capabilities.");
                break;
            default:
                break;
        }
    }

    /**
     * A second call for a number still waiting only drops its tracking entry and refreshes the
     * row; the code makes no call to stop the pending request. A first call marks the number,
     * starts the fetch with a wrapping callback and refreshes the row so it shows progress.
     */
    private void startCapabilitiesFetch(ChatRequestListener callback, int updatePage, ContactNumber number) {
        if (isNumberFetchingCapabilities(number)) {
            UiLog.info(logTag, "startCapabilitiesFetch| number already fetching caps");
            numbersFetchingCapabilities.remove(number);
            collapseSearchView();
            updateNumbersSubtitle();
            refreshPageSelection(updatePage);
        } else {
            UiLog.info(logTag, "startCapabilitiesFetch | force capabilities fetch for number: " + number.getUri());
            numbersFetchingCapabilities.add(number);
            CapabilitiesFetchCallback capCallback = new CapabilitiesFetchCallback(this, number, callback, updatePage);
            CapabilitiesManager.getDefault().fetchCapabilitiesWithCallback(number.getUri(), capCallback, true);
            refreshPageSelection(updatePage);
        }
    }

    /**
     * When the filter's selected ids include 2, contacts with a capable number are dropped. A
     * contact not cached, or cached but capable under that filter, is reloaded by id and lookup
     * key, and the callback keeps it only if it has numbers and passes the filter. Other cached
     * contacts are kept as they are, and the new set then replaces selectedContacts before the
     * list reset task.
     */
    private void refreshSelectedContacts() {
        boolean filterCapable = contactListData.getSelectedIds().contains(2);
        Set<Contact> filtered = new SynchronizedSet<>();
        for (final Contact contact : selectedContacts) {
            final Contact c = ContactManager.getInstance().getContact(contact.getId());
            if ((c == null) || (filterCapable && ContactUtils.hasCapableNumber(c))) {
                ContactManager.getInstance().loadContact(contact.getId(), contact.getLookupKey(), c2 -> {
                    UiLog.debug(ContactsListPagerFragment.this.logTag, "refreshSelectedContacts | onContactLoaded");
                    if ((c2 != null) && (c2.getNumberCount() > 0)) {
                        if (filterCapable && ContactUtils.hasCapableNumber(c2)) {
                            return;
                        }
                        filtered.add(c2);
                    }
                });
            } else {
                filtered.add(c);
            }
        }
        selectedContacts = filtered;
        runWhenReady(new ListResetTask(this, this));
    }

    /**
     * Keeps only selected emails that still belong to some known contact, leaving out emails of
     * contacts with a capable number when the filter's selected ids include 2. Emails no longer
     * found on any contact are dropped.
     */
    private void refreshSelectedEmails() {
        boolean filterCapable = contactListData.getSelectedIds().contains(2);
        Set<Contact> contacts = ContactManager.getInstance().getAllContacts();
        Set<EmailAddress> filtered = new SynchronizedSet<>();
        for (final Contact contact : contacts) {
            for (final EmailAddress email : contact.getEmails()) {
                if (selectedEmails.contains(email)) {
                    if (filterCapable && ContactUtils.hasCapableNumber(contact)) {
                        continue;
                    }
                    filtered.add(email);
                }
            }
        }
        selectedEmails = filtered;
        runWhenReady(new ListUpdateTask(this, this));
    }

    /**
     * Null entries are removed and group chat URIs are kept untouched. Numbers found on a contact
     * are kept unless the capability filter removes them, and numbers with no contact are removed.
     * Extras are added back at the end, so preselected entries survive.
     */
    private void refreshSelectedPhoneNumbers() {
        boolean filterCapable = contactListData.getSelectedIds().contains(2);
        final Iterator<ContactNumber> iterator = selectedNumbers.iterator();
        while (iterator.hasNext()) {
            final ContactNumber number = iterator.next();
            if (number == null) {
                iterator.remove();
                continue;
            }
            if (GroupChatUtils.isGroupChatURI(number.getUri())) {
                continue;
            }
            final Set<Contact> contacts = ContactManager.getInstance().getContactsByAddress(number.getNumber());
            if (contacts != null && contacts.size() != 0) {
                if (filterCapable && ContactUtils.isCapable(number)) {
                    iterator.remove();
                }
                continue;
            }
            iterator.remove();
        }
        selectedNumbers.addAll(contactListData.getExtras());
        runWhenReady(new ContactsRefreshTask(this, this));
    }

    /**
     * Needs a usable fragment, a filter, the Contacts tab when hosted by HomeActivity, and a fab
     * container. Type 0 gets the add-contact button. A shared filter gets the dialer button
     * instead, and it wins when both apply because it is set second. With neither, null options
     * are passed to the container.
     */
    private void setupFab() {

        if(!isFragmentUsable()) {
            UiLog.warnMessage(logTag, "setupFab | invalid fragment state");
            return;
        }

        if(contactListData == null) {
            UiLog.warnMessage(logTag, "setupFab | Invalid data");
            return;
        }

        if (getActivity() instanceof HomeActivity && !((HomeActivity) getActivity()).isTabSelected("Contacts")) {
            UiLog.warnMessage(logTag, "setupFab | Contacts tab not selected");
            return;
        }

        final CustomFabContainer fab = (CustomFabContainer) getActivity().findViewById(R.id.fab_container);
        if (fab == null) {
            UiLog.warnMessage(logTag, "setupFab | Invalid fab container");
            return;
        }

        FabOptions params = null;
        if (isNoneMode()) {
            UiLog.trace(logTag, "setupFab | setup add contact fab");
            params = new FabOptions();
            params.setIconRes(FabIds.fabIdOne);
            params.setSize(ThemeAttributes.INSTANCE.getResourceId(R.attr.fabAddNewContact));
            params.setClickListener(v -> onAddContactClicked());
        }
        if (contactListData.isShared()) {
            params = new FabOptions();
            params.setIconRes(FabIds.fabIdTwo);
            params.setIndex(0);
            params.setSize(ThemeAttributes.INSTANCE.getResourceId(R.attr.fabDialer));
            params.setClickListener(v -> {
                startActivity(IntentCreator.DialerIntents.dialerWithFabLocation(getActivity(), fab.getFabCenterLocation()));
            });
        }
        fab.setParams(params);
    }

    @Override
    public void onSessionStateChanged(Account account, Session.SessionState sessionState,
            Session.SessionRegistrationError error, int expirationDate, int expirationDelay) {
        // Only accounts of type 0 matter here.
        if (account == null || account.getType() != 0) {
            return;
        }
        final ProvisioningController controller = AccountLoginManager.getDefaultManager();
        // Once login is ready the listener removes itself, so the sort runs once per registration.
        if (controller.isReady()) {
            controller.removeSessionListener(this);
            runWhenReady(new SortContactsTask(this, this));
        }
    }

    /**
     * Without the form container nothing happens. When a group chat can be created, the form is
     * created once, seeded from the filter's description and footer with the account's subject
     * length limit, and shown. Otherwise a visible form is hidden and its children are hidden too.
     */
    private void updateTopicInputForm() {
        final View inputContainer = getTopicInputFormView();
        if (inputContainer == null) {
            return;
        }
        if (this.isGroupChatCreatable()) {
            if (this.getTopicInputForm() == null) {
                createTopicInputForm(getString(R.string.group_chat_subject), contactListData.getDescription(),
                        contactListData.getFooter(), AccountManager.getInstance().getSettings().getMaxSubjectLength());
                inputContainer.setVisibility(View.VISIBLE);
            } else if (inputContainer.getVisibility() != View.VISIBLE) {
                inputContainer.setVisibility(View.VISIBLE);
            }
        } else if (inputContainer.getVisibility() == View.VISIBLE) {
            final TopicInputFormFragment fragment = this.getTopicInputForm();
            if (fragment != null) {
                fragment.hideAll();
            }
            inputContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The watcher is removed before being added so repeated creation leaves one registration; the
     * commit is asynchronous, but the returned instance is already configured.
     */
    private TopicInputFormFragment createTopicInputForm(final String title, final String chatSubject,
                                                        final String chatFooter, final int maxLength) {
        final TopicInputFormFragment.Builder fragmentBuilder = new TopicInputFormFragment.Builder();
        fragmentBuilder.setTitleEnabled(true);
        fragmentBuilder.setFooterEnabled(true);
        fragmentBuilder.setTextEnabled(true);
        fragmentBuilder.setEmoticonsEnabled(true);
        fragmentBuilder.setMaxLength(maxLength);
        fragmentBuilder.setTitle(title);
        fragmentBuilder.setText(chatSubject);
        fragmentBuilder.setFooter(chatFooter);
        final TopicInputFormFragment inputFormFragment = TopicInputFormFragment
                .newInstance(fragmentBuilder);
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_topic_input_form, inputFormFragment);
        transaction.commit();
        attachFragmentManager(getChildFragmentManager());
        inputFormFragment.removeTextWatcher(this);
        inputFormFragment.addTextWatcher(this);
        return inputFormFragment;
    }

    /**
     * The page index must be set first, because setupToolbar uses currentPage for the spinner and
     * for getCurrentPage; the page fragment is shown last.
     */
    private void setupPager() {
        currentPage = getInitialPageIndex();
        updateTopicInputForm();
        setupToolbar();
        setupFab();
        showPage(currentPage);
    }

    @Override
    public void onExtraData(String action, Bundle args) {
        // Only the show-profile action is handled here; a missing id is passed as -1.
        super.onExtraData(action, args);
        if(!isFragmentUsable()) {
            return;
        }
        if("com.galsavik.join.intent.action.SHOW_CONTACT_PROFILE".equals(action)) {
            final long id = args.getLong("com.galsavik.join.intent.extra.CONTACT_ID", -1L);
            ContactUtils.showContactSheet(getActivity(), id);
        }
    }

    /**
     * Capability changes go to the shown page; without one they are buffered and replayed later.
     */
    public void applyCapabilityChanges(Set<URI> uris) {
        final ContactsListView cpf = this.getCurrentPageFragment();
        if (cpf != null) {
            cpf.removeContacts(uris);
        } else {
            UiLog.warnMessage(this.logTag, "applyCapabilityChanges | Fragment is not fully initialized. Rescheduling capabilities update for " + uris.size() + " numbers");
            this.updateScheduler.scheduleCapsUpdate(uris);
        }
    }

    /**
     * Each contact id is buffered on its own when no page can take the change.
     */
    public void applyInfoChanges(Set<Long> ids) {
        final ContactsListView cpf = this.getCurrentPageFragment();
        if (cpf != null) {
            cpf.selectContacts(ids);
        } else {
            UiLog.warnMessage(this.logTag, "applyInfoChanges | Fragment is not fully initialized. Rescheduling contact info update for " + ids.size() + " contacts");
            for (long id : ids) {
                this.updateScheduler.scheduleContactInfoUpdate(id);
            }
        }
    }

    /**
     * Built with the filter held at call time, which is null before onActivityCreated has run.
     */
    public void setPresenter(UpdateListener updateListener) {
        this.presenter = new DelegatingContactsListPresenter(this, this.contactListData, this, updateListener);
    }
}
