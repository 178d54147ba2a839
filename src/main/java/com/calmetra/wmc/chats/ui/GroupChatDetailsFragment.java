/*
 * Shows the details screen for a chat: the avatar, the subject, a participants list with a header
 * of actions (media exchange, mute, leave, add participants) and an edit item in the toolbar.
 * onActivityCreated reads the chat URI from the arguments and builds the chat controller, the
 * contacts tracker and the toolbar. onResume registers every listener and asks the controller to
 * reload group info; onPause removes them again in the same set. Callbacks store the latest
 * GroupChatInfo and post tasks to the handler, and setupParticipantsList rebuilds the subject, the
 * header and the adapter from that info. Adding participants opens a picker for a result, and that
 * result either creates a new group chat from a one-to-one chat or invites the picked contacts.
 */
package com.calmetra.wmc.chats.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.mute.GroupChatMute;
import com.calmetra.wmc.chats.mute.GroupChatMuteProvider;
import com.calmetra.wmc.chats.mute.MuteStateListener;
import com.calmetra.wmc.chats.ui.participants.ParticipantClickListener;
import com.calmetra.wmc.chats.ui.participants.ParticipantItem;
import com.calmetra.wmc.chats.ui.participants.ParticipantsAdapter;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.behaviours.AvatarBehaviours;
import com.calmetra.wmc.components.behaviours.ScrollProgressListener;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.ContactsController;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.IntentCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.ChatController;
import unnamed.BlockedStateListener;
import unnamed.ChatDetailsListener;
import unnamed.ChatHost;
import unnamed.Contact;
import unnamed.EntryPointProvider;
import unnamed.KeyboardListener;
import unnamed.PanelListener;
import unnamed.ProtocolSelector;
import unnamed.Selectable;
import unnamed.UiLog;
import unnamed.UriSetCallback;

/**
 * groupChatInfo stays null until onGroupChatInfoLoaded or onGroupChatInfoChanged sets it, so each
 * method that reads it either checks for null itself or is reached only through
 * setupParticipantsList, which does.
 */
public class GroupChatDetailsFragment extends BaseFragment
    implements EntryPointProvider,
               ChatHost,
               Toolbar.OnMenuItemClickListener,
               Selectable,
               UriSetCallback,
               ParticipantClickListener,
               MuteStateListener,
               PanelListener,
               ChatDetailsListener,
               BlockedStateListener

{

    /**
     * Assigned in setupToolbar during onActivityCreated; updateEditAction relies on it being set
     * before refreshDetails runs.
     */
    CustomToolbar toolbar;
    /**
     * Null until setupParticipantsList first runs with a view and loaded info; setTimeout reads it
     * without a check.
     */
    ListRecyclerView participantsList;
    /**
     * Assigned only when the mute row is built, which is skipped for a closed group, so it can
     * stay null or keep an older row.
     */
    TextView muteStatusView;
    /**
     * Read from the fragment arguments in onActivityCreated; it may be a group chat URI or a
     * single peer's URI, and GroupChatUtils.isGroupChatURI decides which branch
     * launchAddParticipants and onActivityResult take.
     */
    URI groupChatUri;
    /**
     * Created in onActivityCreated; onResume and onPause call it without a null check, so it must
     * exist before the fragment resumes.
     */
    ChatController chatPresenter;
    TextView participantsStatusView;
    /**
     * Replaced by a new adapter on every setupParticipantsList call, so positions read in
     * setTimeout refer to the current list.
     */
    ParticipantsAdapter participantsAdapter;
    private ContactsController contactTracker;
    /**
     * Attached to the view in onResume and detached in onPause.
     */
    private KeyboardListener statusBehaviour;
    private GroupChatInfo groupChatInfo;
    /**
     * Created once and kept, so onPause removes the exact instance that onResume added.
     */
    private ScrollProgressListener appBarOffsetListener;
    /**
     * Set when a group chat creation starts, so a second picker result for the same one-to-one
     * chat does not start another creation; reset in onActivityCreated.
     */
    private boolean creatingGroupChat;
    /**
     * Shared by launchAddParticipants and onActivityResult to match the picker's result.
     */
    private static final int REQUEST_CODE_LAUNCH_CHAT_INFO = 10;

    /**
     * Holds the views of one participant row; a header row leaves all three fields null.
     */
    public static class ParticipantViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView photoView;
        public TextView nameView;
        public TextView numberView;

        public ParticipantViewHolder(View view, boolean isHeader)
        {
            super(view);

            if (isHeader)
            {
                return;
            }

            photoView = view.findViewById(R.id.iv_chat_participant_photo);
            nameView = view.findViewById(R.id.tv_chat_participant_name);
            numberView = view.findViewById(R.id.tv_chat_participant_number);
        }
    }

    public GroupChatDetailsFragment()
    {
        // Used as the tag for every UiLog call in this class.
        logTag = "GroupChatDetailsFragment";
    }

    @Override
    public boolean isPanelOpen()
    {
        // This screen always reports its panel as closed.
        return false;
    }

    @Override
    public void onPeerRemoved(URI item)
    {
    }

    @Override
    public void setTimeout(long contactId)
    {
        // Ignores ids that ContactManager does not know.
        if (ContactManager.getInstance().getContact(contactId) == null)
        {
            return;
        }
        // Only rows in the list's prefetch window are refreshed, and each participant row gets its
        // own posted task; header rows, which have no participant, are skipped.
        int startPosition = participantsList.getPrefetchStartPosition();
        int endPosition = participantsList.getPrefetchEndPosition();
        for (int i = startPosition; i <= endPosition; i++)
        {
            ParticipantItem item = participantsAdapter.getItem(i);
            if (item != null && item.getParticipant() != null)
            {
                refreshParticipantAt(i);
            }
        }
    }

    /**
     * Message and chat-clearing callbacks are no-ops on this screen.
     */
    @Override
    public void onMessageReceived(ChatMessage message)
    {
    }

    @Override
    public void onMessageReceived(GroupChatMessage message)
    {
    }

    @Override
    public void onChatbotMessage(ChatbotMessage message)
    {
    }

    @Override
    public void onGroupChatMessageUpdated(GroupChatMessage message)
    {
    }

    @Override
    public void onMessageUpdated(ChatMessage message)
    {
    }

    @Override
    public void onGroupChatInfoLoaded(GroupChatInfo info, boolean hasTimedOutParticipants, String groupChatId, boolean success)
    {
        // Stored before the task is posted so the task sees the new info when it runs.
        groupChatInfo = info;
        postToHandler(new ListRefreshRetryTask(this, this));
    }

    @Override
    public void onChatCleared()
    {
    }

    @Override
    public void close()
    {
    }

    @Override
    public void onPeerAdded(URI uri)
    {
    }

    @Override
    public void onMuteStateChanged()
    {
        // Posted to the handler rather than run here.
        postToHandler(new ChatTitleUpdater(this, this));
    }

    @Override
    public void onContactsUpdated()
    {
        // Nothing can be rebuilt before the group info has arrived.
        if (groupChatInfo == null)
        {
            return;
        }
        setupParticipantsList();
    }

    @Override
    public void onUri(URI peer)
    {
        // The log label names a blacklist operation, matching the BlackListManager listener
        // registered in onResume.
        UiLog.debug(logTag, "onBlacklistOperation | peer=" + peer);
        postToHandler(new DelegatingTask(this, this));
    }

    /**
     * Refresh the item at position index
     *
     * @param index The index to refresh.
     */
    private void refreshParticipantAt(int index)
    {
        // Runs later on the handler instead of touching the adapter from the caller's thread.
        postToHandler(new AdapterSelectTask(this, this, index));
    }

    /**
     * Load the avatar for a group chat.
     */
    private void loadGroupAvatar()
    {
        // Needs both the view, for the image, and the info, for the group's URI.
        if (getView() == null || groupChatInfo == null)
        {
            return;
        }

        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setImageView((ImageView) getView().findViewById(R.id.iv_avatar_photo));
        builder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
        builder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
        builder.setMaxSize(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationDefaultGroupAvatar));
        // The avatar is requested for a single URI: the group chat's own.
        builder.setContacts(CollectionUtils.newArrayList(new URI[]{groupChatInfo.getUri()}));
        builder.setBorderless(true);

        ProtocolSelector.getProtocol().loadAvatar(builder.build());
    }

    /**
     * Creates the header view for the participants list.
     *
     * @return The header view.
     */
    private View createHeaderView()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is false because the adapter places the header in the list itself.
        View headerView = inflater.inflate(R.layout.participants_header, participantsList, false);
        // Each setup step returns early when the fragment has no view, leaving that action out of
        // the header.
        setupMediaExchangeAction(headerView);
        setupMuteAction(headerView);
        setupLeaveAction(headerView);
        setupAddParticipantsAction(headerView);

        return headerView;
    }

    /**
     * Setups the data for a the media exchange action
     *
     * @param headerView the newly created header view
     */
    private void setupMediaExchangeAction(View headerView)
    {
        if (getView() == null)
        {
            return;
        }

        // The media exchange row is only added when ChatUtils reports the feature enabled.
        if (ChatUtils.isFeatureEnabled())
        {
            View optionView;
            ViewStub stubMediaExchange = (ViewStub) headerView.findViewById(R.id.stb_media_exchange_details_action);
            // A fresh header still holds the stub, so it is inflated; the id lookup is the
            // fallback when the stub is already gone.
            if (stubMediaExchange != null)
            {
                optionView = stubMediaExchange.inflate();
            }
            else
            {
                optionView = headerView.findViewById(R.id.v_media_exchange_details_action);
            }
            TextView tvName = optionView.findViewById(R.id.tv_details_action_name);
            tvName.setText(getString(R.string.recent_media_exchanged));

            // A click opens the media exchange screen through openMediaExchange.
            optionView.setOnClickListener(new OpenChatActivityListener(this));
        }
    }

    /**
     * Setups the data for a the mute action
     *
     * @param headerView the newly created header view
     */
    private void setupMuteAction(View headerView)
    {
        if (getView() == null)
        {
            return;
        }

        // groupChatInfo must be non-null here; createHeaderView is only called from
        // setupParticipantsList, which checks it. A closed group gets no mute row.
        if (groupChatInfo.getState() != GroupChatInfo.GroupChatState.GC_STATE_CLOSED)
        {
            View optionView;
            ViewStub stubMuteConversation = (ViewStub) headerView.findViewById(R.id.stb_mute_conversation_details_action);
            if (stubMuteConversation != null)
            {
                optionView = stubMuteConversation.inflate();
            }
            else
            {
                optionView = headerView.findViewById(R.id.v_mute_conversation_details_action);
            }
            TextView tvName = optionView.findViewById(R.id.tv_details_action_name);
            tvName.setText(getString(R.string.chat_more_option_mute_group_chat));
            muteStatusView = optionView.findViewById(R.id.tv_details_action_data);
            // Shows the current state from getMuteStatusText, and onMuteStateChanged posts an
            // update when it changes.
            muteStatusView.setText(getMuteStatusText());
            muteStatusView.setVisibility(View.VISIBLE);

            optionView.setOnClickListener(new ChatListClickListener(this));
        }
    }

    /**
     * Setups the data for a the leave action
     *
     * @param headerView the newly created header view
     */
    private void setupLeaveAction(View headerView)
    {
        if (getView() == null)
        {
            return;
        }

        // A closed group gets no leave row, so the user cannot leave it from here.
        if (groupChatInfo.getState() != GroupChatInfo.GroupChatState.GC_STATE_CLOSED)
        {
            View optionView;
            ViewStub stubLeaveGroup = (ViewStub) headerView.findViewById(R.id.stb_leave_group_details_action);
            if (stubLeaveGroup != null)
            {
                optionView = stubLeaveGroup.inflate();
            }
            else
            {
                // This fallback looks the row up in the fragment view rather than in the header.
                optionView = getView().findViewById(R.id.v_leave_group_details_action);
            }
            TextView tvName = optionView.findViewById(R.id.tv_details_action_name);
            tvName.setText(getString(R.string.group_chat_leave_group));

            // A click leads to requestChatUpdate, which shows the leave dialog.
            optionView.setOnClickListener(new ChatOptionClickListener(this));
        }
    }

    /**
     * Setups the data for a the add participant action
     *
     * @param headerView the newly created header view
     */
    private void setupAddParticipantsAction(View headerView)
    {
        if (getView() == null)
        {
            return;
        }

        // A closed group gets no add-participants row.
        if (groupChatInfo.getState() != GroupChatInfo.GroupChatState.GC_STATE_CLOSED)
        {
            View optionView;
            ViewStub stubAddParticipants = (ViewStub) headerView.findViewById(R.id.stb_add_participants_action);
            if (stubAddParticipants != null)
            {
                optionView = stubAddParticipants.inflate();
            }
            else
            {
                optionView = getView().findViewById(R.id.v_add_participants_action);
            }

            optionView.setOnClickListener(new ChatOptionSecondClickListener(this));
        }
    }

    /**
     * Creates the filter used to load the latest history entry of this chat
     *
     * @return The filter that should be used
     */
    private HistoryFilter createHistoryFilter()
    {
        HistoryFilter filter = new HistoryFilter();
        filter.setTypes(CapabilityFlags.getVariantFlags());
        // Count 1 and offset 0 select only the newest entry of the chosen types.
        filter.setCount(1);
        filter.setOffset(0);
        return filter;
    }

    /**
     * Loads the latest history entry of this chat.
     */
    private void loadChatHistory()
    {
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        if (historyApi == null)
        {
            return;
        }
        // The result arrives through ChatLoadedListener, not as a return value.
        historyApi.loadChat(new ChatLoadedListener(this), groupChatUri, createHistoryFilter());
    }

    final void openMediaExchange()
    {
        startActivity(IntentCreator.MediaIntents.mediaExchange(getContext(), groupChatUri));
    }

    final void launchAddParticipants()
    {
        // Stays null for a group chat whose info has not loaded yet, in which case the limit check
        // is skipped and the picker opens with null.
        List<URI> participants = null;
        if (GroupChatUtils.isGroupChatURI(groupChatUri))
        {
            if (groupChatInfo != null)
            {
                participants = ChatUtils.getParticipantUriList(groupChatInfo.getParticipants());
            }
            if (participants != null)
            {
                int numParticipants = participants.size();
                // The configured maximum minus one is compared with the list size. Example: a
                // maximum of 10 gives 9, so a group already listing 9 participants shows the
                // warning with 10 and the picker does not open.
                int maxParticipants = AccountManager.getInstance().getConfiguration().getMaxGroupChatParticipants() - 1;
                if (numParticipants >= maxParticipants)
                {
                    // Show error and leave if the user attempts to add more contacts than allowed for group chat
                    SnackbarUtils.showShort(getView(),
                                            getString(R.string.group_chat_max_participants_warning, numParticipants + 1));
                    return;
                }
            }
        }
        else
        {
            // For a one-to-one chat the picker starts with the current peer, so the result can
            // build a new group around them.
            participants = new ArrayList<>();
            participants.add(groupChatUri);
        }
        // The result comes back to onActivityResult with REQUEST_CODE_LAUNCH_CHAT_INFO.
        ActivityLauncher.openConversationsForResult(this,
                                                    participants,
                                                    3,
                                                    REQUEST_CODE_LAUNCH_CHAT_INFO);
    }

    final void openChatSettings()
    {
        Activity parent = getActivity();
        // Closes the hosting activity and so this screen.
        ActivityUtils.finishActivity(parent);
    }

    /**
     * Creates the listener that follows the app bar offset changes
     */
    private ScrollProgressListener createAppBarListener()
    {
        return new ToolbarSlideBehaviour(this);
    }

    /**
     * @return {@link String} to be displayed regarding mute group chat status
     */
    final String getMuteStatusText()
    {
        // The provider's value, keyed by the chat URI's username, selects the text: -1 means not
        // muted, Long.MAX_VALUE means muted indefinitely, one hour in milliseconds gives an end
        // time, and any other value gives the next-day text.
        long muteDurationInMillis = GroupChatMuteProvider.getInstance().getMuteStartTime(groupChatUri.getUsername());

        if (muteDurationInMillis == -1)
        {
            return getString(R.string.dialog_chat_mute_group_chat_off);
        }
        else if (muteDurationInMillis == 3600000L)
        {
            String text;
            long muteUntil = GroupChatMuteProvider.getInstance()
                                                  .getMuteEndTime(groupChatUri.getUsername());

            // Need to send the second argument (formatted time) in one hour so we add
            String timeFormat = DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "hh:mm a";
            // The shown time is the stored end time plus the one hour, formatted as HH:mm or hh:mm
            // a by the device's 24-hour setting.
            text = getString(R.string.chat_group_mute_day,
                             new SimpleDateFormat(timeFormat, Locale.getDefault()).format(muteUntil + muteDurationInMillis));

            return text;
        }
        else if (muteDurationInMillis == Long.MAX_VALUE)
        {
            return getString(R.string.chat_muted_indefinitely);
        }
        else
        {
            // Every other stored value shows the fixed next-day hour from GroupChatMute rather
            // than a time computed from the provider.
            return getString(R.string.chat_group_mute_day, GroupChatMute.MuteDuration.NEXT_DAY.formatHour());
        }
    }

    // Updates the participant list
    private void setupParticipantsList()
    {
        // Does nothing until there is a view and the group info has loaded; onContactsUpdated,
        // showSheet and refreshDetails all go through here.
        if (getView() == null || groupChatInfo == null)
        {
            return;
        }

        // Load the chat title
        TextView subjectView = getView().findViewById(R.id.tv_group_chat_subject);
        subjectView.setText(getSubjectText());

        // Load the last active status
        participantsStatusView = getView().findViewById(R.id.tv_participants_and_last_active_status);

        // The header is built first so its actions are bound before the adapter shows it; a new
        // adapter replaces the old one on every call.
        participantsAdapter = new ParticipantsAdapter(createHeaderView(), groupChatInfo, this);
        participantsList = getView().findViewById(R.id.rv_chat_participants);
        participantsList.setAdapter(participantsAdapter);
    }

    /**
     * Called by ChatUtils once a mute or unmute of this chat is done: the details are redrawn.
     */
    @Override
    public void select()
    {
        refreshDetails();
    }

    /**
     * Refresh the fragment UI
     */
    final void refreshDetails()
    {
        if (getView() == null)
        {
            return;
        }

        // Each following step checks its own preconditions, so the avatar and the list are skipped
        // while the info is still null.
        updateEditAction();

        // Completely reload the info
        loadGroupAvatar();
        loadChatHistory();
        setupParticipantsList();
    }

    /**
     * @return {@link String} to be displayed regarding group chat subject
     */
    final String getSubjectText()
    {
        String subject = groupChatInfo.getSubject();
        // An empty or null subject falls back to a default title string.
        return TextUtils.isEmpty(subject) ? getString(R.string.recent_start_group_chat) : subject;
    }

    /**
     * Update the "edit" action in the toolbar.
     * Checks if the user has permissions to edit the group chat. If true, the "edit" will be shown.
     */
    private void updateEditAction()
    {
        // Edit is hidden when the account cannot edit group chats, when no info has loaded yet or
        // when the group is closed.
        if (!AccountManager.getInstance().getFeatures().canEditGroupChat()
            || groupChatInfo == null
            || groupChatInfo.getState() == GroupChatInfo.GroupChatState.GC_STATE_CLOSED)
        {
            toolbar.hideMenuItem(R.id.action_edit);
        }
        else
        {
            toolbar.showMenuItem(R.id.action_edit);
        }
    }

    final void requestChatUpdate()
    {
        // The dialog's choice is handled by LeaveGroupSelectionListener.
        ChatUtils.showLeaveGroupDialog(new LeaveGroupSelectionListener(this));
    }

    private void setupToolbar()
    {
        if (getView() == null)
        {
            return;
        }

        // Setup toolbar
        toolbar = getView().findViewById(R.id.toolbar);

        // Navigation clicks go to ToolbarClickListener; menu item clicks go to onMenuItemClick
        // below.
        toolbar.setNavigationListener(new ToolbarClickListener(this));

        // Prepare menu
        toolbar.inflateToolbarMenu(R.menu.group_chat_details_menu);

        // Handle all menu items clicks here
        toolbar.setOnMenuItemClickListener(this);

        // Setup center items
        toolbar.setEmptyTitleView();
        toolbar.setEmptySubtitleView();

        // Center logo
        toolbar.setEmptyLogo();

        // Set the app bar largest
        AppBarLayout appBarLayout = getView().findViewById(R.id.appbar_layout);
        // The app bar starts fully expanded, without animation, so the large avatar shows first.
        appBarLayout.setExpanded(true, false);

        // Set toolbar center avatar behaviour
        ImageView avatar = getView().findViewById(R.id.iv_avatar_photo);
        // The toolbar image size is passed as the border width for the avatar behaviour.
        int borderWidth = getResources().getDimensionPixelSize(R.dimen.toolbar_center_image_size);
        AvatarBehaviours.attachAvatarBehaviour(this,
                                               avatar,
                                               getView().findViewById(R.id.s_toolbar_anchor),
                                               borderWidth);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Activity parent = getActivity();
        if (parent == null)
        {
            return;
        }

        // A new activity starts with no creation in progress.
        creatingGroupChat = false;

        // Retrieve the chat URI to load this view with its data
        groupChatUri = (URI) getArguments().getSerializable("com.galsavik.join.intent.extra.GROUP_CHAT_INFO_URI");

        // Chat update
        chatPresenter = new ChatController(this, groupChatUri);

        // Setup the tracking of contacts
        contactTracker = new ContactsController(this);

        // Status behaviour
        statusBehaviour = new KeyboardListener();

        // The toolbar must exist before refreshDetails, since updateEditAction uses it.
        setupToolbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the chat unchanged.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }

        if (requestCode == REQUEST_CODE_LAUNCH_CHAT_INFO)
        {
            ArrayList numbers = data.getParcelableArrayListExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS");
            // A one-to-one chat with no creation pending starts a new group; any other result
            // invites the picked contacts to the existing chat.
            if (!GroupChatUtils.isGroupChatURI(groupChatUri) && !creatingGroupChat)
            {
                creatingGroupChat = true;
                Set<URI> participantUris = ChatUtils.toUriSet(numbers);
                // The current peer's normalized URI is added so the new group includes them next
                // to the picked numbers.
                URI mineUri = UriManager.getInstance().normalizeUri(groupChatUri);
                participantUris.add(mineUri);
                String subject = data.getStringExtra("com.galsavik.join.intent.extra.SUBJECT");
                UiLog.debug(logTag, "onActivityResult | Creating group chat. | subject=" + subject + " | numbers=" + numbers);
                chatPresenter.startRcsGroupChat(participantUris, subject, null);
            }
            else
            {
                // The picked numbers are converted to URIs and sent as invites through the
                // controller.
                List<URI> newParticipants = ChatUtils.toUriList(numbers);
                UiLog.debug(logTag, "onActivityResult | Adding participants. | newParticipants=" + newParticipants);
                chatPresenter.inviteParticipants(newParticipants, getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {

        // Set view
        View view = inflater.inflate(R.layout.group_chat_details_fragment,
                                     container,
                                     false);

        // Remove dialog title
        if (getDialog() != null)
        {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows
            // around the dialog.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().setCanceledOnTouchOutside(true);
        }
        else
        {
            // When there is no dialog, the fragment is shown as an ordinary embedded view.
            super.setShowsDialog(false);
        }

        return view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        int itemId = item.getItemId();
        switch (itemId)
        {
            case R.id.action_edit:
                // Opens the group conversation editor for this chat; the result is not handled in
                // onActivityResult.
                ActivityLauncher.openGroupConversation(this, groupChatUri, 4);
                return true;
        }
        // Unhandled items return false so other handlers can take them.
        return false;
    }

    @Override
    public void onGroupChatInfoChanged(GroupChatInfo info)
    {
        groupChatInfo = info;
        // Posts a different task from onGroupChatInfoLoaded, which posts ListRefreshRetryTask.
        postToHandler(new ListRefreshTask(this, this));
    }

    @Override
    public void onParticipantsUpdated(GroupChatParticipantsBundle data)
    {
        // Participant changes trigger a fresh info load rather than editing the list directly.
        chatPresenter.loadGroupInfo(false);
    }

    @Override
    public void onPause()
    {
        // Pause
        chatPresenter.pauseGroup();

        // Stop tracking
        contactTracker.unregisterListeners();
        if (AccountManager.getInstance().getFeatures().isProfileEnabled())
        {
            AccountManager.getInstance().getPresenceManager().unsubscribe(this);
        }

        // Remove listener
        if (getView() != null && appBarOffsetListener != null)
        {
            AppBarLayout appBarLayout = (AppBarLayout) getView()
                                                            .findViewById(R.id.appbar_layout);
            appBarLayout.removeOnOffsetChangedListener(appBarOffsetListener);
        }

        BlackListManager.getInstance().removeListener(this);

        GroupChatMuteProvider.getInstance().unsubscribe(this);

        statusBehaviour.detach();

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Request data
        chatPresenter.resumeGroup();

        // Refresh the group chat info in order to update the conference state
        chatPresenter.loadGroupInfo(false);

        // On the first resume the info has usually not loaded yet, so subscriptions and contact
        // tracking wait for a later resume.
        if (groupChatInfo != null)
        {
            List<URI> participants = ChatUtils.getAllParticipantUris(groupChatInfo);

            // Add the emitter
            URI mine = UriManager.getInstance().getMyUri(0);
            if (mine != null)
            {
                // The user's own URI joins the participants so their profile and contact are
                // tracked too.
                participants.add(mine);
            }

            // Subscribe to the participants' profiles
            if (AccountManager.getInstance().getFeatures().isProfileEnabled())
            {
                for (URI addr : participants)
                {
                    AccountManager.getInstance().getPresenceManager().subscribe(addr, this);
                }
            }

            // Start tracking
            contactTracker.setContactUris(participants.toArray(new URI[participants.size()]));
        }

        // Track listener
        if (getView() != null)
        {

            AppBarLayout appBarLayout = (AppBarLayout) getView()
                                                            .findViewById(R.id.appbar_layout);

            // Created once and reused so onPause can remove the same listener instance.
            if (appBarOffsetListener == null)
            {
                appBarOffsetListener = createAppBarListener();
            }

            appBarLayout.addOnOffsetChangedListener(appBarOffsetListener);
        }

        BlackListManager.getInstance().addListener(this);

        GroupChatMuteProvider.getInstance().subscribe(this);

        // Attached last, with the current view, and detached in onPause.
        statusBehaviour.attach(getView(), this);
    }

    static void updateLastActiveStatusOf(GroupChatDetailsFragment fragment, Date date)
    {
        // Static entry point for other classes in the package to call the private
        // updateLastActiveStatus.
        fragment.updateLastActiveStatus(date);
    }

    /**
     * Creates the fragment from the given intent.
     *
     * @param intent Intent containing URI navigation extra
     */
    public static GroupChatDetailsFragment newInstance(Intent intent)
    {
        GroupChatDetailsFragment fragment = new GroupChatDetailsFragment();
        // The intent is handed to BaseFragment.handleIntent before the fragment is attached.
        fragment.handleIntent(intent);
        return fragment;
    }

    /**
     * Builds the participants and last active status text and shows it.
     *
     * @param date The date the group was last active
     */
    @SuppressLint("SimpleDateFormat")
    private void updateLastActiveStatus(Date date)
    {
        // Compares day-of-year, offset by the year difference. Example with today on day 100: day
        // 98 shows a full date and time, day 99 shows yesterday plus time, day 100 shows time only.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        int thisYear = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        // The year offset uses the number of days in the date's own year. Example: last active on
        // day 365 of a 365-day year, today day 1 of the next year: 365 - 1 * 365 = 0, and 0 + 1 <
        // 1 is false, so the text shows yesterday plus the time.
        int lastActiveDay = calendar.get(Calendar.DAY_OF_YEAR)
                - (thisYear - calendar.get(Calendar.YEAR)) * calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
        StringBuilder builder = new StringBuilder();
        builder.append(ChatUtils.getParticipantsCountText(groupChatInfo));
        builder.append(", ");
        builder.append(getString(R.string.chat_status_last_active).toLowerCase());
        builder.append(" ");
        // Anything two or more days back shows the full date and time, formatted by the default
        // locale.
        if (lastActiveDay + 1 < today)
        {
            if (is24HourFormat)
            {
                builder.append(new SimpleDateFormat("d/MM/yyyy HH:mm").format(date));
            }
            else
            {
                builder.append(new SimpleDateFormat("d/MM/yyyy hh:mm a").format(date));
            }
        }
        else
        {
            String time = (is24HourFormat ? new SimpleDateFormat("HH:mm", Locale.getDefault())
                    : new SimpleDateFormat("hh:mm a", Locale.getDefault())).format(date);
            // Here the date is either today or yesterday; only yesterday adds its prefix before
            // the time.
            if (lastActiveDay != today)
            {
                builder.append(getString(R.string.chat_timestamp_yesterday));
                builder.append(" ");
            }
            builder.append(time);
        }
        // The text is applied to the title view through a task on the handler.
        postToHandler(new UpdateTitleTask(this, this, builder));
    }

    @Override
    public void showSheet(Contact contact)
    {
        // A contact sheet event rebuilds the participants list.
        setupParticipantsList();
    }

    @Override
    public void onUrisChanged(Set<URI> uris)
    {
        // The removed URIs are passed to a task posted on the handler.
        postToHandler(new RemoveParticipantsTask(this, this, uris));
    }

    @Override
    public void onParticipantClicked(ParticipantItem item)
    {
        // A tap on the user's own row opens their contact sheet if they have a contact, otherwise
        // the profile screen if profiles are enabled, otherwise nothing.
        if (item.getType() == ParticipantItem.ItemType.PARTICIPANT_ME)
        {
            Contact myContact = ContactUtils.getContactByUri(UriManager.getInstance().getMyUri(0));
            if (myContact != null)
            {
                ContactUtils.showContactSheet(getActivity(), myContact);
            }
            else if (AccountManager.getInstance().getFeatures().isProfileEnabled())
            {
                ActivityLauncher.openProfile(this);
            }
            return;
        }
        // Other rows open the matching contact's sheet, or a sheet built from the bare URI when no
        // contact matches.
        URI user = item.getParticipant().getUri();
        Contact userContact = ContactUtils.getContactByUri(user);
        if (userContact != null)
        {
            ContactUtils.showContactSheet(getActivity(), userContact);
        }
        else
        {
            ContactUtils.showContactSheet(getActivity(), user);
        }
    }

    @Override
    public void onPanelShown()
    {
        if (getView() == null)
        {
            return;
        }
        ImageView imageView = getView().findViewById(R.id.iv_avatar_photo);
        // Shown and hidden panels both make the same avatar call.
        AvatarBehaviours.copyAvatarBehaviour(imageView);
    }

    @Override
    public void onPanelHidden()
    {
        if (getView() == null)
        {
            return;
        }
        ImageView imageView = getView().findViewById(R.id.iv_avatar_photo);
        AvatarBehaviours.copyAvatarBehaviour(imageView);
    }

    /**
     * This screen shows neither the messages nor the typing state of the chat.
     */
    @Override
    public void onMessageAdded(ChatMessage message)
    {
    }

    @Override
    public void onGroupChatMessageAdded(GroupChatMessage message)
    {
    }

    @Override
    public void onTypingStarted(URI uri)
    {
    }

    @Override
    public void onTypingStopped(URI uri)
    {
    }

    @Override
    public void onUnsupportedTech()
    {
    }
}
