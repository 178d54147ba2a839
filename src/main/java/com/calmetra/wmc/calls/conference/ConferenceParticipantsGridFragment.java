package com.calmetra.wmc.calls.conference;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.ConferenceCallParticipant;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.StringFormatter;

import java.util.LinkedList;
import java.util.List;

import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.CallerNameFormatter;
import unnamed.ConferenceCallData;
import unnamed.ConferenceParticipantEntry;
import unnamed.ProtocolSelector;

/**
 * Defines the conference call participants grid of a multi participant call
 *
 */
public class ConferenceParticipantsGridFragment extends BaseFragment
{

    /**
     * Constructor
     */
    public ConferenceParticipantsGridFragment()
    {
        logTag = "ConferenceParticipantsGridFragment";
    }

    /**
     * List of participants
     */
    private List<ConferenceParticipantEntry> participants = new LinkedList<>();

    /**
     * Clears the participants grid in order to build or update it
     */
    private void clearGrid()
    {
        // The view must already exist; buildGrid only appends, so this must run before a rebuild.
        LinearLayout llParticipantRows = (LinearLayout) getView().findViewById(R.id.ll_conference_participants);
        llParticipantRows.removeAllViews();
    }

    /**
     * Build participants grid
     */
    private void buildGrid()
    {
        LinearLayout llParticipantRows = (LinearLayout) getView().findViewById(R.id.ll_conference_participants);

        // Portrait puts two participants in each vertical row. Landscape gives each participant
        // its own horizontal row.
        final boolean landscapeMode = !DeviceUtils.isPortrait();

        // Replaced at i == 0 before use, so this first layout is never attached.
        LinearLayout rowLayout = new LinearLayout(getActivity());
        final int avatarSizePx = getResources().getDimensionPixelSize(R.dimen.call_multi_participant_avatar_size);
        
        // Draw grid of participants
        for(int i = 0; i < participants.size(); i++)
        {
            // Relative position
            int relativePosition = i % 2;

            // Add new row if necessary
            if(relativePosition == 0 && i < participants.size() || landscapeMode && i < participants.size())
            {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                layoutParams.gravity = Gravity.CENTER;

                rowLayout = new LinearLayout(getActivity());
                rowLayout.setLayoutParams(layoutParams);
                rowLayout.setOrientation(landscapeMode ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                llParticipantRows.addView(rowLayout);
            }
            
            // For each participant, append participant layout to last row
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER;

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Inflated against the row without attaching, so it is added only by the addView
            // below.
            View participantView = inflater.inflate(R.layout.conference_participant, rowLayout, false);
            participantView.setLayoutParams(layoutParams);

            final ConferenceCallParticipant part = participants.get(i).getParticipant();

            // Create avatar
            final ImageView ivAvatar = (ImageView) participantView.findViewById(R.id.iv_participant_avatar);
            final AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();

            builder.setImageView(ivAvatar);
            builder.setAvatarSize(new ImageSize(avatarSizePx, avatarSizePx));
            builder.setShape(AvatarShape.fromAttr(R.attr.calls_avatar_style));
            builder.setType(AvatarDefaults.fromAttr(R.attr.calls_avatar_style));
            builder.addContact(part.getUri());

            final AvatarControllerParams avatarParams = builder.build();

            // Create and initialize termination listener
            final ImageView terminateCallButton = (ImageView) participantView.findViewById(R.id.iv_participant_avatar_terminate_call);

            // Check if conferences are supported
            ConferenceCallData confItem = ConferenceManager.getInstance().getActiveConference();
            // An unsupported conference hides the remove button for every state. Otherwise the
            // state switch below sets its visibility.
            final boolean conferenceNotSupported = confItem != null && confItem.isConferenceUnsupported();
            if(conferenceNotSupported)
                terminateCallButton.setVisibility(View.GONE);
            else
                terminateCallButton.setOnClickListener(new TerminateParticipantListener(this, part));

            // Set avatar params 
            ProtocolSelector.getProtocol().loadAvatar(avatarParams);

            // Set caller name and status
            final CallerNameFormatter.Builder calleeTextBuilder = new CallerNameFormatter.Builder();
            calleeTextBuilder.setUri(part.getUri());
            calleeTextBuilder.setTextStyle(StringFormatter.FormatStyle.fromThemeValue(R.attr.callContactNameTextStyle));
            final CharSequence callerName = CallerNameFormatter.format(calleeTextBuilder);
            ((TextView) participantView.findViewById(R.id.tv_participant_name)).setText(callerName);

            // Determine which status to show
            String stateString = "";
            switch(participants.get(i).getParticipant().getState())
            {
                case CCP_STATE_CONNECTED:

                    // Get updated participant media state
                    stateString = describeMediaState(participants.get(i).getParticipant().getAudioState());
                    if(!conferenceNotSupported)
                        terminateCallButton.setVisibility(View.VISIBLE);
                    break;

                // INVISIBLE rather than GONE keeps the button's space, so the avatar does not
                // shift when the participant connects.
                case CCP_STATE_INVITED:
                case CCP_STATE_ADDED:
                    stateString = getString(R.string.conference_participant_invited);
                    // Remove visibility of termination call button when not 
                    // in a connected state
                    if(!conferenceNotSupported)
                        terminateCallButton.setVisibility(View.INVISIBLE);
                    break;

                // Button visibility is left as inflated. States not listed keep an empty status
                // text.
                case CCP_STATE_LEFT:
                case CCP_STATE_DISCONNECTED:
                    stateString = getString(R.string.conference_participant_disconnected);
                    break;
            }

            // Set status
            ((TextView) participantView.findViewById(R.id.tv_participant_state)).setText(stateString);

            // Append participant view to row
            rowLayout.addView(participantView);

            // If last participant and only one row is required, append space in order to center participant
            if(i == participants.size() - 1 && relativePosition == 0)
            {
                LayoutParams spaceLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                spaceLayoutParams.weight = 1;
                spaceLayoutParams.gravity = Gravity.CENTER;

                LinearLayout space = new LinearLayout(getActivity());
                space.setLayoutParams(spaceLayoutParams);

                rowLayout.addView(space);
            }
        }
    }

    /**
     * Build participants grid if call is still connected or stop if it has
     * ended
     */
    private void refreshGridIfConnected()
    {
        // No active conference: the grid is not rebuilt, which leaves it empty after clearGrid.
        ConferenceCallData confItem = ConferenceManager.getInstance().getActiveConference();
        if(confItem == null)
            return;

        // Process conference call
        buildGrid();
    }

    /**
     * Sets the list of participants to be drawn on the grid
     *
     * @param participants Participants list
     */
    public void setParticipants(List<ConferenceParticipantEntry> participants)
    {
        this.participants = participants;
        // While hidden, the list is only stored. It is drawn by the next onActivityCreated or
        // onConfigurationChanged.
        if(!isVisible())
            return;

        // Cleared first because buildGrid appends rows to the existing ones.
        clearGrid();
        buildGrid();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();
        final View view = getView();
        // Make sure view is created while fragment is 
        // attached to an activity
        if(activity == null || activity.isFinishing() || view == null)
            return;

        refreshGridIfConnected();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Row layout depends on orientation, so the grid is cleared and rebuilt from scratch.
        clearGrid();
        refreshGridIfConnected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.conference_participant_fragment, container, false);
    }

    /**
     * Determine conference status to be showed to the user
     *
     * @param state Participant media state
     * @return Conference status to be shown to the user
     */
    private String describeMediaState(ConferenceCallParticipant.ConferenceCallParticipantMediaState state)
    {
        switch(state)
        {
            // NONE is shown like a local hold. Any other media state gives an empty status.
            case CCP_MEDIA_STATE_LOCAL_HOLD:
            case CCP_MEDIA_STATE_NONE:
                return getString(R.string.call_on_hold);

            case CCP_MEDIA_STATE_REMOTE_HOLD:
                return getString(R.string.call_remote_hold);

            default:
                return "";
        }
    }
}
