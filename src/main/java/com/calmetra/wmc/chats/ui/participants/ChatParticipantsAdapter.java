package com.calmetra.wmc.chats.ui.participants;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatParticipant;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.StringFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.CallerNameFormatter;
import unnamed.Contact;
import unnamed.ProtocolSelector;
import unnamed.UiLog;

public class ChatParticipantsAdapter extends BaseAdapter {

    /**
     * List of the participants we are going to display
     */
    private List<ParticipantItem> participants;

    /**
     * Type of the chat
     */
    private GroupChatInfo.GroupChatType chatType;

    /**
     * View inflater to get our nice latest layouts
     */
    private LayoutInflater inflater;


    /**
     * The fragment's activity provides the inflater. The list starts empty until setParticipant or
     * setParticipants is called.
     */
    public ChatParticipantsAdapter(ChatParticipantsFragment osyLocalParticipants, GroupChatInfo.GroupChatType type) {
        this.inflater = LayoutInflater.from(osyLocalParticipants.getActivity());
        participants = new ArrayList<>();
        chatType = type;
    }

    /**
     * Apply the participant-list change.
     *
     */
    private void updateParticipants() {
        // Both setters pass a freshly built list, so adding the "Me" item here never duplicates
        // it.
        UiLog.debug("ChatParticipantsAdapter", "applyDataSetUpdate | mParticipants=" + participants);
        // Sort before inserting "Me" at index 0, so that item stays first whatever the ordering
        // rule puts first.
        Collections.sort(participants);

        //get the chat type to determine if it's OSY or group chat
        switch (chatType) {
            // Only RCS group chats get a "Me" row. 1-to-1 (GC_TYPE_NONE) and broadcast lists show
            // only the others.
            case GC_TYPE_RCS:
                //check if the user belongs to the chat to add his name
                // if he doesn't belong to the chat, he can see the list but his name shouldn't be shown there
                URI myUri = UriManager.getInstance().getMyUri(0);
                // Without a known own URI there is no "Me" row, and the count drops by one.
                if (myUri != null) {
                    participants.add(0, ParticipantItem.createMeItem());
                }
                break;
            default:
                break;
        }

        notifyDataSetChanged();
    }

    /**
     * Verify if the device should show "You" instead of phone-number
     *
     * @return true if device sould always show "You", false otherwise
     */
    private boolean shouldAlwaysShowMeName() {
        ThemeAttributes themeAttributes = ThemeAttributes.INSTANCE;

        return themeAttributes.getBoolean(R.attr.always_show_me_name_for_my_phone_number);
    }

    /**
     * <p>
     * Sets a participant to the adapter.
     * <p>
     * The participant set will replace the current one.
     *
     * @param participant The participant to set
     */
    public void setParticipant(URI participant) {
        // Builds a new list instead of clearing the old one, so the previous content is fully
        // replaced.
        participants = new ArrayList<>();

        GroupChatParticipant gcParticipant = new GroupChatParticipant();
        gcParticipant.setUri(participant);

        participants.add(ParticipantItem.fromParticipant(gcParticipant));
        updateParticipants();
    }

    /**
     * Get the count of participants, including the "Me" item
     *
     * @return Participants count, including the "Me" item
     */
    public int getParticipantCount() {
        // Includes the "Me" row when present. For example, 3 remote participants in an RCS chat
        // give 4.
        return getCount();
    }

    @Override
    public int getCount() {
        return participants.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position. After the list is rebuilt, the same id can point to a different
        // participant.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ParticipantItem item = getItem(position);
        convertView = getRowView(item, convertView, viewGroup, R.layout.chat_participant_entry);

        switch (item.getType()) {
            case PARTICIPANT: {
                // The URI comes from the participant; the "Me" row below uses the account's URI
                // instead.
                bindParticipantView(convertView, item.getParticipant().getUri(), item.getType());
                break;
            }
            case PARTICIPANT_ME: {
                bindParticipantView(convertView, UriManager.getInstance().getMyUri(0), item.getType());
                break;
            }
            default:
                break;
        }
        return convertView;
    }

    @Override
    public ParticipantItem getItem(int position) {
        return participants.get(position);
    }

    /**
     * @return the participant limit of the chat, -1 for broadcast chats
     */
    public int getMyUserId() {
        // Returns -1 for broadcast chats and the account's maximum participants otherwise. Callers
        // treat values <= 0 as "no limit shown".
        return (chatType == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) ? -1
                : AccountManager.getInstance().getSettings().getMaxParticipants();
    }

    public void setParticipants(GroupChatInfo groupChatInfo) {
        participants = new ArrayList<>();
        for (GroupChatParticipant participant : groupChatInfo.getParticipants()) {
            participants.add(ParticipantItem.fromParticipant(participant));
        }

        updateParticipants();
    }

    private View getRowView(ParticipantItem item, View convertView, ViewGroup container, int layoutResId) {
        // A recycled row is reused only if it was inflated for the same item type, stored as the
        // enum ordinal under the row-type tag. Otherwise a fresh row is inflated and tagged.
        if (convertView == null || convertView.getTag(R.id.tag_key_list_row_type) == null
                || (int) convertView.getTag(R.id.tag_key_list_row_type) != (item.getType().ordinal())) {
            convertView = inflater.inflate(layoutResId, container, false);
            convertView.setTag(R.id.tag_key_list_row_type, item.getType().ordinal());
        }

        return convertView;
    }

    /**
     * Bind the participant information to the corresponding view
     *
     * @param convertView        View to set the participant views
     * @param participantUri URI of the participant
     * @param type               Type of the participant
     */
    private void bindParticipantView(View convertView, URI participantUri, ParticipantItem.ItemType type) {
        // Bind photo
        ImageView photo = (ImageView) convertView.findViewById(R.id.iv_chat_participant_photo);
        AvatarControllerParams.Builder photoBuilder = new AvatarControllerParams.Builder();
        photoBuilder.setImageView(photo);
        photoBuilder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
        photoBuilder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
        photoBuilder.addContact(participantUri);
        photoBuilder.setBorderless(true);
        // The badge is shown for every participant except blocked ones.
        photoBuilder.setShowBadge(!BlackListManager.getInstance().isBlocked(participantUri));
        AvatarControllerParams photoParams = photoBuilder.build();
        ProtocolSelector.getProtocol().loadAvatar(photoParams);

        // Bind name
        String number = participantUri.getUsername();
        // The username is converted to international format with the account's country code before
        // lookup, so local and international forms find the same contact.
        Contact contact = ContactUtils
                .getContactByNumber(PhoneNumberUtils.toInternationalFormat(number, UriManager.getInstance()
                        .getCountryCode()));

        TextView name = (TextView) convertView.findViewById(R.id.tv_chat_participant_name);
        // A fixed "Me" label is used only when the theme asks for it. Otherwise the own row is
        // formatted like any other participant.
        if (type == ParticipantItem.ItemType.PARTICIPANT_ME && shouldAlwaysShowMeName()) {
            name.setText(R.string.groupchat_participant_me);
        } else {
            CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
            builder.setUri(participantUri);
            builder.setContact(contact);
            builder.setTextStyle(StringFormatter.FormatStyle.fromThemeValue(R.attr.chatParticipantsNameTextStyle));
            name.setText(CallerNameFormatter.format(builder));

        }

        // Bind number
        TextView numberView = (TextView) convertView.findViewById(R.id.tv_chat_participant_number);
        String numberDisplayName = ContactUtils.getDisplayNameForUri(contact, participantUri);
        // TextUtils.isEmpty also covers null, so rows without a number collapse instead of showing
        // an empty line.
        if (TextUtils.isEmpty(numberDisplayName)) {
            numberView.setVisibility(View.GONE);
        } else {
            numberView.setText(numberDisplayName);
            numberView.setVisibility(View.VISIBLE);
        }
    }

}
