/*
 * Asks the capabilities manager to refresh capabilities for every number of the fragment's
 * contact, logging each number before its request. Nothing happens when no contact is loaded.
 */
package com.calmetra.wmc.contacts.profile.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.UiLog;

/**
 * Capabilities refresher
 */
class CapabilitiesRefreshTask extends FragmentSafeRunnable
{

    final ContactProfileFragment fragment;

    CapabilitiesRefreshTask(ContactProfileFragment fragment, BaseFragment baseFragment)
    {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment()
    {
        if (fragment.contact != null)
        {
            // The contact's numbers are first turned into URIs, so one request is sent per URI
            // that the conversion returns.
            for (URI number : ChatUtils.toUriList(fragment.contact.getNumbers()))
            {
                UiLog.debug(fragment.logTag,
                        "onSessionChanged | doRun | fetch caps for number: " + number);
                CapabilitiesManager.getDefault().requestCapabilities(number);
            }
        }
    }
}
