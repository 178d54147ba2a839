/*
 * Contract for a ListAdapter-based contacts adapter: callers give it the Contact list, a selection
 * listener and a click listener, and trigger redraws with notifyDataSetChanged.
 */
package com.calmetra.wmc.contacts.list.ui;

import android.widget.ListAdapter;

import java.util.List;

import unnamed.Contact;
import unnamed.OnDoneListener;
import unnamed.TextHolder;

public interface ContactsListAdapter extends ListAdapter {

    void notifyDataSetChanged();

    void setSelectionListener(TextHolder listener);

    void setContactClickListener(OnDoneListener listener);

    void setContacts(List<Contact> contacts);
}
