/*
 * Deferred call that keeps everything ContactProfileFragment.startAction needs so it can run later
 * from runOnFragment. The base class receives baseFragment, while the call itself goes to
 * fragment.
 */
package com.calmetra.wmc.contacts.profile.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Starts action from profile fragment
 */
class ProfileActionTask extends FragmentSafeRunnable
{
    final ContactProfileFragment fragment;
    final int action;
    final URI uri;
    final Account account;

    ProfileActionTask(ContactProfileFragment fragment, BaseFragment baseFragment, int action, URI uri,
                      Account account)
    {
        super(baseFragment);
        this.fragment = fragment;
        this.action = action;
        this.uri = uri;
        this.account = account;
    }

    @Override
    public void runOnFragment()
    {
        // The URI is passed as its original string, not as the URI object.
        fragment.startAction(action, uri.getOriginalString(), account);
    }
}
