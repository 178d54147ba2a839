/*
 * Hosts the conference participants screen. onCreate inflates the layout, adds the participants
 * fragment once, reads whether a call head overlay is in play, and sets up a toolbar whose
 * navigation finishes the activity. The showCallHead flag ties onResume and onPause together:
 * while this screen is visible the call head overlay is stopped. When the screen is paused with a
 * call still ongoing and the calls screen not shown, overlays are restored, or a notification asks
 * for the overlay permission.
 */
package com.calmetra.wmc.calls.conference;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.overlayengine.OverlayUtils;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.CallUtils;

/**
 * Defines the conference call participants activity
 *
 */
public class ConferenceParticipantsActivity extends BaseActivity
{

    /**
     * Boolean indicating whether to show call head
     */
    private boolean showCallHead;

    /**
     * Constructor
     */
    public ConferenceParticipantsActivity()
    {
        TAG = "ConferenceParticipantsActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.conference_participants_activity);

        // After a recreation the fragment manager restores the existing fragment, so adding it
        // again would stack a duplicate.
        if(savedInstanceState == null)
        {
            addParticipantsFragment();
        }

        // Defaults to false, which turns off all overlay handling in onPause and onResume.
        showCallHead = getIntent().getBooleanExtra("com.galsavik.join.intent.extra.CONFERENCE_SHOW_CALL_HEAD", false);

        setupToolbar();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if(!CallUtils.CallActions.isCallsActivityShown() && CallUtils.CallActions.hasOngoingCall() && showCallHead)
        {
            // Update overlay if necessary
            if(!PermissionUtils.canDrawOverlays())
                PermissionUtils.showPermissionNeededNotification(this);
            else
                CallUtils.resetOverlays();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if(showCallHead)
            OverlayUtils.CallHeadOverlay.stopCallHeadOverlay();
    }

    /**
     * Adds the conference participants fragment
     */
    private void addParticipantsFragment()
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_conference_participants, new ConferenceParticipantsFragment());

        // Allowing state loss avoids an exception if the commit happens after the activity state
        // has been saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Setup toolbar
     */
    private void setupToolbar()
    {
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.group_chat_participants);
        toolbar.setNavigationListener(new ToolbarCloseListener(this));
    }
}
