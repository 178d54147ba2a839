package com.calmetra.wmc.calls.ui.dialer;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

/**
 * Contact list update task to set the {@link CallsDialerContactsListAdapter#items} and
 * notify the callback when the contacts list is updated
 */
class ContactListUpdateTask extends FragmentSafeRunnable {

    final CallsDialerContactsListAdapter adapter;
    final List contacts;

    ContactListUpdateTask(CallsDialerContactsListAdapter adapter, BaseFragment fragment,
            List items) {
        super(fragment);
        this.adapter = adapter;
        this.contacts = items;
    }

    /**
     * The whole list is replaced at once. The callback, if any, is notified afterwards, so it sees
     * the new list.
     */
    @Override
    public void runOnFragment() {
        this.adapter.items = this.contacts;
        if (this.adapter.callback != null) {
            this.adapter.callback.onDone();
        }
    }
}
