/*
 * Feeds a RecyclerView of contacts for a picker fragment. It turns contact sets into typed row
 * items (separators, whole contacts, one-number rows, one-email rows, favorites, the user's own
 * profile and a bots row), sorts them, builds section maps for fast scrolling, and binds each row
 * type to a view holder. The fragment's contacts filter type, its list filter and the search text
 * decide which builder and which selection branch runs. Capability and address-book changes come
 * in through applyCapabilityChanges, notifyContactsChanged and the listener from
 * setContactsListener. Those paths rebuild or refresh only when a visible row is affected, and
 * they queue the work through the fragment's runWhenReady. The items list and the section maps are
 * shared by binding, section indexing and these update paths.
 */
package com.calmetra.wmc.contacts.list.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import unnamed.AccountLoginManager;
import unnamed.ProvisioningController;
import unnamed.AvatarControllerParams;
import unnamed.AvatarShape;
import unnamed.CallerNameFormatter;
import unnamed.CircularPathFactory;
import unnamed.ConfigListener;
import unnamed.Contact;
import unnamed.ContactEntry;
import unnamed.ContactListContact;
import unnamed.ContactListSeparator;
import unnamed.ContactNumber;
import unnamed.DetailedEntry;
import unnamed.EmailAddress;
import unnamed.ImageLoader;
import unnamed.IntHolder;
import unnamed.IntResourceValue;
import unnamed.ItemGroup;
import unnamed.KeyedItem;
import unnamed.ListItemModel;
import unnamed.MediaTypeChecks;
import unnamed.OnDoneListener;
import unnamed.PathBitmapDrawable;
import unnamed.PresenceUtils;
import unnamed.ProtocolSelector;
import unnamed.SearchFilter;
import unnamed.SectionKey;
import unnamed.SortComparators;
import unnamed.StringKeyItem;
import unnamed.TextHolder;
import unnamed.TextSearchHelper;
import unnamed.TypedEntry;
import unnamed.TypedItemSeven;
import unnamed.TypedItemWrapper;
import unnamed.UiLog;
import unnamed.UniqueIdEntry;

public class ContactsRecyclerAdapter extends UiThreadAdapter<RecyclerView.ViewHolder>
        implements SectionIndexer {
    private final static String TAG = "ContactsListAdapter";
    private Activity activity;
    /**
     * Owning fragment: it supplies the contacts filter, list filter, selection state and the
     * runWhenReady queue that every deferred update goes through.
     */
    ContactsListFragment fragment;
    private Handler handler;
    /**
     * True only when the contacts filter type was 0 at construction; nothing here resets it. It
     * changes row shapes in addContactsWithNumbers, the duplicate check in selectContacts and
     * whether number rows show the number line.
     */
    private boolean singleMode;
    /**
     * Row model behind getItemCount, getItemViewType and binding; each item's getValue() is used
     * directly as its RecyclerView view type.
     */
    List<IntHolder> items;
    private ListRecyclerView listView;
    /**
     * Maps each section key to the adapter position of the first row in that section. It is
     * replaced by setSectionMap, and bindHeaderView shows a letter or star only at positions found
     * among its values.
     */
    private HashMap<SectionKey, Integer> positionsBySection;
    /**
     * Reverse lookup (position to section key), filled by setSectionMap from the entries of the
     * map it receives; getSectionAt reads it while binding headers.
     */
    private HashMap<Integer, SectionKey> sectionsByPosition;
    /**
     * Search text holder; while it has text, rows are filtered by isContactVisibleInFilter and
     * matching characters are highlighted. setFilter can swap it out.
     */
    private TextHolder filter;
    private int highlightColor;
    /**
     * Checkmark bitmap paired with a circular path sized from contact_list_avatar_height; built
     * once in the constructor.
     */
    private PathBitmapDrawable checkmarkIcon;
    private PathBitmapDrawable disabledCheckmarkIcon;
    private ImageSize avatarSize;
    /**
     * Section keys in first-appearance order, taken from the key order of the map given to
     * setSectionMap; null until that method first runs.
     */
    private SectionKey[] sections;
    /**
     * Address-book listener this adapter registered with ContactManager; kept so it can be removed
     * before a replacement is added or when unregistering.
     */
    ConfigListener listener;
    /**
     * Mirrors whether the default provisioning manager is active; refreshRcsStatusSetting updates
     * it and it gates the RCS badge on rows.
     */
    private boolean displayRcsStatus = true;
    boolean multiSelect = false;
    /**
     * Read once from the mood setting of the account configuration; when true, whole-contact rows
     * show the latest mood as a subtitle.
     */
    private boolean showSubtitle;

    /**
     * Header view holder
     */
    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        FontTextView letterView;

        SectionViewHolder(View itemView) {
            super(itemView);
            letterView = itemView.findViewById(R.id.tv_contact_list_letter);
        }
    }

    /**
     * Shared holder for every non-separator view type, all inflated from contacts_row. Binders
     * therefore set visibility on the optional views they use.
     */
    private static class ContactViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView letterText;
        ImageView favoriteIcon;
        ImageView avatarView;
        TextView nameView;
        TextView typeView;
        TextView numberView;
        ImageView rcseStatusIcon;
        ProgressWheel capsProgress;

        ContactViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_contact_row_container);
            letterText = itemView.findViewById(R.id.tv_contact_list_letter);
            favoriteIcon = itemView.findViewById(R.id.tv_contact_list_favorite);
            avatarView = itemView.findViewById(R.id.iv_contact_picture);
            nameView = itemView.findViewById(R.id.tv_contact_name);
            typeView = itemView.findViewById(R.id.tv_contact_type);
            numberView = itemView.findViewById(R.id.tv_contact_number);
            rcseStatusIcon = itemView.findViewById(R.id.iv_contact_rcse_status);
            capsProgress = itemView.findViewById(R.id.iv_contact_fetching_caps);
        }
    }

    /**
     * Captures the activity and list view at construction, so the fragment must already have both.
     * Every later call depends on the drawables, colours and sizes resolved here.
     */
    public ContactsRecyclerAdapter(ContactsListFragment listFragment) {
        fragment = listFragment;
        this.activity = fragment.getActivity();
        this.listView = fragment.getContactsListView();
        // Main-looper handler; bind methods post contact reloads on it instead of reloading while
        // the RecyclerView is in a bind pass.
        this.handler = new Handler(Looper.getMainLooper());
        this.filter = new TextHolder();
        this.items = new ArrayList<>();
        this.positionsBySection = new LinkedHashMap<>();
        this.sectionsByPosition = new LinkedHashMap<>();
        // Reads the provisioning state before the first bind, so the RCS badge rule is known from
        // the start.
        this.refreshRcsStatusSetting();
        if (listFragment.getContactsFilter().getType() == 0) {
            this.singleMode = true;
        }

        Resources resources = listFragment.getResources();
        // Both checkmark drawables clip their bitmap to the same circular path derived from the
        // avatar height dimension.
        Bitmap checkmark = BitmapFactory.decodeResource(resources, R.drawable.joyn_wit_white_avatar_checkmark);
        Path checkmarkPath = CircularPathFactory.createCirclePath(0, 0, resources.getDimensionPixelSize(R.dimen.contact_list_avatar_height));
        this.checkmarkIcon = new PathBitmapDrawable(checkmarkPath, checkmark);
        Bitmap disabledCheckmark = BitmapFactory.decodeResource(resources, R.drawable.joyn_wit_white_avatar_checkmark_disabled);
        Path disabledCheckmarkPath = CircularPathFactory.createCirclePath(0, 0, resources.getDimensionPixelSize(R.dimen.contact_list_avatar_height));
        this.disabledCheckmarkIcon = new PathBitmapDrawable(disabledCheckmarkPath, disabledCheckmark);
        // Colour resolved from the theme's highlightedTextColor attribute; TextSearchHelper uses
        // it to tint the parts of names and numbers that match the search.
        this.highlightColor = CompatibilityUtils.getColorCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.highlightedTextColor));
        int avatarWidth = resources.getDimensionPixelSize(R.dimen.contact_list_avatar_width);
        int avatarHeight = resources.getDimensionPixelSize(R.dimen.contact_list_avatar_height);
        // One ImageSize shared by every avatar request, so all rows ask the loader for the same
        // dimensions.
        this.avatarSize = new ImageSize(avatarWidth, avatarHeight);
        this.showSubtitle = AccountManager.getInstance().getConfiguration().isMoodEnabled();
    }

    /**
     * Adds the filter's preset contacts into the caller's set; duplicates collapse according to
     * Contact equality.
     */
    void addAllContactsFromMode(Set<Contact> contacts) {
        contacts.addAll(this.fragment.getContactsFilter().getContacts());
    }

    /**
     * Builds one DetailedEntry per contact from its first email plus a precomputed section letter.
     * Every contact must have at least one email, or get(0) throws IndexOutOfBoundsException;
     * selectContacts' email branch produces clones holding exactly one email.
     */
    private void addContactsWithoutSeparators(Set<Contact> contacts, List<IntHolder> list) {
        int nameOrder = PreferencesProvider.getInstance().getNameDisplayOrder();
        for (Contact contact : contacts) {
            DetailedEntry entry = new DetailedEntry(contact, contact.getEmails().get(0), computeSectionChar(contact, nameOrder));
            list.add(entry);
        }
    }

    /**
     * Builds one ContactListContact per contact with a section letter, skipping null contacts and
     * contacts whose display name is null or empty.
     */
    private void addContactsWithSingleNumber(Set<? extends Contact> contacts, List<IntHolder> list) {
        int nameOrder = PreferencesProvider.getInstance().getNameDisplayOrder();
        for (Contact contact : contacts) {
            if (contact != null && !TextUtils.isEmpty(contact.getDisplayName())) {
                ContactListContact item = new ContactListContact(contact, computeSectionChar(contact, nameOrder));
                list.add(item);
            }
        }
    }

    /**
     * In singleMode each contact becomes a ContactListContact without a precomputed letter.
     * Otherwise it becomes a KeyedItem for its first number, which suits the clones from
     * selectContacts that carry exactly one number each. A contact with no numbers makes get(0)
     * throw.
     */
    private void addContactsWithNumbers(Set<Contact> contacts, List<IntHolder> list) {
        int nameOrder = PreferencesProvider.getInstance().getNameDisplayOrder();
        for (Contact contact : contacts) {
            if (this.singleMode) {
                ContactListContact item = new ContactListContact(contact);
                list.add(item);
            } else {
                KeyedItem item = new KeyedItem(contact, contact.getNumbers().get(0), computeSectionChar(contact, nameOrder));
                list.add(item);
            }
        }
    }

    /**
     * Adds the user's own contact only when the filter is cancelable, the contact exists, has at
     * least one number and passes the search. It inserts at index 0, so a later head insertion by
     * addSpecialEntries or addBotsEntry pushes it down.
     */
    void addMyProfileAtTop(List<IntHolder> list) {
        if (this.fragment.getContactsFilter().isCancelable()) {
            Contact myContact = ContactUtils.getMyContact();
            if (myContact != null && myContact.getNumberCount() > 0 && this.isContactVisibleInFilter(myContact)) {
                list.add(0, new TypedEntry(myContact, this.activity.getString(R.string.myprofile_me)));
            }
        }
    }

    /**
     * Favorites block, built only when there is no search text. Types 0 and 3 give one
     * ContactEntry per favorite contact. Types 1 and 2 give one TypedItemWrapper per number, so a
     * favorite with two numbers yields two rows. Any other type adds nothing.
     */
    void addSpecialEntries(Set<Contact> contacts, List<IntHolder> list) {
        if (!this.filter.hasText()) {
            ArrayList entries = new ArrayList();
            switch (this.fragment.getContactsFilter().getType()) {
                case 0:
                case 3:
                    for (Contact contact : contacts) {
                        if (contact.isFavoriteSet()) {
                            ContactEntry entry = new ContactEntry(contact);
                            entries.add(entry);
                        }
                    }
                    break;
                case 1:
                case 2:
                    for (Contact contact : contacts) {
                        if (contact.isFavoriteSet()) {
                            for (ContactNumber number : contact.getNumbers()) {
                                TypedItemWrapper entry = new TypedItemWrapper(contact, number);
                                entries.add(entry);
                            }
                        }
                    }
                    break;
                default:
                    return;
            }

            // With no comparator the block keeps the set's iteration order; either way addAll(0,
            // …) keeps the block's internal order at the head of the list.
            Comparator comparator = SortComparators.createSortComparator();
            if (comparator != null) {
                Collections.sort(entries, comparator);
            }

            list.addAll(0, entries);
        }
    }

    /**
     * Adds the bots row at the head only with no search text, chatbots enabled in the
     * configuration and filter type 0.
     */
    void addBotsEntry(@NonNull List<IntHolder> list) {
        if (!this.filter.hasText() && AccountManager.getInstance().getConfiguration().isChatbotsEnabled()
                && this.fragment.getContactsFilter().getType() == 0) {
            list.add(0, new TypedItemSeven());
        }
    }

    /**
     * For visible, enabled filters of type 1 or 2, builds pseudo-contacts for numbers that match
     * no address-book contact. These are selected phone numbers with no match, plus the search
     * text when it parses as a phone number held by no contact in the set and not already
     * selected. They pass through selectContacts so the same exclusion, search and capability
     * rules apply.
     */
    void addUnknownNumbers(Set<Contact> contacts) {
        SearchFilter contactsFilter = this.fragment.getContactsFilter();
        if (!(contactsFilter.isVisible() && contactsFilter.isEnabled())) {
            return;
        }
        int type = contactsFilter.getType();
        if (type != 1 && type != 2) {
            return;
        }
        Set<Contact> unknownContacts = new HashSet<>();
        // The cast requires the parent fragment to be a ContactsListPagerFragment; any other
        // parent throws ClassCastException.
        Set<ContactNumber> selectedNumbers = ((ContactsListPagerFragment) this.fragment.getParentFragment()).getSelectedNumbers();
        for (ContactNumber number : selectedNumbers) {
            // Only phone-like values are looked up, and the lookup uses the normalized form so
            // formatting differences still find the stored contact.
            if (UriUtils.isPhoneNumber(number.getValue())
                    && ContactManager.getInstance().getContactsByNumber(number.getNormalizedNumber()).isEmpty()) {
                unknownContacts.add(new UniqueIdEntry(number));
            }
        }
        String searchText = getSearchText();
        if (UriUtils.isPhoneNumber(searchText)) {
            ContactNumber searchNumber = new ContactNumber(searchText);
            boolean known = false;
            for (Contact contact : contacts) {
                if (contact.hasNumber(searchNumber)) {
                    known = true;
                    break;
                }
            }
            // The selected-numbers check keeps the search number from appearing twice when it was
            // already added by the loop above.
            if (!known && !selectedNumbers.contains(searchNumber)) {
                unknownContacts.add(new UniqueIdEntry(searchNumber));
            }
        }
        contacts.addAll(selectContacts(unknownContacts));
    }

    /**
     * Incremental update for list filter 1. It strips separators to get the current rows, then
     * adds or removes rows for each URI whose capability changed. Each username is turned into
     * international format with the current country code before matching contacts; URIs matching
     * no contact are skipped. The list is rebuilt once at the end if anything changed.
     */
    private void applyCapabilityChangesForUris(Set<URI> uris) {
        SearchFilter contactsFilter = this.fragment.getContactsFilter();
        List<ContactListContact> contacts = this.removeListSeparators(this.items);
        boolean changed = false;

        for (URI uri : uris) {
            String number = PhoneNumberUtils.toInternationalFormat(uri.getUsername(), UriManager.getInstance().getCountryCode2());
            Set<Contact> matches = ContactManager.getInstance().getContactsByNumber(number);
            if (matches.isEmpty()) {
                continue;
            }
            // Capability is judged with the same position-based filter choice selectContacts uses,
            // so incremental changes agree with a full rebuild.
            boolean capable = this.isUriCapable(uri, contactsFilter);
            // Per-number mode: rows are KeyedItems for one specific number, so adding or removing
            // one affects only that number's row and relies on item equality for contains/remove.
            if (this.isSingleModeFilter() && !this.singleMode) {
                if (capable) {
                    for (Contact contact : matches) {
                        if (!this.isContactVisibleInFilter(contact)) {
                            continue;
                        }
                        KeyedItem item = new KeyedItem(contact, new ContactNumber(uri));
                        if (!contacts.contains(item)) {
                            contacts.add(item);
                            changed = true;
                        }
                    }
                    continue;
                }

                // A number that lost capability is removed even if it does not match the search,
                // since it may already be listed.
                for (Contact contact : matches) {
                    KeyedItem item = new KeyedItem(contact, new ContactNumber(uri));
                    if (contacts.contains(item)) {
                        contacts.remove(item);
                        changed = true;
                    }
                }
                continue;
            }

            if (capable) {
                for (Contact contact : matches) {
                    if (!this.isContactVisibleInFilter(contact)) {
                        continue;
                    }
                    ContactListContact item = new ContactListContact(contact);
                    if (!contacts.contains(item)) {
                        contacts.add(item);
                        changed = true;
                    }
                }
                continue;
            }

            // A whole-contact row is removed only when none of the contact's other numbers is
            // still capable.
            for (Contact contact : matches) {
                ContactListContact item = new ContactListContact(contact);
                if (contacts.contains(item) && !ContactUtils.hasCapableNumber(contact)) {
                    contacts.remove(item);
                    changed = true;
                }
            }
        }

        // Separators and section positions are recomputed from the edited list before
        // ContactsSyncTask runs, so rows and section maps describe the same list.
        if (changed) {
            List<IntHolder> newItems = this.addListSeparators(contacts);
            HashMap<SectionKey, Integer> sectionMap = this.addContactHeaders(newItems);
            BaseFragment baseFragment = this.fragment;
            ContactsSyncTask task = new ContactsSyncTask(this, baseFragment, newItems, sectionMap);
            baseFragment.runWhenReady(task);
        }
    }

    /**
     * Sets the section letter on basic-type rows that have a display name. Every non-null item is
     * cast to ContactListContact, so the list must hold only those. With name order 1 and an
     * alternative name, the alternative sort key's first non-blank character is tried first, and
     * '#' falls back to the primary key. For example, primary key "  zoe" trims to 'z' and becomes
     * 'Z', while "1st" ends as '#'. A sort key that is empty after trim makes charAt(0) throw.
     */
    void assignSectionLetters(List<IntHolder> list) {
        int nameOrder = PreferencesProvider.getInstance().getNameDisplayOrder();
        for (IntHolder item : list) {
            if (item != null) {
                ContactListContact listContact = (ContactListContact) item;
                if (!TextUtils.isEmpty(listContact.getDisplayName()) && MediaTypeChecks.isBasicType(item)) {
                    char initial;
                    if (nameOrder == 1 && !TextUtils.isEmpty(listContact.getAlternativeDisplayName())) {
                        initial = Character.toUpperCase(listContact.getSortKeyAlternativeDisplayName().trim().charAt(0));
                        initial = AppUtils.removeAccent(initial);
                    } else {
                        initial = '#';
                    }

                    if (nameOrder == 0 || initial == '#') {
                        initial = Character.toUpperCase(listContact.getSortKeyDisplayName().trim().charAt(0));
                        initial = AppUtils.removeAccent(initial);
                    }

                    if (!Character.isLetter(initial)) {
                        initial = '#';
                    }

                    listContact.setInitial(initial);
                }
            }
        }
    }

    private Set<IntHolder> collectSeparators(List<ContactListContact> contacts) {
        return this.collectSectionSeparators(contacts);
    }

    // Assigns each contact's section initial; no separator items are produced.
    private Set<IntHolder> collectSectionSeparators(List<ContactListContact> contacts) {
        // The separator set is returned empty; the loop below only stamps initials onto the rows
        // themselves.
        HashSet<IntHolder> separators = new HashSet<>();
        int nameOrder = PreferencesProvider.getInstance().getNameDisplayOrder();
        for (ContactListContact listContact : contacts) {
            if (listContact != null && !TextUtils.isEmpty(listContact.getDisplayName())) {
                char initial;
                if (nameOrder == 1 && !TextUtils.isEmpty(listContact.getAlternativeDisplayName())) {
                    initial = Character.toUpperCase(listContact.getSortKeyAlternativeDisplayName().trim().charAt(0));
                    initial = AppUtils.removeAccent(initial);
                } else {
                    initial = '#';
                }

                // The primary sort key is used for name order 0, when the alternative name is
                // missing, for any other name order, or when the alternative key started with '#'.
                if (nameOrder == 0 || initial == '#') {
                    initial = Character.toUpperCase(listContact.getSortKeyDisplayName().trim().charAt(0));
                    initial = AppUtils.removeAccent(initial);
                }

                if (!Character.isLetter(initial)) {
                    initial = '#';
                }

                listContact.setInitial(initial);
            }
        }
        return separators;
    }

    /**
     * Returns a new set of the contacts allowed in the list for the fragment's list filter; the
     * input set is not changed. Branches that work per number or per email add clones holding
     * exactly that one number or email, so each becomes its own row. Unknown list filters are
     * logged and yield an empty set.
     */
    @SuppressLint("WrongConstant")
    final Set<Contact> selectContacts(Set<Contact> contacts) {
        Set<Contact> selected = new HashSet<>();
        Comparator comparator = null;
        switch (this.fragment.getListFilter()) {
            case 0:
                // Per-number selection: each number that is not excluded becomes a one-number
                // clone kept if it passes the search. In singleMode, a clone the contact sort
                // comparator ranks equal to one already selected is dropped.
                if (this.isSingleModeFilter()) {
                    if (this.singleMode) {
                        comparator = Contact.getSortComparator();
                    }

                    for (Contact contact : contacts) {
                        for (ContactNumber number : contact.getNumbers()) {
                            if (this.isInFilterList(number)) {
                                continue;
                            }
                            Contact copy = contact.clone();
                            copy.setNumbers(new ArrayList<ContactNumber>());
                            copy.addNumber(number);
                            if (this.isContactVisibleInFilter(copy) && (comparator == null || !CollectionUtils.containsWithComparator(selected, copy, comparator))) {
                                selected.add(copy);
                            }
                        }
                    }
                } else {
                    // Whole-contact selection keeps contacts that pass the search and have at
                    // least one non-excluded number.
                    for (Contact contact : contacts) {
                        if (this.isContactVisibleInFilter(contact) && !this.isInFilterContacts(contact)) {
                            selected.add(contact);
                        }
                    }
                }
                break;
            case 1:
                SearchFilter contactsFilter = this.fragment.getContactsFilter();
                // Position 24 selects share filtering; isAnimated then picks message-recipient
                // filtering over file-share filtering, for both branches below.
                boolean shareFilter = contactsFilter.getPosition() == 24;
                boolean animated = contactsFilter.isAnimated();
                if (this.isSingleModeFilter()) {
                    if (this.singleMode) {
                        comparator = Contact.getSortComparator();
                    }

                    for (Contact contact : contacts) {
                        ArrayList<URI> uris = ChatUtils.toUriList(contact.getNumbers());
                        List<URI> capableUris;
                        // Alias pseudo-contacts skip capability filtering and use their first
                        // number's URI as is; they are skipped if that URI is null.
                        if (this.isAliasContact(contact) && !contact.getNumbers().isEmpty()) {
                            ArrayList<ContactNumber> numbers = contact.getNumbers();
                            if (numbers == null || numbers.isEmpty() || numbers.get(0).getUri() == null) {
                                continue;
                            }
                            capableUris = new ArrayList<>();
                            capableUris.add(contact.getNumbers().get(0).getUri());
                        } else if (shareFilter) {
                            if (animated) {
                                capableUris = CapabilityFilter.filterMessageRecipients(uris);
                            } else {
                                capableUris = CapabilityFilter.filterFileShare(uris);
                            }
                        } else if (contactsFilter.getPosition() == 5) {
                            capableUris = CapabilityFilter.filterDefaultAccount(uris);
                        } else if (contactsFilter.getPosition() == 6) {
                            capableUris = CapabilityFilter.filterPrimaryAccount(uris);
                        } else {
                            capableUris = CapabilityFilter.filterWithCapability(uris);
                        }

                        if (capableUris != null) {
                            for (URI uri : capableUris) {
                                ContactNumber number = new ContactNumber(uri);
                                if (this.isInFilterList(number)) {
                                    continue;
                                }
                                Contact copy = contact.clone();
                                copy.setNumbers(new ArrayList<ContactNumber>());
                                copy.addNumber(number);
                                // Because && binds tighter than ||, a clone is skipped when it is
                                // non-share, not capable and not an alias; or when it fails the
                                // search; or when the comparator finds an equal already selected.
                                if (!shareFilter && !ContactUtils.isCapable(number) && !this.isAliasContact(contact)
                                        || !this.isContactVisibleInFilter(copy)
                                        || comparator != null && CollectionUtils.containsWithComparator(selected, copy, comparator)) {
                                    continue;
                                }
                                selected.add(copy);
                            }
                        }
                    }
                } else {
                    for (Contact contact : contacts) {
                        if (this.isContactVisibleInFilter(contact) && !this.isInFilterContacts(contact)) {
                            // Without share filtering, a contact stays if any number is capable or
                            // it is an alias. With share filtering, at least one of its URIs must
                            // survive the share filter.
                            if (!shareFilter) {
                                if (ContactUtils.hasCapableNumber(contact) || this.isAliasContact(contact)) {
                                    selected.add(contact);
                                }
                                continue;
                            }
                            List<URI> capableUris;
                            if (animated) {
                                capableUris = CapabilityFilter.filterMessageRecipients(ChatUtils.toUriList(contact.getNumbers()));
                            } else {
                                capableUris = CapabilityFilter.filterFileShare(ChatUtils.toUriList(contact.getNumbers()));
                            }

                            if (capableUris != null && !capableUris.isEmpty()) {
                                selected.add(contact);
                            }
                        }
                    }
                }
                break;
            case 2:
                // List filter 2 lists what is not capable. Types other than 5 and 6 give one clone
                // per non-excluded number that is not capable. Types 5 and 6 give one clone per
                // email of contacts with no capable number; emails are not checked against the
                // exclusion list.
                int type = this.fragment.getContactsFilter().getType();
                if (type != 5 && type != 6) {
                    for (Contact contact : contacts) {
                        if (contact.getNumberCount() > 0 && this.isContactVisibleInFilter(contact)) {
                            for (ContactNumber number : contact.getNumbers()) {
                                if (!this.isInFilterList(number) && !ContactUtils.isCapable(number)) {
                                    Contact copy = contact.clone();
                                    copy.setNumbers(new ArrayList<ContactNumber>());
                                    copy.addNumber(number);
                                    if (this.isContactVisibleInFilter(copy)) {
                                        selected.add(copy);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    for (Contact contact : contacts) {
                        if (contact.getEmailCount() > 0 && this.isContactVisibleInFilter(contact) && !ContactUtils.hasCapableNumber(contact)) {
                            for (EmailAddress email : contact.getEmails()) {
                                Contact copy = contact.clone();
                                copy.setEmails(new ArrayList<EmailAddress>());
                                copy.addEmail(email);
                                if (this.isContactVisibleInFilter(copy)) {
                                    selected.add(copy);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                UiLog.warnMessage(TAG, "selectContacts | Invalid list filter | filters=" + this.fragment.getListFilter());
        }

        return selected;
    }

    /**
     * Bot row: the icon comes from the avatarBotContacts theme attribute through ImageLoader and
     * the name is a fixed string; the other views of the holder are not touched.
     */
    private void bindBotContactView(ContactViewHolder holder) {
        ListItemModel.Builder builder = new ListItemModel.Builder();
        builder.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotContacts));
        builder.setImageView(holder.avatarView);
        ListItemModel itemModel = builder.build();

        ImageLoader.getInstance().load(itemModel);
        TextView nameView = holder.nameView;
        nameView.setText(nameView.getContext().getString(R.string.bots_and_brands_my_bots));
    }

    private void bindSectionViewHolder(SectionViewHolder holder, IntHolder item) {
        ContactListSeparator separator = (ContactListSeparator) item;
        holder.letterView.setText(separator.getText());
    }

    /**
     * Shows the header column only on the first row of each section. A StringKeyItem shows its
     * letter and an IntResourceValue shows the favorite icon. Both views get an explicit
     * visibility on every call because holders are recycled. The values().contains check is linear
     * in the number of sections.
     */
    private void bindHeaderView(ContactViewHolder holder, int position) {
        if (!this.positionsBySection.values().contains(position)) {
            holder.letterText.setVisibility(View.INVISIBLE);
            holder.favoriteIcon.setVisibility(View.INVISIBLE);
        } else {
            SectionKey section = getSectionAt(position);
            if (section instanceof StringKeyItem) {
                holder.favoriteIcon.setVisibility(View.INVISIBLE);
                holder.letterText.setVisibility(View.VISIBLE);
                holder.letterText.setText(((StringKeyItem) section).getText());
            } else if (section instanceof IntResourceValue) {
                holder.letterText.setVisibility(View.INVISIBLE);
                holder.favoriteIcon.setVisibility(View.VISIBLE);
                holder.favoriteIcon.setImageResource(((IntResourceValue) section).getResourceId().intValue());
            } else {
                holder.letterText.setVisibility(View.INVISIBLE);
                holder.favoriteIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindContactRow(ContactViewHolder holder, int position) {
        bindContactView(holder, position);
    }

    /**
     * Whole-contact row: the live contact is resolved from the item's id. If it is gone, a reload
     * is posted to the main handler and the row keeps whatever it was last bound to. The RCS badge
     * is updated only while displayRcsStatus is true.
     */
    private void bindContactView(ContactViewHolder holder, int position) {
        Contact contact = ContactUtils.getContactById((ContactListContact) this.items.get(position));
        if (contact == null) {
            UiLog.warnMessage(TAG, "setContactView | Invalid contact found. Contact row won't be shown");
            this.handler.post(() -> {
                ContactManager.getInstance().reloadContacts();
            });
        } else {
            this.bindContactCommonViews(holder, contact);
            if (this.displayRcsStatus) {
                int rcsVisibility = ContactUtils.hasCapableNumber(contact) ? View.VISIBLE : View.GONE;
                holder.rcseStatusIcon.setVisibility(rcsVisibility);
            }

            boolean selected = this.fragment.isContactSelected(contact);
            this.loadContactAvatar(holder.avatarView, contact, selected, false);
            if (this.showSubtitle) {
                // The mood shown is the latest mood across all the contact's number URIs; the
                // subtitle view is hidden when there is none.
                String mood = PresenceUtils.getLatestMood(ChatUtils.toUriList(contact.getNumbers()));
                holder.typeView.setText(mood);
                holder.typeView.setVisibility(!TextUtils.isEmpty(mood) ? View.VISIBLE : View.GONE);
            }

            this.bindHeaderView(holder, position);
        }
    }

    private void bindContactNumberRow(ContactViewHolder holder, int position) {
        bindContactSingleNumberView(holder, position);
    }

    /**
     * One-number row. Alias entries, whose id is above the base id, are rebuilt from the item's
     * own payload and names instead of looked up, and their first number's URI is passed to the
     * name formatter. Other entries are looked up by id, and a missing contact triggers a posted
     * reload.
     */
    private void bindContactSingleNumberView(ContactViewHolder holder, int position) {
        KeyedItem keyedItem = (KeyedItem) this.items.get(position);
        boolean isAlias = UniqueIdEntry.isAboveBaseId(keyedItem.getContactId());
        Contact contact;
        if (isAlias) {
            contact = new UniqueIdEntry(keyedItem.getPayload(), keyedItem.getDisplayName(), keyedItem.getSortKeyDisplayName(),
                    keyedItem.getAlternativeDisplayName(), keyedItem.getSortKeyAlternativeDisplayName());
        } else {
            contact = ContactManager.getInstance().getContact(keyedItem.getContactId());
        }

        if (contact == null) {
            UiLog.warnMessage(TAG, "setContactSingleNumberView | Invalid contact found. Contact row won't be shown");
            this.handler.post(() -> {
                ContactManager.getInstance().reloadContacts();
            });
        } else {
            ContactNumber contactNumber = keyedItem.getPayload();
            CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
            builder.setContact(contact);
            if (isAlias) {
                builder.setContact(contact);
                ContactNumber firstContactNumber = contact.getNumbers().get(0);
                URI uri;
                if (firstContactNumber != null) {
                    uri = firstContactNumber.getUri();
                } else {
                    uri = null;
                }

                if (uri != null) {
                    builder.setUri(uri);
                }
            }

            CharSequence nameFormatted = CallerNameFormatter.format(builder);
            if (this.filter.hasText()) {
                ItemGroup matches = TextSearchHelper.findMatches(nameFormatted.toString(), this.filter.getText());
                nameFormatted = TextSearchHelper.highlight(nameFormatted, matches, this.highlightColor);
            }

            holder.nameView.setText(nameFormatted);
            PeerCapabilities capabilities = CapabilitiesManager.getDefault().getCapabilities(contactNumber.getUri());
            // Indicator states: indicators disabled hides both views; an RCS peer with
            // displayRcsStatus shows the badge; otherwise the spinner shows only while a non-RCS
            // number's capabilities are still being fetched.
            boolean indicatorsEnabled = AccountManager.getInstance().getConfiguration().isCapabilityIndicatorEnabled();
            boolean isRcs = capabilities != null && capabilities.getIsRcs();
            if (!indicatorsEnabled) {
                holder.rcseStatusIcon.setVisibility(View.GONE);
                holder.capsProgress.setVisibility(View.GONE);
            } else if (isRcs && this.displayRcsStatus) {
                holder.rcseStatusIcon.setVisibility(View.VISIBLE);
                holder.capsProgress.setVisibility(View.GONE);
            } else {
                holder.rcseStatusIcon.setVisibility(View.GONE);
                boolean fetching = !isRcs && CapabilitiesManager.getDefault().isFetchingCapabilities(contactNumber.getUri());
                holder.capsProgress.setVisibility(fetching ? View.VISIBLE : View.GONE);
            }

            // toggleEntry's result is passed as the avatar's disabled flag and, inverted, decides
            // whether the row container is enabled.
            if (isAlias) {
                boolean selected = this.fragment.isEntrySelected(contactNumber);
                this.loadUriAvatar(holder.avatarView, contactNumber.getUri(), selected, this.fragment.toggleEntry(contactNumber));
            } else {
                boolean selected = this.fragment.isEntrySelected(contactNumber);
                this.loadContactAvatar(holder.avatarView, contact, selected, this.fragment.toggleEntry(contactNumber));
            }

            // The number line appears only for non-alias rows outside singleMode; during a search
            // the matching digits are highlighted.
            if (!isAlias && !this.singleMode) {
                if (this.filter.hasText()) {
                    ItemGroup numberMatches = TextSearchHelper.findNumberMatches(contactNumber, this.filter.getText());
                    CharSequence numberText = TextSearchHelper.highlightNumber(contactNumber, numberMatches, this.highlightColor);
                    holder.numberView.setText(numberText);
                    holder.numberView.setVisibility(View.VISIBLE);
                } else {
                    holder.numberView.setText(contactNumber.getValue());
                    holder.numberView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.numberView.setVisibility(View.GONE);
            }

            this.bindHeaderView(holder, position);
            holder.container.setEnabled(!this.fragment.toggleEntry(contactNumber));
            // In the type 2 picker, a selectable, selected entry whose container is not activated
            // switches to the spinner, overriding the indicator state set above.
            boolean rcsPicker = this.fragment.getContactsFilter().getType() == 2;
            if (indicatorsEnabled && rcsPicker && this.fragment.canSelectEntry(contactNumber) && this.fragment.isEntrySelected(contactNumber)) {
                RelativeLayout container = holder.container;
                if (!container.isActivated()) {
                    holder.rcseStatusIcon.setVisibility(View.GONE);
                    holder.capsProgress.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * One-email row: selection is checked by the email itself rather than the contact, and the
     * number line shows the email address.
     */
    private void bindSingleEmailView(ContactViewHolder holder, int position) {
        DetailedEntry detailedEntry = (DetailedEntry) this.items.get(position);
        Contact contact = ContactManager.getInstance().getContact(detailedEntry.getContactId());
        if (contact == null) {
            UiLog.warnMessage(TAG, "setContactSingleEmailView | Invalid contact found. Contact row won't be shown");
            this.handler.post(() -> {
                ContactManager.getInstance().reloadContacts();
            });
        } else {
            this.bindContactCommonViews(holder, contact);
            boolean selected = this.fragment.isEmailSelected(detailedEntry.getDetails());
            this.loadContactAvatar(holder.avatarView, contact, selected, false);
            EmailAddress email = detailedEntry.getDetails();
            holder.numberView.setText(email.getValue());
            holder.numberView.setVisibility(View.VISIBLE);
            this.bindHeaderView(holder, position);
        }
    }

    /**
     * Name formatting shared by whole-contact, email and own-profile rows; during a search, the
     * characters TextSearchHelper reports as matching are tinted with highlightColor.
     */
    private void bindContactCommonViews(ContactViewHolder holder, Contact contact) {
        CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
        builder.setContact(contact);
        CharSequence name = CallerNameFormatter.format(builder);
        CharSequence displayName;
        if (this.filter.hasText()) {
            ItemGroup matches = TextSearchHelper.findMatches(name.toString(), this.filter.getText());
            displayName = TextSearchHelper.highlight(name, matches, this.highlightColor);
        } else {
            displayName = name;
        }

        holder.nameView.setText(displayName);
    }

    /**
     * Collects the avatar settings into one params object and hands it to the active protocol's
     * loader. Every row uses the circular shape and the shared avatarSize.
     */
    private void loadContactAvatar(ImageView view, Contact contact, boolean selectedByFragment, boolean containerDeactivated) {
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setImageView(view);
        builder.setContactId(contact.getId());
        builder.setShape(AvatarShape.fromAttr(R.attr.contact_avatar_style));
        builder.setShowGroup(selectedByFragment);
        builder.setAvatarSize(this.avatarSize);
        builder.setCircular(true);
        // Overlay priority is disabled checkmark, then checkmark, then none. The blocked indicator
        // (drawn with the presence flag) is set only when no overlay is used.
        if (containerDeactivated) {
            builder.setShowStatus(true);
        } else if (selectedByFragment) {
            builder.setShowGroup(true);
        } else {
            boolean blocked = BlackListUtils.hasBlockedParticipant(contact);
            builder.setShowPresence(blocked);
        }

        ProtocolSelector.getProtocol().loadAvatar(builder.build());
    }

    /**
     * URI-based variant for alias rows: there is no contact id, so the single URI goes in as the
     * contact list and blocking is checked on that URI through BlackListManager.
     */
    private void loadUriAvatar(ImageView avatar, URI uri, boolean selected, boolean disabled) {
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setImageView(avatar);
        builder.setContacts(CollectionUtils.newArrayList(new URI[]{uri}));
        builder.setShape(AvatarShape.fromAttr(R.attr.contact_avatar_style));
        builder.setAvatarSize(this.avatarSize);
        builder.setCircular(true);
        builder.setShowGroup(selected);
        builder.setShowStatus(disabled);
        if (disabled) {
            builder.setShowStatus(true);
        } else if (selected) {
            builder.setShowGroup(true);
        } else {
            boolean blocked = BlackListManager.getInstance().isBlocked(uri);
            builder.setShowPresence(blocked);
        }

        ProtocolSelector.getProtocol().loadAvatar(builder.build());
    }

    /**
     * Returns a new list holding the contacts plus whatever collectSeparators returned, sorted
     * with the shared comparator (left unsorted if none); the timing is logged.
     */
    private List<IntHolder> addListSeparators(List<ContactListContact> contacts) {
        UiLog.debug(TAG, "addListSeparatorsFromListItems");
        long startTime = System.currentTimeMillis();
        Set<IntHolder> separators = this.collectSeparators(contacts);
        ArrayList<IntHolder> list = new ArrayList<>();
        list.addAll(contacts);
        list.addAll(separators);
        Comparator comparator = SortComparators.createSortComparator();
        if (comparator != null) {
            Collections.sort(list, comparator);
        }

        UiLog.debug(TAG, "addListSeparatorsFromListItems | " + list.size() + " items sorted in " + (System.currentTimeMillis() - startTime) + " millisecons");
        return list;
    }

    /**
     * Adopts the given map itself (not a copy) as positionsBySection, adds its inverse to
     * sectionsByPosition and rebuilds sections in the map's key order. For example, {A→0, B→3}
     * gives entries 0→A and 3→B and sections [A, B]. It ends by asking the fragment to re-check
     * its layout.
     */
    void setSectionMap(HashMap<SectionKey, Integer> sectionMap) {
        ArrayList<SectionKey> keys = new ArrayList<>(sectionMap.keySet());
        this.positionsBySection = sectionMap;
        for (Map.Entry<SectionKey, Integer> entry : sectionMap.entrySet()) {
            this.sectionsByPosition.put(entry.getValue(), entry.getKey());
        }

        this.sections = new SectionKey[keys.size()];
        keys.toArray(this.sections);
        this.fragment.scheduleLayoutCheck();
    }

    /**
     * Update path for list filter 2, entered only if a visible row's contact owns one of the URIs.
     * Number mode (types 1 and 2) also collects numbers now reported as RCS and tells the pager
     * about selectable ones.
     */
    private void updateFavoritesForUris(Set<URI> uris) {
        if (!this.hasVisibleContactWithUri(uris)) {
            return;
        }
        int type = this.fragment.getContactsFilter().getType();
        boolean numberMode;
        if (type == 2 || type == 1) {
            numberMode = true;
        } else {
            numberMode = false;
        }

        List<ContactListContact> contacts = null;
        HashSet<ContactNumber> capableNumbers;
        if (numberMode) {
            contacts = this.removeListSeparators(this.items);
            capableNumbers = new HashSet<>();
        } else {
            capableNumbers = null;
        }

        // The loop stops at the first URI whose matched contacts include a visible row, leaving
        // visibleChanged true, or when URIs run out, setting it false. URIs after that first
        // visible hit are not examined.
        boolean visibleChanged = true;
        Iterator<URI> iterator = uris.iterator();
        Set<Long> contactIds;
        do {
            if (!iterator.hasNext()) {
                visibleChanged = false;
                break;
            }

            URI uri = iterator.next();
            String number = PhoneNumberUtils.toInternationalFormat(uri.getUsername(), UriManager.getInstance().getCountryCode2());
            Set<Contact> matches = ContactManager.getInstance().getContactsByNumber(number);
            contactIds = new HashSet<>();
            for (Contact contact : matches) {
                contactIds.add(contact.getId());
                if (numberMode) {
                    PeerCapabilities capabilities = CapabilitiesManager.getDefault().getCapabilities(uri);
                    if (capabilities != null && capabilities.getIsRcs()) {
                        ContactNumber contactNumber = new ContactNumber(uri);
                        capableNumbers.add(contactNumber);
                        if (this.fragment.canSelectEntry(contactNumber)) {
                            this.fragment.getPagerFragment().onEntryChanged(-1, contactNumber);
                        }
                    }
                }
            }
        } while (!this.hasVisibleContactWithId(contactIds));

        // This list shows numbers that are not capable, so rows whose number turned RCS are
        // dropped and the list is rebuilt and queued whatever visibleChanged says. Every row must
        // be a KeyedItem for the cast.
        if (numberMode) {
            for (int index = 0; index < contacts.size(); index++) {
                if (capableNumbers.contains(((KeyedItem) contacts.get(index)).getPayload())) {
                    contacts.remove(index);
                    // Decrementing after remove makes the next pass check the element that shifted
                    // into the freed slot.
                    index--;
                }
            }

            List<IntHolder> newItems = this.addListSeparators(contacts);
            HashMap<SectionKey, Integer> sectionMap = this.addContactHeaders(newItems);
            BaseFragment baseFragment = this.fragment;
            ContactsListUpdateTask task = new ContactsListUpdateTask(this, baseFragment, newItems, sectionMap);
            baseFragment.runWhenReady(task);
            return;
        }

        // Outside number mode, a full reload is queued only if a visible row was affected.
        if (visibleChanged) {
            BaseFragment baseFragment = this.fragment;
            ContactsReloadTask task = new ContactsReloadTask(this, baseFragment);
            baseFragment.runWhenReady(task);
        }
    }

    /**
     * Scans the visible positions for a basic-type row whose contact id is in the set. A -1 from
     * either bound becomes 0, so a list with no visible range checks only position 0. A
     * NullPointerException from the list view has the same effect.
     */
    private boolean hasVisibleContactWithId(Set<Long> contactIds) {
        ListRecyclerView recyclerView = this.listView;
        if (recyclerView == null) {
            return false;
        }
        int last = -1;
        int first;
        try {
            first = recyclerView.getFirstVisiblePosition();
            last = this.listView.getLastVisiblePosition();
        } catch (NullPointerException exception) {
            first = -1;
        }

        if (first == -1) {
            first = 0;
        }

        if (last == -1) {
            last = 0;
        }

        for (; first <= last; first++) {
            if (this.getItemCount() > first) {
                IntHolder item = this.items.get(first);
                if (MediaTypeChecks.isBasicType(item) && contactIds.contains(((ContactListContact) item).getContactId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like the id scan, but it resolves each visible basic-type row's live contact and compares
     * its number URIs with the set; an empty set returns false at once.
     */
    private boolean hasVisibleContactWithUri(Set<URI> uris) {
        if (this.listView != null && !uris.isEmpty()) {
            int first = this.listView.getFirstVisiblePosition();
            int last = this.listView.getLastVisiblePosition();
            if (first == -1) {
                first = 0;
            }

            if (last == -1) {
                last = 0;
            }

            for (; first <= last; first++) {
                if (this.getItemCount() > first) {
                    IntHolder item = this.items.get(first);
                    if (MediaTypeChecks.isBasicType(item)) {
                        ContactListContact listContact = (ContactListContact) item;
                        Contact contact = ContactManager.getInstance().getContact(listContact.getContactId());
                        if (contact != null) {
                            for (ContactNumber number : contact.getNumbers()) {
                                URI uri = number.getUri();
                                if (uri != null && uris.contains(uri)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Finds the visible basic-type rows whose contact owns any of the URIs, one entry per row, and
     * queues ContactsPositionTask to refresh them. The scan stops at the first position past the
     * item count.
     */
    private void updateVisibleContactPositions(Set<URI> uris) {
        if (this.listView != null && uris != null && !uris.isEmpty()) {
            List<Integer> positions = new ArrayList<>();
            int first = this.listView.getFirstVisiblePosition();
            int last = this.listView.getLastVisiblePosition();
            if (first == -1) {
                first = 0;
            }

            if (last == -1) {
                last = 0;
            }

            for (; first <= last && this.getItemCount() > first; first++) {
                IntHolder item = this.items.get(first);
                if (MediaTypeChecks.isBasicType(item)) {
                    ContactListContact listContact = (ContactListContact) item;
                    Contact contact = ContactManager.getInstance().getContact(listContact.getContactId());
                    if (contact != null) {
                        for (ContactNumber number : contact.getNumbers()) {
                            URI uri = number.getUri();
                            if (uri != null && uris.contains(uri)) {
                                positions.add(first);
                                break;
                            }
                        }
                    }
                }
            }

            // Groups consecutive positions into ranges keyed by their first position
            TreeMap<Integer, Integer> ranges = new TreeMap<>();
            // For example, positions [2, 3, 4, 7] give {2→4, 7→7}; the index > 0 guard makes the
            // first position always open a new range.
            for (int index = 0; index < positions.size(); index++) {
                Integer position = positions.get(index);
                Map.Entry<Integer, Integer> lastRange;
                if (index > 0 && (lastRange = ranges.lastEntry()) != null
                        && lastRange.getValue().intValue() + 1 == position.intValue()) {
                    ranges.put(lastRange.getKey(), position);
                } else {
                    ranges.put(position, position);
                }
            }

            BaseFragment baseFragment = this.fragment;
            baseFragment.runWhenReady(new ContactsPositionTask(this, baseFragment, ranges));
        }
    }

    /**
     * Keeps only basic-type and type-five rows, in their existing order, and casts them to
     * ContactListContact; separators and every other row type are dropped.
     */
    private List<ContactListContact> removeListSeparators(List<IntHolder> list) {
        UiLog.debug(TAG, "removeListSeparators");
        long startTime = System.currentTimeMillis();
        ArrayList<ContactListContact> contacts = new ArrayList<>();
        for (IntHolder item : list) {
            if (MediaTypeChecks.isBasicType(item) || MediaTypeChecks.isTypeFive(item)) {
                contacts.add((ContactListContact) item);
            }
        }

        UiLog.debug(TAG, "removeListSeparators | " + contacts.size() + " contacts obtained in " + (System.currentTimeMillis() - startTime) + " millisecons");
        return contacts;
    }

    /**
     * Builds rows for the set and sorts them with the shared comparator; the logged count is the
     * number of contacts, not rows.
     */
    private List<IntHolder> sortContactsByName(Set<? extends Contact> contacts) {
        long startTime = System.currentTimeMillis();
        UiLog.debug(TAG, "addContactHeaders | Sorting contacts by name");
        List<IntHolder> list = this.buildListItems(contacts);
        Comparator comparator = SortComparators.createSortComparator();
        if (comparator != null) {
            Collections.sort(list, comparator);
        }

        UiLog.debug(TAG, "addContactHeaders | " + contacts.size() + " items sorted in " + (System.currentTimeMillis() - startTime) + " millisecons");
        return list;
    }

    /**
     * Picks the row shape: types 5 and 6 give email rows, a single-mode filter gives number rows
     * (or whole contacts in singleMode), and anything else gives one row per named contact. The
     * number branch adds nothing when the set is empty or its first element is null.
     */
    List<IntHolder> buildListItems(Set<? extends Contact> contacts) {
        ArrayList<IntHolder> list = new ArrayList<>();
        int type = this.fragment.getContactsFilter().getType();
        if (type == 5 || type == 6) {
            this.addContactsWithoutSeparators((Set) contacts, list);
        } else if (this.isSingleModeFilter()) {
            if (!contacts.isEmpty() && contacts.iterator().next() != null) {
                this.addContactsWithNumbers((Set) contacts, list);
            }
        } else {
            this.addContactsWithSingleNumber(contacts, list);
        }

        return new ArrayList<>(list);
    }

    /**
     * Maps each section key to the index of the first row having it, using SectionKey equality.
     * The LinkedHashMap keeps first-appearance order, which becomes the sections order. For
     * example, [favorite, favorite, A, A, B] gives {star→0, A→2, B→4}. Rows with no key are
     * skipped.
     */
    HashMap<SectionKey, Integer> addContactHeaders(List<IntHolder> list) {
        LinkedHashMap<SectionKey, Integer> sectionMap = new LinkedHashMap<>();

        for (int index = 0; index < list.size(); ++index) {
            SectionKey section = this.getSectionKey(list.get(index));
            if (section != null && sectionMap.get(section) == null) {
                sectionMap.put(section, index);
            }
        }

        return sectionMap;
    }

    private SectionKey getSectionAt(int position) {
        return this.sectionsByPosition.get(position);
    }

    /**
     * Types 0 to 6 get a key: separators use their text, types 2 and 4 all share one favorite-icon
     * key, and the others use their section letter. Type 7, unknown types and null return null and
     * so start no section.
     */
    @Nullable
    private SectionKey getSectionKey(IntHolder item) {
        if (item == null) {
            return null;
        }
        switch (item.getValue()) {
            case 0:
                return new StringKeyItem(((ContactListSeparator) item).getText());
            case 1:
            case 6:
                return new StringKeyItem(((ContactListContact) item).getSectionLetter());
            case 2:
            case 4:
                return new IntResourceValue(R.drawable.joyn_wit_white_contact_list_favorite);
            case 3:
                return new StringKeyItem(((KeyedItem) item).getSectionLetter());
            case 5:
                return new StringKeyItem(((DetailedEntry) item).getSectionLetter());
            default:
                return null;
        }
    }

    /**
     * An alias is a UniqueIdEntry whose id lies above the base id; ordinary contacts never
     * qualify.
     */
    private boolean isAliasContact(Contact contact) {
        return contact instanceof UniqueIdEntry && UniqueIdEntry.isAboveBaseId(contact.getId());
    }

    /**
     * With no search text everything passes; otherwise a name match of type 2 or a number match of
     * type 3 is required.
     */
    private boolean isContactVisibleInFilter(Contact contact) {
        if (!this.filter.hasText()) {
            return true;
        } else if (TextSearchHelper.matchContactName(contact, this.filter.getText()).getType() == 2) {
            return true;
        } else {
            return TextSearchHelper.matchContactNumbers(contact, this.filter.getText()).getType() == 3;
        }
    }

    /**
     * Flagged search text forces true. Otherwise types 0, 3 and 4 set false and fall through into
     * the shared break, types 1, 2, 5 and 6 stay true, and other types are logged and give false.
     */
    private boolean isSingleModeFilter() {
        boolean flagged = this.filter.isFlaggedWithText();
        boolean singleModeFilter = true;
        if (!flagged) {
            int type = this.fragment.getContactsFilter().getType();
            switch (type) {
                case 0:
                case 3:
                case 4:
                    singleModeFilter = false;
                case 1:
                case 2:
                case 5:
                case 6:
                    break;
                default:
                    UiLog.warnMessage(TAG, "showListByContactPoint | Unexpected mode. |  mode=" + type);
                    singleModeFilter = false;
            }
        }

        return singleModeFilter;
    }

    /**
     * Dispatches by list filter: 0 and unknown values refresh visible rows in place, 1 edits the
     * capable list, 2 updates the non-capable list, and 3 does nothing.
     */
    void applyCapabilityChanges(Set<URI> uris) {
        UiLog.debug(TAG, "applyCapabilityChanges | numbers=" + uris + " | filter=" + this.fragment.getListFilter());
        int listFilter = this.fragment.getListFilter();
        switch (listFilter) {
            case 0:
            default:
                this.updateVisibleContactPositions(uris);
                break;
            case 1:
                this.applyCapabilityChangesForUris(uris);
                break;
            case 2:
                this.updateFavoritesForUris(uris);
                break;
            case 3:
        }

    }

    /**
     * Counts rows that MediaTypeChecks.isKnownType accepts.
     */
    public int countFavorites() {
        int count = 0;
        for (IntHolder item : this.items) {
            if (MediaTypeChecks.isKnownType(item)) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Returns null when there is no list view, no items or no visible range; otherwise the visible
     * positions whose row refers to the URI. Types 1 and 2 check every number of the live contact,
     * so a row can be listed once per matching number. Types 3 and 4 check only the KeyedItem's
     * own number.
     */
    public List<Integer> getPositionsForUri(URI uri) {
        ArrayList<Integer> positions = null;
        if (this.listView != null && !this.items.isEmpty()) {
            int first = this.listView.getFirstVisiblePosition();
            int last = this.listView.getLastVisiblePosition();
            if (first < 0) {
                return null;
            }

            if (last < 0) {
                return null;
            }

            positions = new ArrayList<>();
            for (; first <= last; ++first) {
                if (this.getItemCount() > first) {
                    IntHolder item = this.items.get(first);
                    switch (item.getValue()) {
                        case 1:
                        case 2:
                            Contact contact = ContactUtils.getContactById((ContactListContact) item);
                            if (contact != null) {
                                for (ContactNumber number : contact.getNumbers()) {
                                    if (UriUtils.isEqualUri(number.getUri(), uri)) {
                                        positions.add(first);
                                    }
                                }
                            }
                            break;
                        case 3:
                        case 4:
                            URI itemUri = ((KeyedItem) item).getPayload().getUri();
                            if (itemUri != null && UriUtils.isEqualUri(itemUri, uri)) {
                                positions.add(first);
                            }
                    }
                }
            }
        }

        return positions;
    }

    /**
     * Filters a one-element list with the same position-based choice as selectContacts; the URI
     * counts as capable only if it survives, and a null result counts as not capable.
     */
    private boolean isUriCapable(URI uri, SearchFilter contactsFilter) {
        List<URI> uris = CollectionUtils.newArrayList(new URI[]{uri});
        List<URI> capableUris;
        switch (contactsFilter.getPosition()) {
            case 24:
                if (contactsFilter.isAnimated()) {
                    capableUris = CapabilityFilter.filterMessageRecipients(uris);
                } else {
                    capableUris = CapabilityFilter.filterFileShare(uris);
                }
                break;
            default:
                capableUris = CapabilityFilter.filterWithCapability(uris);
                break;
            case 5:
                capableUris = CapabilityFilter.filterDefaultAccount(uris);
                break;
            case 6:
                capableUris = CapabilityFilter.filterPrimaryAccount(uris);
        }

        return capableUris != null && capableUris.size() == uris.size();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getValue();
    }

    /**
     * Type 0 gets the separator layout and every other type shares the contact row layout. Each
     * row forwards clicks to the fragment.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contacts_row_separator, parent, false);
            holder = new SectionViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contacts_row, parent, false);
            holder = new ContactViewHolder(view);
        }
        holder.itemView.setClickable(true);
        holder.itemView.setOnClickListener(fragment);
        return holder;
    }

    /**
     * Each view type is cast to its holder and bound by its own method; unknown types are left
     * unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IntHolder item = this.items.get(position);
        switch (item.getValue()) {
            case 0:
                this.bindSectionViewHolder((ContactsRecyclerAdapter.SectionViewHolder) holder, item);
                break;
            case 1:
                this.bindContactView((ContactsRecyclerAdapter.ContactViewHolder) holder, position);
                break;
            case 2:
                this.bindContactRow((ContactsRecyclerAdapter.ContactViewHolder) holder, position);
                break;
            case 3:
                this.bindContactSingleNumberView((ContactsRecyclerAdapter.ContactViewHolder) holder, position);
                break;
            case 4:
                this.bindContactNumberRow((ContactsRecyclerAdapter.ContactViewHolder) holder, position);
                break;
            case 5:
                this.bindSingleEmailView((ContactsRecyclerAdapter.ContactViewHolder) holder, position);
                break;
            case 6:
                this.bindMyProfileView((ContactsRecyclerAdapter.ContactViewHolder) holder, position);
                break;
            case 7:
                this.bindBotContactView((ContactsRecyclerAdapter.ContactViewHolder) holder);
                break;
            default:
                break;
        }

    }

    /**
     * The own-profile row ignores the item at the position and always binds the user's current own
     * contact.
     */
    private void bindMyProfileView(ContactViewHolder holder, int position) {
        Contact myContact = ContactUtils.getMyContact();
        if (myContact == null) {
            UiLog.warnMessage(TAG, "setMyProfileView | Invalid contact found. Contact row won't be shown");
            this.handler.post(() -> {
                ContactManager.getInstance().reloadContacts();
            });
        } else {
            this.bindContactCommonViews(holder, myContact);
            boolean selected = this.fragment.isContactSelected(myContact);
            this.loadContactAvatar(holder.avatarView, myContact, selected, false);
            this.bindHeaderView(holder, position);
        }
    }

    /**
     * Bounds-checked access: returns null for negative positions or positions past the end instead
     * of throwing.
     */
    @Nullable
    public IntHolder getItem(int position) {
        IntHolder item = null;
        if (this.items.size() > position && position >= 0) {
            item = this.items.get(position);
        }

        return item;
    }

    public String getSearchText() {
        return this.filter.getTextSafe(true);
    }

    @Override
    public SectionKey[] getSections() {
        return this.sections;
    }

    /**
     * Clamps the requested index into the sections array; with three sections, a request for 5
     * reads index 2. It needs at least one section from setSectionMap and returns -1 when the key
     * has no recorded position.
     */
    @Override
    public int getPositionForSection(int position) {
        SectionKey[] sections = this.sections;
        int index;
        if (position >= sections.length) {
            index = sections.length - 1;
        } else if (position < 0) {
            index = 0;
        } else {
            index = position;
        }

        Integer sectionPosition = this.positionsBySection.get(this.sections[index]);
        int result;
        if (sectionPosition == null) {
            result = -1;
        } else {
            result = sectionPosition;
        }
        return result;
    }

    /**
     * Clamps the position into the item range, takes that row's key and searches sections
     * linearly. It returns 0 when the row has no key, the key is absent, or the list is empty (the
     * clamp gives -1 and getItem returns null).
     */
    @Override
    public int getSectionForPosition(int position) {
        int sectionIndex;
        if (position >= this.getItemCount()) {
            position = this.getItemCount() - 1;
        } else if (position < 0) {
            position = 0;
        }

        IntHolder item = this.getItem(position);
        SectionKey section = this.getSectionKey(item);
        if (section != null) {
            int index = 0;

            while (true) {
                if (index >= this.sections.length) {
                    sectionIndex = 0;
                    break;
                }

                if (section.equals(this.sections[index])) {
                    sectionIndex = index;
                    break;
                }

                ++index;
            }
        } else {
            sectionIndex = 0;
        }
        return sectionIndex;
    }

    /**
     * Same letter rule as assignSectionLetters, but it uses ' ' as the fallback sentinel, which a
     * trimmed key cannot produce. For example, name order 1 with alternative sort key "smith"
     * gives 'S'; a key starting with a digit gives '#'.
     */
    private char computeSectionChar(Contact contact, int nameOrder) {
        char initial;
        if (nameOrder == 1 && !TextUtils.isEmpty(contact.getAlternativeDisplayName())) {
            initial = Character.toUpperCase(contact.getSortKeyAlternativeDisplayName().trim().charAt(0));
            initial = AppUtils.removeAccent(initial);
        } else {
            initial = ' ';
        }

        if (nameOrder == 0 || initial == ' ') {
            initial = Character.toUpperCase(contact.getSortKeyDisplayName().trim().charAt(0));
            initial = AppUtils.removeAccent(initial);
        }

        return !Character.isLetter(initial) ? '#' : initial;
    }

    /**
     * Removes any listener this adapter registered before adding the new one, so at most one
     * listener is registered through this adapter at a time.
     */
    public void setContactsListener(OnDoneListener doneListener) {
        if (this.listener != null) {
            ContactManager.getInstance().removeAddressBookListener(this.listener);
        }

        this.listener = this.createContactsListener(doneListener);
        ContactManager.getInstance().addAddressBookListener(this.listener);
    }

    private ConfigListener createContactsListener(OnDoneListener doneListener) {
        return new ContactCacheCallback(this, doneListener);
    }

    /**
     * The field is not cleared, so a later setContactsListener removes this listener again before
     * registering the replacement.
     */
    public void unregisterListener() {
        if (this.listener != null) {
            ContactManager.getInstance().removeAddressBookListener(this.listener);
        }

    }

    /**
     * Checks the raw text for emptiness, unlike filter.hasText() used elsewhere in this class.
     */
    public boolean hasSearchText() {
        return !TextUtils.isEmpty(this.filter.getText());
    }

    /**
     * Later binds, visibility checks and selection use the new holder; existing rows change only
     * when rebound.
     */
    void setFilter(TextHolder filter) {
        this.filter = filter;
    }

    public boolean isEmpty() {
        return this.getItemCount() == 0;
    }

    public void refreshRcsStatusSetting() {
        ProvisioningController manager = AccountLoginManager.getDefaultManager();
        this.displayRcsStatus = manager.isActive();
        UiLog.debug(TAG, "setDisplayRcsStatus | mDisplayRcsStatus=" + this.displayRcsStatus);
    }

    public boolean isMultiSelect() {
        return this.multiSelect;
    }

    /**
     * Returns the live backing list, not a copy; changes to it affect getItemCount and binding
     * directly.
     */
    public List<IntHolder> getItems() {
        return this.items;
    }

    /**
     * Queues a row update only if one of the changed contact ids belongs to a visible row; changes
     * to off-screen contacts are picked up when those rows bind.
     */
    public void notifyContactsChanged(Set<Long> contactIds) {
        if (this.hasVisibleContactWithId(contactIds)) {
            BaseFragment baseFragment = this.fragment;
            ContactsUpdateTask task = new ContactsUpdateTask(this, baseFragment);
            baseFragment.runWhenReady(task);
        }

    }

    private boolean isInFilterList(ContactNumber contactNumber) {
        return this.fragment.getContactsFilter().getExcludedNumbers().contains(contactNumber);
    }

    /**
     * True when every number of the contact is excluded; a contact with no numbers also returns
     * true and is left out of whole-contact selection.
     */
    private boolean isInFilterContacts(Contact contact) {
        List<ContactNumber> excludedNumbers = this.fragment.getContactsFilter().getExcludedNumbers();
        for (ContactNumber number : contact.getNumbers()) {
            if (!excludedNumbers.contains(number)) {
                return false;
            }
        }
        return true;
    }

    /** Redraws the list, from any thread. */
    void updateAdapter() {
        safeNotifyDataSetChanged();
    }
}
