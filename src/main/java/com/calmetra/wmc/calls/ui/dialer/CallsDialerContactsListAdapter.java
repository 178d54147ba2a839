/*
 * Feeds the dialer's search list with rows built from the address book and from a separate
 * most-used contact list. Each contact is split into one copy per number, and only copies that
 * match the current filter text are kept. onContactsChanged builds the row list: an optional
 * most-used header with its unsorted rows, then a contacts header with rows sorted when a
 * comparator is available. It hands that list to a fragment task that sets items and calls onDone
 * on the listener. getView then inflates or reuses a separator or contact row by the row's value,
 * highlighting the matched part of the name and number.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.ui.KeypadFragment;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.list.ui.ContactsListAdapter;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.ConfigListener;
import unnamed.Contact;
import unnamed.ContactListSeparator;
import unnamed.ContactNumber;
import unnamed.IntHolder;
import unnamed.ItemGroup;
import unnamed.KeyedItem;
import unnamed.OnDoneListener;
import unnamed.ProtocolSelector;
import unnamed.SortComparators;
import unnamed.TextHolder;
import unnamed.TextSearchHelper;
import unnamed.UiLog;

/**
 * Contact list adapter for the dialer search
 */
public class CallsDialerContactsListAdapter extends BaseAdapter implements ContactsListAdapter, ConfigListener {

    private static final String TAG = "CallsDialerContactsListAdapter";

    private final LayoutInflater inflater;

    /**
     * Fragment hosting the dialer
     */
    private KeypadFragment fragment;

    /**
     * Rows shown by the list: value 0 rows are ContactListSeparator headers and value 3 rows are
     * KeyedItem contact rows. The field is replaced by ContactListUpdateTask and stays null until
     * then, so getCount reports 0 before the first update.
     */
    List<IntHolder> items;

    /**
     * Base adapter callback. Will be notified when data set is changed
     */
    OnDoneListener callback;

    /**
     * Current search filter
     */
    private TextHolder filter = new TextHolder();

    /**
     * Most used contacts, listed before the other contacts
     */
    private List<Contact> filterSource;

    /**
     * Text color for highlighted search matches, resolved once from the highlightedTextColor theme
     * attribute.
     */
    private int highlightColor;

    /**
     * The fragment must already be attached, since its activity supplies the inflater.
     */
    public CallsDialerContactsListAdapter(KeypadFragment fragment) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(this.fragment.getActivity());
        this.highlightColor = CompatibilityUtils.getColorCompat(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.highlightedTextColor));
    }

    /**
     * Turns each source contact into clones that each hold a single number, and keeps the clones
     * that match the filter. For example, a contact with two numbers yields two candidates, and
     * with an empty filter both are kept. The LinkedHashSet keeps first-seen order and drops a
     * clone equal, by Contact's equals, to one already kept. A null source gives an empty set.
     */
    private Set<Contact> buildFilteredContacts(Collection<Contact> sourceList) {
        Set<Contact> filteredContacts = new LinkedHashSet<>();
        if (sourceList == null) return filteredContacts;
        for (Contact source : sourceList) {
            // For each source contact create a new one with a single number
            for (ContactNumber otherNumber : source.getNumbers()) {
                Contact singleNumberContact = source.clone();
                singleNumberContact.setNumbers(new ArrayList<ContactNumber>());
                singleNumberContact.addNumber(otherNumber);
                if (matchesFilter(singleNumberContact)) {
                    filteredContacts.add(singleNumberContact);
                }
            }
        }
        return filteredContacts;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public IntHolder getItem(int position) {
        // Returns null for a null or empty list; otherwise position must be in range, because
        // List.get throws for any other index.
        return this.items == null || this.items.size() == 0 ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Needs a non-null item at position, so the list must not be empty when this is asked. Value 0
     * maps to view type 1 and every other value to type 0, matching the two types of
     * getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        IntHolder item = getItem(position);
        // Row type 0 is a separator
        return item.getValue() == 0 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        IntHolder item = getItem(position);
        if (item == null) {
            // A missing item triggers a data-set refresh and returns a placeholder or the reused
            // view, so the position still gets a view.
            UiLog.warnMessage(TAG, "getView | Invalid contact item found. Contact row won't be shown");
            notifyDataSetChanged();
            return convertView == null ? inflater.inflate(R.layout.null_item, parent, false)
                    : convertView;
        }
        switch (item.getValue()) {
            case 3:
                // Look up the contact; fall back to one built from the row's number
                KeyedItem kItem = (KeyedItem) item;
                // The lookup goes by the row's key. When it finds nothing, a bare contact holding
                // only the row's number is built so the row can still be drawn.
                Contact contact = ContactUtils.getContactById(kItem);
                if (contact == null) {
                    contact = new Contact();
                    contact.addNumber(kItem.getPayload());
                    contact.setNames(contact.getDisplayName(), contact.getSortKeyDisplayName(),
                            contact.getAlternativeDisplayName(),
                            contact.getSortKeyAlternativeDisplayName());
                }
                // A fresh holder is filled either from newly inflated views or by copying the
                // holder tagged on the reused view.
                ContactViewHolder contactViewHolder = new ContactViewHolder();
                view = bindContactRow(convertView, parent, contactViewHolder, kItem);
                bindContactData(contactViewHolder, kItem, contact);
                break;
            case 0:
                SeparatorViewHolder separatorViewHolder = new SeparatorViewHolder();
                view = bindSeparatorRow(convertView, parent, separatorViewHolder, item);
                bindSeparator(separatorViewHolder, item);
                break;
        }
        return view;
    }

    /**
     * Reuses convertView only when its row-type tag is 3. Otherwise it inflates the contact
     * layout, looks up the child views into the holder, and tags the view with the row type and
     * the holder for later reuse.
     */
    private View bindContactRow(
            View convertView, ViewGroup parent, ContactViewHolder holder, IntHolder item) {
        View view;
        if (convertView == null
                || ((int) convertView.getTag(R.id.tag_key_list_row_type) != 3)) {
            view = inflater.inflate(R.layout.contacts_search_dialer_row, parent, false);
            holder.row = view.findViewById(R.id.rl_contact_row_container);
            holder.picture = (ImageView) view.findViewById(R.id.iv_contact_picture);
            holder.rcseStatus = (ImageView) view.findViewById(R.id.iv_contact_rcse_status);
            holder.number = (TextView) view.findViewById(R.id.tv_contact_number);
            holder.type = (TextView) view.findViewById(R.id.tv_contact_type);
            holder.name = (TextView) view.findViewById(R.id.tv_contact_name);
            view.setTag(R.id.tag_key_list_row_type, item.getValue());
            view.setTag(R.id.tag_key_list_row_holder, holder);
        } else {
            view = convertView;
            holder.copyFrom((ContactViewHolder) view.getTag(R.id.tag_key_list_row_holder));
        }
        return view;
    }

    /**
     * Loads a round, borderless avatar whose badge shows only when the contact has no blocked
     * participant. It then draws the name, number, label and capable status for the row's own
     * number.
     */
    private void bindContactData(ContactViewHolder holder, KeyedItem item, Contact contact) {
        // Picture
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setImageView(holder.picture);
        builder.setShape(AvatarShape.ROUND);
        builder.setType(AvatarDefaults.fromAttr(R.attr.calls_avatar_style));
        builder.setContactId(contact.getId());
        builder.setShowBadge(!BlackListUtils.hasBlockedParticipant(contact));
        builder.setBorderless(true);
        AvatarControllerParams params = builder.build();
        ProtocolSelector.getProtocol().loadAvatar(params);

        // Name
        Contact nameContact = contact.clone();
        // Matching runs on a clone holding only the row's number, so the highlight refers to that
        // number and not to the contact's other numbers.
        ContactNumber number = findMatchingNumber(contact, item);
        nameContact.setNumbers(new ArrayList<ContactNumber>());
        nameContact.addNumber(number);
        ItemGroup itemGroupNumber = TextSearchHelper.matchNumber(nameContact, filter.getText());
        ItemGroup itemGroupName = TextSearchHelper.matchName(nameContact, filter.getText());
        // A preference value of 0 selects the display name; any other value selects the
        // alternative display name.
        String name = PreferencesProvider.getDefaultPreferences().getContactNameOrder() == 0
                ? nameContact.getDisplayName()
                : nameContact.getAlternativeDisplayName();
        holder.name.setText(TextSearchHelper.highlightName(name, itemGroupName, highlightColor));

        // Phone number
        holder.number.setVisibility(View.VISIBLE);
        // Match type 3 marks a match in the number; any other type shows the plain display value.
        if (itemGroupNumber.getType() == 3) {
            // There's a match with this number. Do the highlight on the corresponding part
            CharSequence numberText =
                    TextSearchHelper.highlightNumber(number, itemGroupNumber, highlightColor);
            holder.number.setText(numberText);
        } else {
            holder.number.setText(number.getDisplayValue());
        }

        // Number type
        holder.type.setVisibility(View.VISIBLE);
        holder.type.setText(number.getDisplayLabel() + ": ");

        // Capable status
        holder.rcseStatus.setVisibility(ContactUtils.hasCapableNumber(contact)
                ? View.VISIBLE
                : View.GONE);
    }

    /**
     * Follows the same reuse rule as bindContactRow, but for row type 0. Newly inflated separators
     * get null click and long-click listeners.
     */
    private View bindSeparatorRow(
            View convertView, ViewGroup parent, SeparatorViewHolder holder, IntHolder item) {
        View view;
        if (convertView == null
                || ((int) convertView.getTag(R.id.tag_key_list_row_type)
                != 0)) {
            view = inflater.inflate(R.layout.contacts_search_dialer_row_separator, parent, false);
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            holder.letter = (TextView) view.findViewById(R.id.tv_contact_list_letter);
            view.setTag(R.id.tag_key_list_row_type, item.getValue());
            view.setTag(R.id.tag_key_list_row_holder, holder);
        } else {
            view = convertView;
            holder.copyFrom((SeparatorViewHolder) view.getTag(R.id.tag_key_list_row_holder));
        }
        return view;
    }

    private void bindSeparator(SeparatorViewHolder holder, IntHolder item) {
        // The cast relies on value-0 rows being ContactListSeparator instances, as onContactsChanged
        // builds them.
        ContactListSeparator separator = (ContactListSeparator) item;
        holder.letter.setText(separator.getText());
    }

    /**
     * Returns the contact's number that equals the row's payload, or the first number when none
     * matches. The contact must hold at least one number, or get(0) throws.
     */
    private ContactNumber findMatchingNumber(Contact contact, KeyedItem item) {
        for (ContactNumber number : contact.getNumbers()) {
            if (number.equals(item.getPayload())) {
                return number;
            }
        }

        return contact.getNumbers().get(0);
    }

    /**
     * Also registers the adapter with ContactManager as an address book listener.
     * onContactsChanged removes that registration, so each call here registers anew.
     */
    @Override
    public void setContactClickListener(OnDoneListener onDoneListener) {
        this.callback = onDoneListener;
        ContactManager.getInstance().addAddressBookListener(this);
    }

    @Override
    public void onContactsChanged() {
        // Unregistering first means later address book changes are not handled until
        // setContactClickListener registers the adapter again.
        ContactManager.getInstance().removeAddressBookListener(this);

        Collection<Contact> filteredSetOfContacts =
                buildFilteredContacts(ContactManager.getInstance().getContacts());
        Collection<Contact> mostUsedContacts = filterSource != null ? buildFilteredContacts(filterSource) : new ArrayList<Contact>();
        // Most-used contacts are removed from the full set, so each number appears in one section
        // only. For example, with three matches of which one is most used, two remain for the
        // contacts section.
        if (!mostUsedContacts.isEmpty() && !Collections.disjoint(mostUsedContacts, filteredSetOfContacts)) {
            filteredSetOfContacts.removeAll(mostUsedContacts);
        }
        // Only the full list is sorted; the most-used rows keep the order of filterSource.
        List<IntHolder> indexed = sortContacts(filteredSetOfContacts, true);
        List<IntHolder> mostUsed = sortContacts(mostUsedContacts, false);
        // A header is added only for a non-empty section. The most-used header goes at index 0 and
        // the contacts header follows the most-used rows, so with no most-used rows the list
        // starts with the contacts header.
        if (!mostUsed.isEmpty()) {
            mostUsed.add(0, new ContactListSeparator(WmcApplication.getInstance().getString(R.string.dialer_contact_list_header_most_used_contacts_header_title)));
        }
        if (indexed != null && !indexed.isEmpty()) {
            mostUsed.add(new ContactListSeparator(WmcApplication.getInstance().getString(R.string.dialer_contact_list_header_contact_list_header_title)));
            mostUsed.addAll(indexed);
        }

        // items is not assigned here. ContactListUpdateTask sets it and calls the callback when
        // the fragment runs the task.
        this.fragment.runWhenReady(new ContactListUpdateTask(this, this.fragment, mostUsed));
    }

    /**
     * Wraps each contact in a KeyedItem row, then sorts the rows only when sortFlag is set and
     * SortComparators supplies a comparator. A null collection gives an empty list. The elapsed
     * time is logged.
     */
    private List<IntHolder> sortContacts(Collection<? extends Contact> contacts, boolean sortFlag) {
        if (contacts == null) return new ArrayList<>();
        long start = System.currentTimeMillis();
        // Add "contact row" contacts to the list
        UiLog.debug(TAG, "addContactHeaders | Sorting contacts by name");
        List<IntHolder> items = toContactItems(contacts);
        Comparator comparator = SortComparators.createSortComparator();
        if (comparator != null && sortFlag) {
            Collections.sort(items, comparator);
        }
        UiLog.debug(TAG, "addContactHeaders | " + contacts.size() + " items sorted in " +
                (System.currentTimeMillis() - start) + " ms");
        return items;
    }

    /**
     * Each row is keyed by its contact, with the first number as payload. After
     * buildFilteredContacts, that first number is the contact's only number.
     */
    private List<IntHolder> toContactItems(Collection<? extends Contact> sortedSet) {
        List<IntHolder> list = new ArrayList<>();
        for (Contact element : sortedSet) {
            list.add(new KeyedItem(element, element.getNumbers().get(0)));
        }

        return list;
    }

    /**
     * An empty or null filter matches everything. Otherwise, match types 0 and 1 count as no match
     * and any other type counts as a match.
     */
    private boolean matchesFilter(Contact contact) {
        if (TextUtils.isEmpty(filter.getText())) {
            return true;
        }

        ItemGroup matchedValue = TextSearchHelper.matchContact(contact, filter.getText());
        return matchedValue.getType() != 1
                && matchedValue.getType() != 0;
    }

    @Override
    public void setSelectionListener(TextHolder valueHolder) {
        // The holder is kept by reference, so later changes to its text apply to the next
        // filtering and binding.
        this.filter = valueHolder;
    }

    @Override
    public void setContacts(List<Contact> items) {
        // The most used contacts take effect on the next onContactsChanged.
        this.filterSource = items;
    }

    /**
     * Holds the header text view; copyFrom takes the reference from the holder tagged on a reused
     * view.
     */
    static class SeparatorViewHolder {
        TextView letter;

        public void copyFrom(SeparatorViewHolder other) {
            letter = other.letter;
        }
    }

    /**
     * View references for one contact row, tagged on the row view and copied into a fresh holder
     * when the view is reused.
     */
    static class ContactViewHolder {
        View row;
        ImageView picture;
        ImageView rcseStatus;
        TextView name;
        TextView number;
        TextView type;

        public void copyFrom(ContactViewHolder other) {
            row = other.row;
            picture = other.picture;
            rcseStatus = other.rcseStatus;
            name = other.name;
            number = other.number;
            type = other.type;
        }
    }

    @Retention(RetentionPolicy.RUNTIME)
    private @interface RowType {
    }
}
