/*
 * Builds the chat-list row model for a group chat or broadcast from either a HistoryChatListEntry
 * or a HistoryEntry, and binds it to a ChatListAdapter.EntryViewHolder. Each constructor calls its
 * matching setFrom method. That method lets the base copy the common fields, stores the
 * pinned-chat drawable, and then either only applies the group info (for a GC_INFO entry) or also
 * derives the status text and icons, applies group info, builds a sender preview and loads the
 * draft. Group info sets the type, state, subject and a sorted, comma-joined participant text,
 * which bindDefault shows or hides by group type and filter state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryDefinitions;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipant;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryChatListEntryContextData;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryEntryDraft;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatListAdapter;
import com.calmetra.wmc.chats.ui.ChatListFragment;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Entry view model for regular group chats and broadcasts.
 */
public class GroupChatListEntry extends ChatListEntryBase {

    /**
     * Comma-separated names of the group participants.
     */
    private SpannableStringBuilder participantsText = new SpannableStringBuilder();

    /**
     * The type of this entry group.
     */
    protected GroupChatInfo.GroupChatType groupChatType;

    /**
     * The state of this entry group.
     */
    protected GroupChatInfo.GroupChatState groupChatState = GroupChatInfo.GroupChatState.GC_STATE_NONE;

    /**
     * Last message preview
     */
    protected String lastMessagePreview;

    /**
     * Default constructor for GroupChatListEntry
     *
     * @param fragment        Fragment where the view is being displayed
     * @param chatListEntryGC The chat list entry to read the data from
     */
    public GroupChatListEntry(final ChatListFragment fragment,
                              final HistoryChatListEntry chatListEntryGC) {
        super(fragment);
        // Replaces the base class log tag, so the debug line in bindDefault is logged under this
        // name.
        TAG = "ChatListEntryGroup";

        // Fills every group, status and draft field before the entry is first bound.
        setFromChatListEntry(chatListEntryGC);
    }

    /**
     * Chooses where the GroupChatInfo lives. For a GC_INFO entry the data object is the info
     * itself, while for the message-like types the info is the entry's context. Any other type
     * leaves the group fields as they were. Both casts require the entry to be a
     * HistoryChatListEntryContextData.
     */
    private void applyEntryGroupInfo(HistoryChatListEntry historyChatListEntry) {
        switch (historyChatListEntry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_GC_INFO:
                applyGroupChatInfo((GroupChatInfo) ((HistoryChatListEntryContextData) historyChatListEntry).getData());
                break;
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_GC_ACTION:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
            case HistoryDefinitions.HISTORY_ENTRY_DRAFT:
                applyGroupChatInfo((GroupChatInfo) ((HistoryChatListEntryContextData) historyChatListEntry).getContext());
                break;
            default:
                break;
        }
    }

    private void bindParticipantsText(ChatListAdapter.EntryViewHolder holder) {
        // Outside that search mode, the participant line is shown only when the built text is
        // non-empty, so groups with no participants collapse the row.
        if (isFiltered() && displayMode == 2){
            // In normal search results mode, we display only the subject
            holder.phoneText.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(participantsText)) {
            holder.phoneText.setText(formatText(participantsText.toString()));
            holder.phoneText.setVisibility(View.VISIBLE);
        } else {
            holder.phoneText.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindDefault(ChatListAdapter.EntryViewHolder _holder)
    {
        // An instanceof test is false for null, so a null holder returns here without binding
        // anything.
        if (!(_holder instanceof ChatListAdapter.EntryViewHolder)) return;

        ChatListAdapter.EntryViewHolder holder = _holder;
        // The group avatar (the base binds only the status icon)
        bindIcon(holder);
        // The draft text fills the second line only while there are no unread messages. For
        // example, with unreadCount 3 and a draft "hi", the row falls through and shows contactId,
        // the entry text from HistoryEntryUtils, with its status icon instead.
        if (!TextUtils.isEmpty(lastMessage) && unreadCount == 0) {
            holder.lastMessageText.setText(formatText(lastMessage));
            holder.lastMessageText.setCompoundDrawablesWithIntrinsicBounds(getDraftIconRes(), 0, 0, 0);
            holder.lastMessageText.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(contactId)) {
            holder.lastMessageText.setText(formatText(contactId));
            holder.lastMessageText.setCompoundDrawablesWithIntrinsicBounds(statusIcon, 0, 0, 0);
            holder.lastMessageText.setVisibility(View.VISIBLE);
        } else {
            holder.lastMessageText.setText("");
            holder.lastMessageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.lastMessageText.setVisibility(View.GONE);
        }

        // Only RCS groups show their subject as the name and read the mute state from ChatManager
        // for this entry's URI.
        if (groupChatType == GroupChatInfo.GroupChatType.GC_TYPE_RCS) {
            holder.nameText.setText(formatText(subject));
            bindParticipantsText(holder);

            final boolean isMuted = ChatManager.getInstance().isChatMuted(uri);
            holder.muteIcon.setVisibility(isMuted ? View.VISIBLE : View.GONE);
        } else {
            // Broadcasts get a fixed localized title instead of a subject.
            if (groupChatType == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
                holder.nameText.setText(formatText(fragment.getResources().getString(
                        R.string.recent_start_sms_broadcast)));
            } else {
                bindParticipantsText(holder);
            }

            // Runs after either branch, so for every non-RCS type the phone line ends up hidden,
            // including after the bindParticipantsText call just above.
            holder.phoneText.setVisibility(View.GONE);
            holder.muteIcon.setVisibility(View.GONE);
        }

        // Search results never show the pin, even for a favorite chat. mediaCount holds the
        // pinned-chat drawable resource id read from the theme in the setFrom methods, and 0
        // removes the left drawable.
        final boolean isChatPinned = !isFiltered() && favorite;
        UiLog.debug(TAG,
                "onBindViewHolder | mURI=" + uri + " | isChatPinned=" + isChatPinned + " | mPinnedIndicator=" + mediaCount);
        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(isChatPinned ? mediaCount : 0, 0, 0, 0);

        // Filtered rows always end with the plain styles and no notification text, overriding any
        // highlight applied before this method.
        if (isFiltered()) {
            bindPlain(holder);
            holder.notificationText.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getDraftIconRes() {
        // Suppresses the draft icon in search results, so the filtered second line carries no
        // leading drawable.
        if (isFiltered())
            return 0;

        return super.getDraftIconRes();
    }

    @Override
    public void bindPlain(ChatListAdapter.EntryViewHolder holder)
    {
        // Applies the normal theme styles to the three text views. bindSpecial applies their
        // highlight variants to the same views.
        applyStyle(holder.nameText, R.attr.textViewGroupChatListSubject);
        applyStyle(holder.lastMessageText, R.attr.textViewChatListLastMessageGroup);
        applyStyle(holder.lastMessageTimeText, R.attr.textViewChatListLastMessageTimestamp);
    }

    @Override
    public void bindSpecial(ChatListAdapter.EntryViewHolder holder)
    {
        applyStyle(holder.nameText, R.attr.textViewGroupChatListSubjectHighlight);
        applyStyle(holder.lastMessageText, R.attr.textViewChatListLastMessageGroupHighlight);
        applyStyle(holder.lastMessageTimeText, R.attr.textViewChatListLastMessageTimestampHighlight);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Compares exact classes rather than using instanceof, so a subclass instance is never
        // equal to a plain GroupChatListEntry.
        if (o == null || GroupChatListEntry.class != o.getClass())
            return false;

        GroupChatListEntry that = (GroupChatListEntry) o;

        if (displayMode != that.displayMode)
            return false;

        if (favorite != that.favorite)
            return false;

        if (unreadCount != that.unreadCount)
            return false;

        if (uri != null ? !uri.equals(that.uri) : that.uri != null)
            return false;

        if (historyId != null ? !historyId.equals(that.historyId) : that.historyId != null)
            return false;

        // historyPosition uses the same null-safe test as uri and historyId, where two nulls count
        // as equal.
        if (historyPosition != null ? !historyPosition.equals(that.historyPosition)
                : that.historyPosition != null)
            return false;

        if (groupChatType != that.groupChatType)
            return false;

        if (subject != null ? !subject.equals(that.subject) : that.subject != null)
            return false;

        if (groupChatState != that.groupChatState)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, so any two equal entries get the same
        // hash. displayMode, favorite and subject take part in equality but not in the hash.
        int result = 0;
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        result = 31 * result + (unreadCount ^ (unreadCount >>> 32));
        result = 31 * result + (historyId != null ? historyId.hashCode() : 0);
        result = 31 * result + (historyPosition != null ? historyPosition.hashCode() : 0);
        result = 31 * result + (groupChatType != null ? groupChatType.hashCode() : 0);
        result = 31 * result + (groupChatState != null ? groupChatState.hashCode() : 0);

        return result;
    }

    /**
     * @return whether this is an RCS group chat that is not closed
     */
    public boolean isActiveRcsGroup() {
        // A broadcast or any other non-RCS group is never active, whatever its state.
        return groupChatType == GroupChatInfo.GroupChatType.GC_TYPE_RCS
                && groupChatState != GroupChatInfo.GroupChatState.GC_STATE_CLOSED;
    }

    private void updateLastMessagePreview(final HistoryChatListEntry
                                                   historyChatListEntry) {
        // Only chat, location, file transfer and image share entries produce a preview. Any other
        // type keeps the preview built from an earlier entry.
        switch (historyChatListEntry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                // Generate the last message preview
                lastMessagePreview = getSenderPrefix((GroupChatMessage) ((HistoryChatListEntryContextData) historyChatListEntry).getData());
                break;
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                // Generate the last loction preview
                lastMessagePreview = getSenderPrefix((Location) ((HistoryChatListEntryContextData) historyChatListEntry).getData());
                break;
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
                // Generate the last file transfer preview
                lastMessagePreview = getFileTransferPreview((FileTransferInfo) ((HistoryChatListEntryContextData) historyChatListEntry).getData());
                break;
            default:
                break;
        }
    }

    private String getSubjectOrDefault(String subject) {
        // A null or empty subject becomes the generic group chat label, so the RCS row title is
        // never blank.
        return TextUtils.isEmpty(subject)
                ? COMLibApp.getContext().getString(R.string.recent_start_group_chat)
                : subject;
    }

    public GroupChatListEntry(final ChatListFragment fragment,
                              final HistoryEntry historyEntry) {
        // Mirrors the other constructor but reads from a plain HistoryEntry.
        super(fragment);
        TAG = "ChatListEntryGroup";

        setFromHistoryEntry(historyEntry);
    }

    @SuppressLint("WrongConstant")
    private void applyGroupChatInfo(@Nullable final GroupChatInfo info) {
        // A null info, such as a cache miss from applyEntryGroupInfo, leaves type, state, subject
        // and participants untouched.
        if (info == null) {
            return;
        }

        groupChatType = info.getType();
        groupChatState = info.getState();
        subject = getSubjectOrDefault(info.getSubject());
        // The notification icon survives only for RCS groups whose supported features match the
        // mask passed to hasAnyFeature. The setFrom methods call this after assigning
        // notificationIcon, so this reset has the final say.
        if (info.getType() != GroupChatInfo.GroupChatType.GC_TYPE_RCS
                || !CapabilityFilter.hasAnyFeature(info.getSupportedFeatures(), 7)) {
            notificationIcon = 0;
        }

        // Rebuilds the participant text from the info's set, replacing the previous text.
        setParticipants(info.getParticipants());
    }

    private void updateLastMessagePreview(final HistoryEntry historyEntry) {
        // Same dispatch as the HistoryChatListEntry overload, but reads the payload through
        // HistoryEntryData.
        switch (historyEntry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT:
                // Generate the last message preview
                lastMessagePreview = getSenderPrefix((GroupChatMessage) ((HistoryEntryData) historyEntry).getData());
                break;
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                // Generate the last loction preview
                lastMessagePreview = getSenderPrefix((((Location) ((HistoryEntryData) historyEntry).getData())));
                break;
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_IMAGE_SHARE:
                // Generate the last file transfer preview
                lastMessagePreview = getFileTransferPreview(((FileTransferInfo) ((HistoryEntryData) historyEntry).getData()));
                break;
            default:
                break;
        }
    }

    /**
     * Apply group chat info(subject, group chat type, etc) in case it has changed,
     * or if it is still not initialized when the entry was created
     *
     * @param historyEntry the new history entry
     */
    private void applyEntryGroupInfo(final HistoryEntry historyEntry) {
        switch (historyEntry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_GC_INFO:
                // Group chat initialization
                applyGroupChatInfo(((GroupChatInfo) ((HistoryEntryData) historyEntry).getData()));
                break;

            default:
                // Apply the group chat info
                applyGroupChatInfo(GroupChatInfoCache.getInstance().
                        getGroupChatInfo(historyEntry.getURI()));
                break;
        }
    }

    private String getFileTransferPreview(final FileTransferInfo fileTransferInfo) {
        // Outgoing transfers are labelled with the localized "me" string plus a colon. Incoming
        // ones use the sender's first name, or an empty prefix when the sender URI is null.
        if (!fileTransferInfo.isIncoming()) {
            return COMLibApp.getContext().getString(R.string.group_chat_me) + ":";
        }

        if (fileTransferInfo.getFrom() == null) {
            return "";
        }

        return formatSenderName(fileTransferInfo.getFrom());
    }

    /**
     * Sets a draft for this entry group from a historyEntry
     *
     * @param historyChatListEntry The entry to copy the draft from
     */
    private void applyDraft(final HistoryChatListEntry historyChatListEntry) {
        // A draft entry supplies its own content. Every other type takes the draft message held on
        // the chat list entry, so the draft persists across message updates.
        switch (historyChatListEntry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_DRAFT:
                lastMessage = ((HistoryEntryDraft) ((HistoryChatListEntryContextData) historyChatListEntry).getData()).getContent();
                break;
            default:
                lastMessage = historyChatListEntry.getDraftMessage();
        }
    }

    /**
     * Sets a draft for this entry from a historyEntry
     *
     * @param historyEntry The entry to copy the draft from
     */
    private void applyDraft(final HistoryEntry historyEntry) {
        // Unlike the chat list overload, a non-draft HistoryEntry clears the draft to an empty
        // string, which makes bindDefault fall back to the status text.
        switch (historyEntry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_DRAFT:
                lastMessage = ((HistoryEntryDraft) ((HistoryEntryData) historyEntry).getData()).getContent();
                break;
            default:
                lastMessage = "";
        }
    }

    @Override
    public int getViewType() {
        // Constant view type this entry reports to the adapter.
        return 2;
    }

    @Override
    public void setFromChatListEntry(final HistoryChatListEntry historyChatListEntry) {
        // The base copy runs first so the fields set below are not overwritten by it.
        super.setFromChatListEntry(historyChatListEntry);

        // Resolves the pinned-chat drawable from the current theme and keeps it in mediaCount for
        // bindDefault.
        mediaCount = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewPinnedChat);

        // A GC_INFO entry holds only group metadata. It returns after applying the metadata,
        // leaving contactId, icons, preview and draft from the previous entry in place.
        if (historyChatListEntry.getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_GC_INFO) {
            // Group chat initialization
            applyEntryGroupInfo(historyChatListEntry);
            return;
        }

        contactId = HistoryEntryUtils.getChatListEntryText(historyChatListEntry);
        statusIcon = HistoryEntryUtils.getChatListEntryStatusIcon(historyChatListEntry);
        notificationIcon = HistoryEntryUtils.getChatListEntryNotificationIcon(historyChatListEntry);

        // This call must follow the notificationIcon assignment above so that applyGroupChatInfo
        // can clear the icon for unsupported groups.
        applyEntryGroupInfo(historyChatListEntry);
        updateLastMessagePreview(historyChatListEntry);
        // Runs last, setting lastMessage to the draft or draft message used by bindDefault.
        applyDraft(historyChatListEntry);
    }

    @Override
    public void setFromHistoryEntry(final HistoryEntry historyEntry) {
        super.setFromHistoryEntry(historyEntry);

        // Same ordering as setFromChatListEntry: base copy, theme drawable, then an early return
        // for group info.
        mediaCount = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewPinnedChat);

        if (historyEntry.getHistoryId().getEntryType()
                == HistoryDefinitions.HISTORY_ENTRY_GC_INFO) {
            // Group chat initialization
            applyEntryGroupInfo(historyEntry);
            return;
        }

        contactId = HistoryEntryUtils.getEntryText(historyEntry);
        statusIcon = HistoryEntryUtils.getEntryStatusIcon(historyEntry);
        notificationIcon = HistoryEntryUtils.getEntryNotificationIcon(historyEntry);

        applyEntryGroupInfo(historyEntry);
        updateLastMessagePreview(historyEntry);
        // With a non-draft HistoryEntry this clears lastMessage.
        applyDraft(historyEntry);
    }

    public void setGroupChatInfo(final GroupChatInfo info) {
        // Public entry point for pushing fresh group info. It applies nothing when info is null.
        applyGroupChatInfo(info);
    }

    /**
     * Builds avatar parameters for this entry's URI alone, at the adapter's avatar size and
     * borderless, and hands them to the current protocol to load.
     */
    public void bindIcon(final ChatListAdapter.EntryViewHolder holder) {
        // Update the view icon
        final AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setImageView(holder.avatar);
        builder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));

        builder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
        builder.setMaxSize(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationDefaultGroupAvatar));
        // The contact list holds just the group URI, so the avatar represents the group rather
        // than its participants.
        builder.setContacts(CollectionUtils.newArrayList(new URI[]{uri}));
        builder.setAvatarSize(fragment.getAdapter().getAvatarSize());

        builder.setBorderless(true);

        // A chat selected in the fragment gets the adapter's checkmark badge added as an extra
        // peer.
        if (fragment.isChatSelected(uri)) {
            builder.setShowGroup(true);
            builder.addExtraPeer(fragment.getAdapter().getCheckmarkBadge());
        }

        ProtocolSelector.getProtocol().loadAvatar(builder.build());
    }

    /**
     * Gets the sender prefix from a message
     *
     * @param groupChatMessage The group chat message
     * @return The sender name or 'Me'
     */
    private String getSenderPrefix(final GroupChatMessage groupChatMessage) {
        // Outgoing messages get the localized "me" string plus a colon. An incoming message
        // without a sender yields an empty prefix.
        if (!groupChatMessage.getIncoming()) {
            return COMLibApp.getContext().getString(R.string.group_chat_me) + ":";
        }

        if (groupChatMessage.getFrom() == null) {
            return "";
        }

        return formatSenderName(groupChatMessage.getFrom());
    }

    /**
     * Gets the sender prefix from a Location
     *
     * @param location The Location
     * @return The sender name or 'Me'
     */
    private String getSenderPrefix(final Location location) {
        // Same rule as the message overload, applied to a shared location.
        if (!location.isIncoming()) {
            return COMLibApp.getContext().getString(R.string.group_chat_me) + ":";
        }

        if (location.getFrom() == null) {
            return "";
        }

        return formatSenderName(location.getFrom());
    }

    private String formatSenderName(final URI from) {
        final CallerNameFormatter.Builder formatterBuilder = new CallerNameFormatter.Builder();
        formatterBuilder.setUri(from);

        // A null formatted name yields an empty prefix rather than a bare colon.
        final CharSequence senderName = CallerNameFormatter.format(formatterBuilder);
        if (senderName != null) {
            // Add only the first name
            return senderName.toString().split("[\\s]")[0] + ":";
        }

        return "";
    }

    private void setParticipants(Set<GroupChatParticipant> participants) {
        // Copies only the URIs, which are all buildParticipantsText needs for sorting and naming.
        final List<URI> participantsUris = new ArrayList<>();
        for (GroupChatParticipant participant : participants) {
            participantsUris.add(participant.getUri());
        }

        buildParticipantsText(participantsUris);
    }

    private void buildParticipantsText(List<URI> participants) {
        // Sorts the caller's list in place before any names are appended, so the names follow the
        // comparator's order.
        Collections.sort(participants, new UsernameComparator(this));
        // Clearing first lets repeated group-info updates rebuild the text instead of appending to
        // it.
        participantsText.clear();

        for (URI uri : participants) {
            // Adds the separator only between names. For example, three participants give "A, B,
            // C" with no trailing comma.
            if (participantsText.length() > 0) {
                participantsText.append(", ");
            }

            final CallerNameFormatter.Builder formatterBuilder = new CallerNameFormatter.Builder();
            formatterBuilder.setUri(uri);

            // Each URI is shown by its full formatted name, unlike the first-name sender prefix.
            final CharSequence name = CallerNameFormatter.format(formatterBuilder);
            participantsText.append(name);
        }
    }
}
