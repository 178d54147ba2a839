/*
 * Feeds a RecyclerView with an optional header row followed by one row per group chat participant.
 * The constructor copies the chat's participant set into items and sorts them by username. Unless
 * the chat is closed, it then puts the own-user row first. When a header view is present, adapter
 * positions are one higher than indices in items: getItem and removeAt take item indices, while
 * onBindViewHolder converts from adapter positions. Each participant row loads an avatar, sets a
 * formatted name, and shows a number line only for contacts that have several numbers.
 */
package com.calmetra.wmc.chats.ui.participants;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatParticipant;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.chats.ui.GroupChatDetailsFragment.ParticipantViewHolder;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.uri.UriProvider;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.StringFormatter.FormatStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.CallerNameFormatter;
import unnamed.Contact;
import unnamed.ContactNumber;
import unnamed.ProtocolSelector;

public class ParticipantsAdapter extends UiThreadAdapter<ParticipantViewHolder>
{
    /**
     * Rows in display order. Index 0 is the own-user row whenever the chat was not closed at
     * construction.
     */
    List<ParticipantItem> items;

    /**
     * When non-null, the header occupies adapter position 0 with view type 0 and has no entry in
     * items.
     */
    View headerView;

    ParticipantClickListener listener;

    /**
     * Avatar size is read once from dimension resources and reused for every bound row.
     */
    private ImageSize avatarSize;

    public ParticipantsAdapter(View headerView, GroupChatInfo groupChatInfo, ParticipantClickListener listener)
    {
        Set<GroupChatParticipant> participants = groupChatInfo.getParticipants();

        this.headerView = headerView;
        items = new ArrayList<>();
        this.listener = listener;

        for (GroupChatParticipant p : participants)
        {
            items.add(ParticipantItem.fromParticipant(p));
        }
        // Sorting happens before the me item is inserted. compareTo places items without a
        // participant last, so sorting afterwards would move the own-user row to the bottom.
        Collections.sort(items);

        if (groupChatInfo.getState() != GroupChatInfo.GroupChatState.GC_STATE_CLOSED)
        {
            // add the row that holds own user information to the top
            items.add(0, ParticipantItem.createMeItem());
        }

        Resources res = COMLibApp.getContext().getResources();
        avatarSize = new ImageSize(res.getDimensionPixelSize(R.dimen.participants_list_avatar_width),
                res.getDimensionPixelSize(R.dimen.participants_list_avatar_height));
    }

    /**
     * Takes an index into items, not an adapter position. An out-of-range index returns null
     * instead of throwing.
     */
    public ParticipantItem getItem(int position)
    {
        if (position >= 0 && position < items.size())
        {
            return items.get(position);
        }

        return null;
    }

    /**
     * Removes the row that {@link #getItem(int)} returns for the same position.
     */
    public void removeAt(int position)
    {
        if (position >= 0 && position < items.size())
        {
            items.remove(position);
            // The notification uses the adapter position, so with a header removing item 2
            // notifies position 3.
            safeNotifyItemRemoved(position + (headerView == null ? 0 : 1));
        }
    }

    @Override
    public int getItemCount()
    {
        // The header, if any, counts as one extra row on top of the items.
        return (items == null ? 0 : items.size()) + (headerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type 0 marks the header and 1 marks every participant row. onCreateViewHolder relies on
        // this pairing to decide whether to reuse headerView.
        return position == 0 && headerView != null ? 0 : 1;
    }

    private boolean isShowMeNameEnabled()
    {
        return ThemeAttributes.INSTANCE.getBoolean(R.attr.always_show_me_name_for_my_phone_number);
    }

    @Override
    public void onBindViewHolder(ParticipantViewHolder holder, int position)
    {
        if (position == 0 && headerView != null)
        {
            return;
        }

        // Converts the adapter position back to an item index: with a header, position 1 maps to
        // items[0].
        final ParticipantItem item = items.get(position - (headerView == null ? 0 : 1));

        switch (item.getType())
        {
            case PARTICIPANT:
                bindParticipantHolder(holder, item.getParticipant().getUri(), item.getType());
                break;
            case PARTICIPANT_ME:
                // The own-user row has no participant, so its URI is the entry at index 0 from
                // UriManager.
                final UriProvider uriManager = UriManager.getInstance();
                bindParticipantHolder(holder, uriManager.getUri(0), item.getType());
                break;
        }
    }

    @Override
    public ParticipantViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Participant rows inflate a fresh layout each time and get a row click listener that
        // reaches back into this adapter.
        if (viewType != 0)
        {
            final View view;
            view = (LayoutInflater.from(parent.getContext())).inflate(R.layout.chat_participant_entry, parent, false);
            final ParticipantViewHolder viewHolder = new ParticipantViewHolder(view, false);
            viewHolder.itemView.setOnClickListener(new ParticipantRowClickListener(this, viewHolder));
            return viewHolder;
        }

        // The header holder wraps the single shared header view, and the true flag marks it as the
        // header.
        return new ParticipantViewHolder(headerView, true);
    }

    private void bindParticipantHolder(ParticipantViewHolder holder, URI uri, ParticipantItem.ItemType type)
    {
        // A blocked URI gets presence shown and no badge. Any other URI gets the badge, and
        // presence is hidden.
        final boolean showFavoriteIndicator = !BlackListManager.getInstance().isBlocked(uri);

        // 1) photo view
        AvatarControllerParams.Builder avatarBuilder = new AvatarControllerParams.Builder();
        avatarBuilder.setImageView(holder.photoView);
        avatarBuilder.setAvatarSize(avatarSize);
        avatarBuilder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
        avatarBuilder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
        avatarBuilder.addContact(uri);
        avatarBuilder.setShowPresence(!showFavoriteIndicator);
        avatarBuilder.setShowBadge(showFavoriteIndicator);
        avatarBuilder.setBorderless(true);
        AvatarControllerParams avatarParams = avatarBuilder.build();
        ProtocolSelector.getProtocol().loadAvatar(avatarParams);

        // 2) name view
        final String uriUsername = uri != null ? uri.getUsername() : null;
        // The username is converted to international format with the current country code. The
        // same string is used for the contact lookup and later matched against the contact's
        // numbers. A null URI passes a null username here.
        final String uriInternational = PhoneNumberUtils.toInternationalFormat(uriUsername,
                UriManager.getInstance().getCountryCode());
        Contact contact = ContactUtils.getContactByNumber(uriInternational);

        // The own-user row shows the fixed "me" string only when the theme attribute enables it.
        // Otherwise it is formatted like any other participant.
        if (type == ParticipantItem.ItemType.PARTICIPANT_ME && isShowMeNameEnabled())
        {
            holder.nameView.setText(R.string.groupchat_participant_me);
        }
        else
        {
            final CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
            builder.setUri(uri);
            builder.setContact(contact);
            builder.setApplyStyle(true);
            builder.setDefaultStyle(FormatStyle.BOLD_ITALIC);
            builder.setStyle(FormatStyle.fromThemeValue(R.attr.chatParticipantsNameTextStyle));
            holder.nameView.setText(CallerNameFormatter.format(builder));
        }

        // 3) number view
        final boolean showNumberView = contact != null && contact.getNumberCount() > 1
                && uri != null;
        // The number line appears only when the matched contact has more than one number. With a
        // single number, the name alone already identifies the entry.
        if (showNumberView)
        {
            String number;
            // A matching contact entry is shown as its label plus value, for example "Mobile"
            // followed by the number. If no entry matches, the row falls back to the URI's
            // username.
            ContactNumber n = findMatchingEntry(contact, uriInternational);
            if (n != null)
            {
                number = n.getDisplayLabel() + " " + n.getValue();
            }
            else
            {
                number = uri.getUsername(false);
            }

            holder.numberView.setText(number);
            holder.numberView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.numberView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first of the contact's numbers that matches, or null when none does.
     */
    private ContactNumber findMatchingEntry(Contact contact, String number)
    {
        for (ContactNumber contactNumber : contact.getNumbers())
        {
            if (contactNumber.matchesNumber(number))
            {
                return contactNumber;
            }
        }

        return null;
    }
}
