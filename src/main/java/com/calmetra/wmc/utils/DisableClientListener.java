/*
 * Runs when the user picks disable in the multiple-clients dialog: it first records the disable
 * request in the default preferences, then opens the settings screen of the other client found to
 * be enabled.
 */
package com.calmetra.wmc.utils;

import android.app.Activity;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * Handles the disable option of the multiple clients dialog.
 */
final class DisableClientListener implements UiCallback
{
    final Activity activity;

    DisableClientListener( Activity activity )
    {
        this.activity = activity;
    }

    @Override
    public void handleUiEvent( BaseFragment fragment )
    {
        PreferencesProvider.getDefaultPreferences().setDisableOtherClientRequested( true );
        MultipleClientsHelper.launchOtherClientSettings( activity );
    }
}
