/*
 * A UI callback that hands the stored list fragment to the SocialInviteUtils share method. The
 * share therefore starts from that fragment, not from the fragment passed to handleUiEvent.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.social.SocialInviteUtils;

import unnamed.UiCallback;

class SocialInviteCallback implements UiCallback {

    final ContactsListFragment listFragment;

    SocialInviteCallback(ContactsListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void handleUiEvent(BaseFragment friendFragment) {
        SocialInviteUtils.shareViaTwitter(listFragment);
    }
}
