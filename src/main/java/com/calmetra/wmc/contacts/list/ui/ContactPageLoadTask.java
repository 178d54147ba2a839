/*
 * When run, calls either the group chat or the generic service toggle on the pager fragment,
 * depending on the contact list data type. Both branches receive the same stored position and
 * number.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.ContactNumber;

class ContactPageLoadTask extends FragmentSafeRunnable {

    final ContactsListPagerFragment pagerFragment;
    final int position;
    final ContactNumber number;

    ContactPageLoadTask(
            ContactsListPagerFragment pagerFragment, BaseFragment fragment,
            int position, ContactNumber number) {
        super(fragment);
        this.pagerFragment = pagerFragment;
        this.position = position;
        this.number = number;
    }

    @Override
    public void runOnFragment() {
        // Only the type value 24 takes the group chat path. Every other type goes to
        // handleGenericServiceToggle.
        if (pagerFragment.getContactListData().getType() == 24) {
            pagerFragment.handleGroupChatServiceToggle(
                    position,
                    number
            );
        } else {
            pagerFragment.handleGenericServiceToggle(
                    position,
                    number
            );
        }
    }
}
