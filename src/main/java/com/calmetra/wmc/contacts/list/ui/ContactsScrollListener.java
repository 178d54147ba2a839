/*
 * Sets the list fragment's deferUpdates and pendingUpdate flags from RecyclerView scroll states.
 * Dragging and settling set deferUpdates. Idle clears it after handling any pending update.
 */
package com.calmetra.wmc.contacts.list.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.accounts.AccountManager;

/**
 * Scroll listener that defers adapter updates while the list is being scrolled and applies a pending update
 * once the list becomes idle.
 */
class ContactsScrollListener extends RecyclerView.OnScrollListener {

    final ContactsListFragment listFragment;

    ContactsScrollListener(ContactsListFragment listFragment) {
        super();
        this.listFragment = listFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // The pending flag is cleared before the account check. With an activated current
                // account, the pending update is consumed without updateAdapter being called.
                if (listFragment.pendingUpdate) {
                    listFragment.pendingUpdate = false;
                    if (!AccountManager.getInstance().getCurrentAccount().isActivated()) {
                        listFragment.adapter.updateAdapter();
                    }
                }
                listFragment.deferUpdates = false;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                listFragment.deferUpdates = true;
                break;
            // Any other scroll state value also clears deferUpdates.
            default:
                listFragment.deferUpdates = false;
                break;
        }
    }
}
