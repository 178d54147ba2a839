/*
 * Represents a group chat as a chat notification item whose title, avatar and subtitle follow the
 * group's cached info and its participants' contact data. Attaching registers the item with the
 * group-chat info cache and the chat manager, starts contact syncing for the current participant
 * set and loads the avatar. Detaching undoes those registrations and stops syncing, so onAttach
 * and onDetach must be called in pairs. Cache callbacks swap in new group info and restart
 * participant syncing. Contact and avatar callbacks reload the avatar or recompute the subtitle,
 * and call notifyChanged when shown data changes.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatParticipant;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.notifications.NotificationChannelUtils;

import java.util.HashSet;

public class GroupChatItem extends ChatNotification implements ChatUriProvider, GroupChatChangeListener, ContactSyncHandler.Callback, GroupChatItemListener
{
    /**
     * Current group info; updateInfo replaces it whenever the cache delivers a different object.
     */
    private GroupChatInfo groupInfo;
    /**
     * Participant URIs handed to the contact sync handler, rebuilt from groupInfo on attach and on
     * each info change.
     */
    private HashSet<URI> participantUris;
    private ContactSyncHandler participantHelper;
    /**
     * Last subtitle computed from selectedUri, kept so the subtitle is only reset, and listeners
     * notified, when the formatted name actually changes.
     */
    private String lastSubject;
    /**
     * Participant whose formatted name becomes the subtitle; while null, no subtitle is computed.
     */
    private URI selectedUri;
    /**
     * When true, updateInfo always uses the generic group-chat title and getDisplayTitle returns
     * the plain text without a bold prefix.
     */
    private boolean recentChat = false;

    public GroupChatItem(int channel,
                         int historyNotificationId,
                         @androidx.annotation.NonNull GroupChatInfo model)
    {
        // model is dereferenced here to pick the notification channel from the group URI, so it
        // must not be null.
        super(channel, historyNotificationId, NotificationChannelUtils.getChannelIdForUri(model.getUri()));

        groupInfo = model;
        // The handler reports back through this item's callback methods; it only starts syncing on
        // attach.
        participantHelper = new ContactSyncHandler(this);
    }

    private void updateAvatar()
    {
        // Requests a round group avatar for the group URI; the result comes back through
        // GroupChatIconLoadListener.
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setCallback(new GroupChatIconLoadListener(this));
        builder.setShowGroup(true);
        builder.addContact(getGroupChatUri());
        builder.setShape(AvatarShape.ROUND);

        AvatarControllerParams params = builder.build();
        ProtocolSelector.getProtocol().loadAvatar(params);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        // Reverses each registration made in onAttach, in the same set of services.
        GroupChatInfoCache.getInstance().removeListener(this);
        ChatManager.getInstance().unregisterGroupChatItem(this);
        participantHelper.stop();
    }

    @Override
    public void onAttach()
    {
        super.onAttach();

        // Registers for cache updates before reading the cache, then applies any cached info over
        // the model passed at construction.
        GroupChatInfoCache.getInstance().registerListenerUri(this.getGroupChatUri(), this);
        GroupChatInfo info = GroupChatInfoCache.getInstance().getGroupChatInfo(this.getGroupChatUri());
        if (info != null) {
            updateInfo(info);
        }

        // Built from groupInfo after updateInfo, so a participant list from the cache wins over
        // the constructor's.
        participantUris = new HashSet<>();
        for(GroupChatParticipant gc : groupInfo.getParticipants())
        {
            participantUris.add(gc.getUri());
        }
        participantHelper.start(participantUris);

        ChatManager.getInstance().registerGroupChatItem(this, getGroupChatUri());
        updateAvatar();

        // A subtitle is only computed once a participant has been selected, and it is only reset
        // when the formatted name differs from lastSubject.
        if(selectedUri != null)
        {
            CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
            builder.setUri(selectedUri);
            String subject = CallerNameFormatter
                    .format(builder)
                    .toString();

            if(!TextUtils.equals(subject, lastSubject))
            {
                lastSubject = subject;
                setSubtitle(subject);
            }
        }
    }

    public GroupChatInfo getGroupInfo()
    {
        return groupInfo;
    }

    public URI getGroupChatUri()
    {
        return groupInfo.getUri();
    }

    public URI getSelectedUri()
    {
        return selectedUri;
    }

    public boolean isRecentChat()
    {
        return recentChat;
    }

    /**
     * Stores the info and then recomputes the title. Recent chats get the generic title and
     * broadcast chats the broadcast title. Other chats use the subject, falling back to the
     * generic title when the subject is empty or null.
     */
    public void updateInfo(GroupChatInfo info)
    {
        this.groupInfo = info;

        String title;
        if (isRecentChat()) {
            title = COMLibApp.getContext().getString(R.string.recent_start_group_chat);
        } else {
            switch (info.getType()) {
                case GC_TYPE_BROADCAST:
                    title = COMLibApp.getContext().getString(R.string.broadcast_chat_info_entry_title);
                    break;
                default:
                    title = TextUtils.isEmpty(getGroupInfo().getSubject()) ? COMLibApp.getContext().getString(R.string.recent_start_group_chat) : getGroupInfo().getSubject();
                    break;
            }
        }
        setTitle(title);
    }

    public void setSelectedUri(URI selectedUri)
    {
        this.selectedUri = selectedUri;
    }

    @Override
    public void onUriReceived(URI uri)
    {
        // A null result, or the same object already held, is ignored, so repeated notifications do
        // no work.
        GroupChatInfo newInfo = GroupChatInfoCache.getInstance().getGroupChatInfo(uri);
        if(newInfo != null && newInfo != groupInfo)
        {
            updateInfo(newInfo);

            participantUris = new HashSet<>();
            for(GroupChatParticipant gc : groupInfo.getParticipants())
            {
                participantUris.add(gc.getUri());
            }
            // Stops the running sync before restarting it with the new set; it restarts only while
            // attached, since onAttach starts it otherwise.
            participantHelper.stop();

            if(isAttached())
            {
                participantHelper.start(participantUris);
            }

            notifyChanged();
        }
    }

    @Override
    public void onContactUpdated()
    {
        if(selectedUri != null)
        {
            CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
            builder.setUri(selectedUri);
            String subject = CallerNameFormatter
                    .format(builder)
                    .toString();

            // Only a changed name triggers setSubtitle and notifyChanged, which avoids redundant
            // refreshes on every contact update.
            if(!TextUtils.equals(subject, lastSubject))
            {
                lastSubject = subject;
                setSubtitle(subject);
                notifyChanged();
            }
        }
    }

    public void setRecentChat(boolean recentChat) {
        this.recentChat = recentChat;
    }

    @Override
    public void onEntriesChanged()
    {
        updateAvatar();
    }

    @Override
    public URI getUri()
    {
        return getGroupChatUri();
    }

    public void setSubtitle(String subtitle)
    {
        // Do nothing
    }

    @Override
    public CharSequence getDisplayTitle() {
        // Prefixes getText() with the subject, or with the generic title when the subject is
        // empty, and bolds only that prefix. For example, subject "Team" and text "hi" give "Team
        // hi" with characters 0 to 4 in bold.
        if (!recentChat) {
            String role = COMLibApp.getContext().getString(R.string.recent_start_group_chat);
            if(groupInfo != null
                    && !TextUtils.isEmpty(groupInfo.getSubject()))
            {
                role = groupInfo.getSubject();
            }
            final String message = role + " " + getText();
            Spannable boldSpan = new SpannableString(message);
            boldSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, role.length(), 0);
            return TextUtils.concat(boldSpan);
        } else {
            return getText();
        }
    }

    @Override
    public void onUriUpdated(URI uri) {
        updateAvatar();
    }

    @Override
    public void onUriMatched() {
        updateAvatar();
    }
}
