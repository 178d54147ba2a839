package com.calmetra.wmc.contacts;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.HorizontalListView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.ArrayList;

import unnamed.ConfigListener;
import unnamed.Contact;
import unnamed.UiLog;

/**
 * Dialog shown when new rcse contacts are found
 */
public class FastContactsDiscoveryDialog extends BaseFragment implements ConfigListener {

    /**
     * Contacts array list
     */
    private ArrayList<Contact> contacts;

    /**
     * Adapter used to show the contacts found
     */
    FastContactsAdapter adapter;

    /**
     * Default constructor
     */
    public FastContactsDiscoveryDialog() {
        // Set in the constructor, because the package helper classes log with this dialog's tag.
        logTag = "FastContactsDiscoveryDialog";
    }

    /**
     * Create the {@link AdapterView.OnItemClickListener} to be applied on contacts items.
     *
     * @return {@link AdapterView.OnItemClickListener} instance to be used on contacts items
     */
    private AdapterView.OnItemClickListener createItemClickListener() {
        // A new listener is built on each call. It holds only this dialog.
        return new FastContactItemClickListener(this);
    }

    /**
     * Initialize UI component's with available settings
     */
    private void setUIComponents() {
        // Verify if actual view is valid
        View view = getView();
        // There is no view before onCreateView or after it is destroyed. This method runs from
        // onActivityCreated and onResume.
        if (view == null) {
            // Show warning message
            UiLog.warnMessage(logTag, "setUIComponents | Failed to obtain current view");
            return;
        }
        // Get contacts list view
        final HorizontalListView contactsListView =
                (HorizontalListView) view.findViewById(R.id.hlv_contacts);
        // Set center contacts
        contactsListView.setCenterChilds(true);

        // Get the text view to show the new rcse contacts number
        TextView numberContactsView = (FontTextView) view.findViewById(R.id.tv_contact_number_title);
        // Verify if it is only one rcse contact
        int messageResId = contacts.size() == 1 ? R.string.new_rcs_contact :
                R.string.new_rcs_contacts;
        // Show message with contacts' number
        numberContactsView.setText(getString(messageResId, contacts.size()));

        // Create adapter to show contacts
        if (adapter == null) {
            // The adapter is built once over the contacts list and attached only then. Later calls
            // reuse it. The title uses the singular text only for exactly one contact, so zero
            // uses the plural.
            adapter = new FastContactsAdapter(this, contacts);
            contactsListView.setAdapter(adapter);
        }

        // Hide contacts list view if none contact found
        contactsListView.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);

        // The listener is set again on every call.
        contactsListView.setOnItemClickListener(createItemClickListener());
    }

    /**
     * Returns the current list of contacts
     *
     * @return current list of contacts
     */
    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    //#############################
    // Fragment lifecycle callbacks
    //#############################

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Contacts come from the arguments so they survive fragment recreation.
        super.onActivityCreated(savedInstanceState);
        // Allow windows touches to be captured as OutsideTouch
        getDialog().setCanceledOnTouchOutside(true);
        // Get contacts from arguments
        contacts = getArguments().getParcelableArrayList(
                "com.galsavik.join.intent.extra.FAST_DISCOVERY_CONTACTS");
        // A missing list becomes an empty one, so the count text and the adapter never meet null.
        if (contacts == null) {
            // Initialize contacts
            contacts = new ArrayList<>();
        }
        // Set UI components
        setUIComponents();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set here so it applies before the view and dialog are created.
        super.onCreate(savedInstanceState);
        // Use the dialog style themes instead of regular layouts themes
        setStyle(1, ThemeAttributes.INSTANCE
                .getResourceId(R.attr.dialogContactsNewRCSContactsStyle));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onActivityCreated runs after this and sets outside-touch cancel to true, so that later
        // value is the one in effect.
        getDialog().setCanceledOnTouchOutside(false);
        // Inflate view
        return inflater.inflate(R.layout.fast_contacts_discovery_dialog,
                container, false);
    }

    @Override
    public void onPause() {
        ContactManager.getInstance().removeAddressBookListener(this);
        // Super call
        super.onPause();
    }

    @Override
    public void onResume() {
        // Rebinds on every resume so the count text and list visibility match the current
        // contacts.
        super.onResume();
        ContactManager.getInstance().addAddressBookListener(this);
        // Set UI components
        setUIComponents();
    }

    @Override
    public void onStart() {
        super.onStart();

        UiLog.debug(logTag, "onStart");
        // Set translucent background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Colour 0 is a fully transparent background, and 0.5 dims the content behind the dialog
        // by half.
        getDialog().getWindow().setDimAmount(0.5f);
    }

    //#############################
    // Class' access methods
    //#############################

    /**
     * Custom method to create {@link FastContactsDiscoveryDialog} instances
     *
     * @param contacts rcse contacts
     * @return dialog fragment
     */
    public static FastContactsDiscoveryDialog newInstance(final ArrayList<Contact> contacts) {
        // Contacts are passed through the arguments Bundle so they are restored with the fragment.
        // The key must match the one read in onActivityCreated.
        FastContactsDiscoveryDialog fragment = new FastContactsDiscoveryDialog();
        // Supply contacts input as an argument.
        Bundle args = new Bundle(1);
        args.putParcelableArrayList("com.galsavik.join.intent.extra.FAST_DISCOVERY_CONTACTS", contacts);
        fragment.setArguments(args);
        return fragment;
    }

    //#############################
    // Listeners' implementations
    //#############################

    @Override
    public void onContactsChanged() {
        // The cache callback is posted through the handler, so the adapter refresh runs on the
        // main thread.
        postToHandler(new FastContactCacheListener(this, this));
    }
}
