package com.calmetra.wmc.components;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calmetra.wmc.chatbots.store.ui.chatbots.tab.ChatBotsTabFragment;
import com.calmetra.wmc.chats.ui.ChatListFragment;
import com.calmetra.wmc.contacts.list.ui.ContactsListPagerFragment;

import unnamed.CallLogFragment;

/**
 * The fragment of a home tab, by the tab's tag: the one the fragment manager still holds after a
 * restart, else a new one.
 */
public final class TabFragmentFactory {
    private TabFragmentFactory() {
    }

    public static Fragment getFragment(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager != null ? fragmentManager.findFragmentByTag(tag) : null;
        return fragment != null ? fragment : createFragment(fragmentManager, tag);
    }

    /**
     * A new fragment for the tab; null for an unknown tag.
     */
    public static Fragment createFragment(FragmentManager fragmentManager, String tag) {
        if (tag == null) {
            return null;
        }
        switch (tag) {
            case "Contacts":
                return new ContactsListPagerFragment();
            case "Recent":
            case "Chats":
                return new ChatListFragment();
            case "Chatbots":
                return new ChatBotsTabFragment();
            case "Calls":
                return new CallLogFragment();
            default:
                return null;
        }
    }
}
