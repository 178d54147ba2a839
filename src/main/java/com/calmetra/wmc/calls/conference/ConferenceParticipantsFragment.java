/*
 * Shows the participants of a conference in a grid, taking the participant URIs and a
 * terminate-button flag from the hosting activity's intent. While resumed it listens to state
 * refreshes from ContactManager and to conference events. A state refresh posts a GridRedrawTask
 * and a participant update posts a ParticipantNumbersLoadTask, while the end of a conference
 * closes the activity only when terminate buttons are shown. updateGrid copies the URI set into
 * the adapter on each refresh.
 */
package com.calmetra.wmc.calls.conference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.contacts.ContactManager;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.ConferenceCallListener;
import unnamed.ContactChangeListener;
import unnamed.StateRefreshListener;

/**
 * Defines the conference call participants fragment
 *
 */
public class ConferenceParticipantsFragment extends BaseFragment implements StateRefreshListener, ConferenceCallListener
{

    /**
     * The list of participant URIs
     */
    HashSet<URI> participantUris;

    /**
     * The grid view
     */
    private GridView gridView;
    /**
     * Created on the first non-empty refresh and kept from then on; later refreshes update it
     * through the grid's adapter.
     */
    private ConferenceParticipantsAdapter gridAdapter;

    /**
     * Show terminate buttons in call participants
     */
    private boolean showTerminateButtons;

    /**
     * Constructor
     */
    public ConferenceParticipantsFragment()
    {
        logTag = "ConferenceParticipantsFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.conference_participants_screen, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Parse params
        if(getActivity().getIntent() != null && getActivity().getIntent().hasExtra("com.galsavik.join.intent.extra.CONFERENCE_PARTICIPANTS"))
        {
            // Parse intent params
            showTerminateButtons = getActivity().getIntent().getBooleanExtra("com.galsavik.join.intent.extra.CONFERENCE_SHOW_TERMINATE_CALL_BUTTONS", false);

            // Both extras are read only when the participants extra is present; otherwise
            // participantUris stays null and the grid shows the empty text. The extra is cast to a
            // HashSet, so the order in the grid follows the set's iteration order.
            participantUris = (HashSet<URI>) getActivity().getIntent().getSerializableExtra("com.galsavik.join.intent.extra.CONFERENCE_PARTICIPANTS");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Register listeners
        ContactManager.getInstance().addStateRefreshListener(this);
        // Listeners are registered here and removed in onPause, so callbacks arrive only while the
        // fragment is resumed; updateGrid then redraws from the current participantUris.
        ConferenceManager.getInstance().addConferenceListener(this);

        // Update grid
        updateGrid();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        ContactManager.getInstance().removeListener((ContactChangeListener) this);
        ConferenceManager.getInstance().removeConferenceListener(this);
    }

    /**
     * Finishes the activity hosting the fragment
     */
    final void finishActivity()
    {
        ReportManagerAPI.trace(logTag, "finishActivity");
        getActivity().finish();
    }

    /**
     * Refresh the grid
     */
    final void updateGrid()
    {
        // Make sure view is created:
        if(getView() == null)
            return;

        // Find grid View
        gridView = (GridView) getView().findViewById(R.id.gv_conference_participants);

        // A null set, as left by a missing intent extra, is handled the same way as an empty one.
        if(participantUris == null || participantUris.isEmpty())
        {
            // View "no items" text
            getView().findViewById(R.id.tv_no_participants).setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
        else
        {
            // The adapter is created only once; later calls hand it a fresh ArrayList copy of the
            // set and then notify it, because setParticipants alone does not redraw.
            if(gridView.getAdapter() == null)
            {
                gridAdapter = new ConferenceParticipantsAdapter(this, new ArrayList<URI>(participantUris), showTerminateButtons);
                gridView.setAdapter(gridAdapter);
            }
            else
            {
                ((ConferenceParticipantsAdapter) gridView.getAdapter()).setParticipants(new ArrayList<URI>(participantUris));
                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /*
    * Handling callback from ConferenceManager
    */

    /**
     * Conference call ended
     */
    @Override
    public void onConferenceEnded(ConferenceCallInfo confInfo)
    {
        ReportManagerAPI.trace(logTag, "onConferenceEnded");

        // Only the variant with terminate buttons closes itself when the conference ends.
        if(showTerminateButtons)
            finishActivity();
    }

    @Override
    public void onCallInfoChanged(ConferenceCallInfo confInfo)
    {
        // Nothing to do
    }

    /**
     * Participant added/updated
     */
    @Override
    public void onParticipantUpdate(@NonNull URI participantUri)
    {
        ReportManagerAPI.trace(logTag, "onParticipantUpdate");

        // Refresh participant status grid
        postToHandler(new ParticipantNumbersLoadTask(this, this));
    }

    public void onRefreshStarted()
    {
        // Nothing to do
    }

    public void onRefreshStopped()
    {
        // Nothing to do
    }

    @Override
    public void refreshState()
    {
        // The redraw is posted as a GridRedrawTask through postToHandler instead of running inside
        // this callback.
        postToHandler(new GridRedrawTask(this, this));
    }
}
