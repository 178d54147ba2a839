package com.calmetra.wmc.contacts.profile.ui;

import com.calmetra.wmc.accounts.Account;

import unnamed.FeatureDescriptor;

/**
 * Classes that want to listen for profile details layout functions should implement this interface
 */
public interface ProfileDetailsListener
{

    /**
     * Raised when a feature grid item is tapped.
     */
    void onGridItemClicked(FeatureDescriptor descriptor);
    void onGroupClicked(ProfileGroupItem group);
    /**
     * Receives the email row's group item.
     */
    void onChildClicked(ProfileGroupItem child);
    void onActionClicked(ProfileGroupItem group, int action, Account account);
}
