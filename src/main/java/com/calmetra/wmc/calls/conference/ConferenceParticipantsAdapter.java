/*
 * Supplies one grid cell per participant URI for the conference participants screen. getView
 * inflates or recycles a row and keeps its child views in a ParticipantViewHolder stored as the
 * view's tag. bindParticipant then loads the avatar and name, can wire a terminate button against
 * the active conference, and makes the row open a contact sheet. The fragment owns the URI list,
 * replaces it through setParticipants and must notify the adapter afterwards.
 */
package com.calmetra.wmc.calls.conference;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.ConferenceCallParticipant;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.StringFormatter;
import com.calmetra.wmc.utils.UriUtils;

import java.util.List;

import unnamed.CallerNameFormatter;
import unnamed.Contact;
import unnamed.ConferenceCallData;
import unnamed.ConferenceParticipantEntry;
import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.ProtocolSelector;

/**
 * Adapter for the conference call participants
 *
 */
public class ConferenceParticipantsAdapter extends BaseAdapter
{

    /**
     * Its activity is read at construction for the inflater and again at click time when a contact
     * sheet is shown.
     */
    private ConferenceParticipantsFragment fragment;
    private LayoutInflater inflater;
    /**
     * Backs getCount, getItem and getView, and is held by reference rather than copied.
     */
    private List<URI> participants;
    /**
     * Fixed at construction; when false, the terminate button is neither shown, hidden nor given a
     * listener here.
     */
    private boolean showTerminateButtons;

    /**
     * Constructor
     */
    public ConferenceParticipantsAdapter(ConferenceParticipantsFragment fragment, List<URI> participants, boolean showTerminateButtons)
    {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getActivity());
        this.participants = participants;
        this.showTerminateButtons = showTerminateButtons;
    }

    /**
     * Sets the participants list
     */
    public void setParticipants(List<URI> participants)
    {
        // Only swaps the list; the caller has to call notifyDataSetChanged for the grid to redraw.
        this.participants = participants;
    }

    @Override
    public int getCount()
    {
        return participants.size();
    }

    @Override
    public Object getItem(int position)
    {
        return participants.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Positions double as IDs, so an ID does not stay tied to a URI when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ParticipantViewHolder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder attached as the tag; recycled rows reuse the tag and skip the findViewById
        // lookups.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.call_participant_entry, parent, false);
            holder = new ParticipantViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ParticipantViewHolder) convertView.getTag();
        }
        bindParticipant(participants.get(position), holder);
        return convertView;
    }

    /**
     * Binds the participant's avatar, name and listeners
     *
     * @param uri the participant's URI
     */
    private void bindParticipant(URI uri, ParticipantViewHolder holder)
    {
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setImageView(holder.photo);
        builder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
        builder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
        builder.addContact(uri);
        builder.setBorderless(true);
        AvatarControllerParams avatarParams = builder.build();
        ProtocolSelector.getProtocol().loadAvatar(avatarParams);

        CallerNameFormatter.Builder nameTextBuilder = new CallerNameFormatter.Builder();
        nameTextBuilder.setUri(uri);
        nameTextBuilder.setTextStyle(StringFormatter.FormatStyle.fromThemeValue(R.attr.chatParticipantsNameTextStyle));
        CharSequence callerName = CallerNameFormatter.format(nameTextBuilder);
        holder.nameView.setText(callerName);

        if(showTerminateButtons)
        {
            // Create listener for "x" icon
            ConferenceCallData confItem = ConferenceManager.getInstance().getActiveConference();
            // Stays null unless a conference entry's URI matches this row; if several entries
            // match, the last one wins because the loop does not stop early.
            ConferenceCallParticipant part = null;

            // With no active conference or an empty participant list, no participant is looked up.
            if(confItem == null || confItem.getParticipantsList() == null || confItem.getParticipantsList().size() <= 0)
            {
                ReportManagerAPI.debug("ConferenceParticipantsAdapter", "getParticipantsList is null");
            }
            else
            {
                for(ConferenceParticipantEntry participantEntry : confItem.getParticipantsList())
                {
                    if(UriUtils.isEqualUri(uri, participantEntry.getParticipant().getUri()))
                        part = participantEntry.getParticipant();
                }
            }

            // Only a participant in the connected state gets a remove action; any other state, or
            // no match, hides the button.
            if(part != null && part.getState() == ConferenceCallParticipant.ConferenceCallParticipantState.CCP_STATE_CONNECTED)
            {
                holder.terminateButton.setVisibility(View.VISIBLE);
                holder.terminateButton.setOnClickListener(v -> {
                    // Remove participant from conference
                    URI[] participants = new URI[1];
                    participants[0] = uri;
                    // confItem is the conference captured when the row was bound; it is not looked
                    // up again at click time.
                    ConferenceManager.getInstance().removeParticipant(confItem.getUri(), participants);
                });
            }
            else
            {
                // Rows are recycled, so clearing the listener keeps a row that once showed a
                // connected participant from keeping that remove action after it is rebound to
                // another one.
                holder.terminateButton.setVisibility(View.GONE);
                holder.terminateButton.setOnClickListener(null);
            }
        }

        // The lookup returns null if the layout lacks that id, and then no row click handling is
        // attached.
        if(holder.rowView != null)
        {
            holder.rowView.setOnClickListener(v -> {
                // Prefers the matching stored contact; with no match, the sheet is opened from the
                // bare URI.
                Contact contact = ContactUtils.getContactByUri(uri);
                if(contact != null)
                    ContactUtils.showContactSheet(fragment.getActivity(), contact);
                else
                    ContactUtils.showContactSheet(fragment.getActivity(), uri);
            });
        }
    }

    /**
     * Caches the four child views of a row so recycled rows avoid repeated lookups.
     */
    private class ParticipantViewHolder
    {
        ImageView photo;
        ImageView terminateButton;
        TextView nameView;
        View rowView;

        protected ParticipantViewHolder(View convertView)
        {
            photo = (ImageView) convertView.findViewById(R.id.iv_call_participant_photo);
            terminateButton = (ImageView) convertView.findViewById(R.id.iv_participant_avatar_terminate_call);
            nameView = (TextView) convertView.findViewById(R.id.tv_call_participant_name);
            rowView = convertView.findViewById(R.id.rl_call_participant);
        }
    }
}
