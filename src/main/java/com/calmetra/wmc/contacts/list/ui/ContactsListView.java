/*
 * View-side contract for the contacts list: callers read and change the selection, remove contacts
 * by URI, and drive refresh, progress, the empty state, the current page and the search query.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Set;

import unnamed.Contact;

public interface ContactsListView {

    //------------
    // Public API
    //------------

    int getSelectedCount();

    List<Contact> getSelectedContacts();

    void removeContacts(Set<URI> contacts);

    void selectContacts(Set<Long> ids);

    void clearSelection();

    void refreshList();

    void hideProgress();

    void showEmptyState();

    void setPageIndex(int pageIndex);

    void setSearchQuery(String query);
}
