package com.calmetra.wmc.chats.ui.participants;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.contacts.ContactsController;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.ChatController;
import unnamed.ChatHost;
import unnamed.Contact;
import unnamed.ContactNumber;
import unnamed.EntryPointProvider;
import unnamed.SearchFilter;
import unnamed.UiLog;

/**
 * Fragment that lists the participants of a chat
 */
public class ChatParticipantsFragment extends BaseFragment implements EntryPointProvider, ChatHost, AdapterView.OnItemClickListener, Toolbar.OnMenuItemClickListener {

    /**
     * Adapter that manages participants
     */
    ChatParticipantsAdapter participantsAdapter;

    // Group chat info
    private GroupChatInfo groupChatInfo;

    // Uri of the chat
    private URI chatUri;

    // Controller to manage the chat and participants
    private ChatController presenter;

    // ContactsController that will notify us if some change occurs
    private ContactsController contactObserver;

    // Check if the user is already creating a group chat
    private boolean creatingGroupChat;

    public ChatParticipantsFragment() {
        logTag = "ChatParticipantsFragment";
    }

    /**
     * Shows the contact picker to add participants to the chat
     */
    @SuppressLint("WrongConstant")
    private void showAddParticipantsPicker() {
        // Stays null for a group chat whose info has not loaded yet, and the picker then gets null
        // extras.
        ArrayList<ContactNumber> participants;

        // First get the current participants of the chat
        if (GroupChatUtils.isGroupChatURI(chatUri)) {
            if (groupChatInfo != null) {
                participants = ChatUtils.toParticipantContacts(groupChatInfo.getParticipants());
            } else {
                participants = null;
            }
        } else {
            // For a 1-to-1 chat, the only current participant is the peer.
            participants = new ArrayList<>();
            participants.add(new ContactNumber(chatUri));
        }

        SearchFilter.Builder searchBuilder = new SearchFilter.Builder(2);
        searchBuilder.setSelectedIds(new int[]{1});
        searchBuilder.setPosition(24);
        // Passes the participant limit, which is -1 for broadcast chats.
        searchBuilder.setCount(participantsAdapter.getMyUserId());
        // After a group chat has been started from here, the picker opens without animation.
        searchBuilder.setAnimated(!creatingGroupChat);
        searchBuilder.setExtras(participants);

        // Pass our own number to the picker, if we have one
        URI myNumber0 = UriManager.getInstance().getMyUri(0);
        // Our own number is handed over only when the account has one.
        if (myNumber0 != null) {
            List<ContactNumber> contactList = CollectionUtils.newArrayList(new ContactNumber(myNumber0));
            searchBuilder.setItems(contactList);
        }

        // Finally, launch the intent to create the group chat or add a
        // participant to the gc
        ActivityLauncher.startIntentResult(this, IntentCreator.ContactIntents.contactPicker(getActivity(), searchBuilder.build()),
                10);
    }

    /**
     * Finish the activity and pass the group chat information, if there's a valid
     * group chat, setup the group chat
     */
    private void finishWithGroupChat() {
        Activity activity = getActivity();
        // Nothing to do once detached from the activity.
        if (activity == null) {
            return;
        }

        GroupChatInfo info = getGroupChatInfo();
        // Without loaded group info, no result is set and no chat is opened.
        if (info != null) {
            Intent data = new Intent();
            data.putExtra("com.galsavik.join.intent.extra.GROUP_CHAT_INFO_URI", info.getUri());
            activity.setResult(Activity.RESULT_OK, data);

            startActivity(IntentCreator.ChatIntents.groupChatFromInfo(activity, info));
        }
    }

    /**
     * Setup the participants list of the chat
     */
    private void setupParticipantList() {
        // Needs the view: the 1-to-1 path binds the list directly.
        if (getView() == null) {
            return;
        }

        if (GroupChatUtils.isGroupChatURI(chatUri)) {
            // Group chats load asynchronously; the list and toolbar are filled in
            // onGroupChatInfoLoaded via ParticipantsRefreshTask.
            presenter.loadGroupInfo(false);
        } else {
            // A 1-to-1 chat uses GC_TYPE_NONE, so no "Me" row is added.
            participantsAdapter = new ChatParticipantsAdapter(this, GroupChatInfo.GroupChatType.GC_TYPE_NONE);
            participantsAdapter.setParticipant(chatUri);

            ListView contactList = (ListView) getView().findViewById(R.id.lv_chat_participants);
            contactList.setAdapter(participantsAdapter);
            contactList.setOnItemClickListener(this);

            updateToolbar();
        }
    }

    /**
     * Setup this fragment toolbar title to give hints of the #participants or
     * anything else
     */
    final void updateToolbar() {
        // This also runs from the posted refresh task, when the view may already be gone.
        if (getView() == null) {
            return;
        }

        CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
        // Determine the title based on the chat type
        String title = null;

        //toolbar title for group chats
        if (GroupChatUtils.isGroupChatURI(chatUri) && (groupChatInfo != null)) {
            // No positive limit (broadcast gives -1) means the title shows only the count.
            // Otherwise it shows "n of m".
            if (participantsAdapter.getMyUserId() <= 0) {
                title = getString(R.string.chat_overflow_participants) + " "
                        + participantsAdapter.getParticipantCount();
            } else {
                String participantNumberString = getString(R.string.contacts_participants_n_of_m,
                        participantsAdapter.getParticipantCount(), participantsAdapter.getMyUserId());

                title = getString(R.string.chat_overflow_participants) + " "
                        + participantNumberString;
            }
        } else if (!GroupChatUtils.isGroupChatURI(chatUri)) {
            //toolbar title for 1to1 chats
            title = getString(R.string.chat_more_option_add_participant);
        }

        toolbar.setTitle(title);
        toolbar.setNavigationListener(view -> {
            finishWithGroupChat();
            ActivityUtils.finishActivity(getActivity());
        });

        // Add the participants menu to the toolbar
        toolbar.showActionModeItems(R.menu.add_participants_menu);
        toolbar.setOnMenuItemClickListener(this);

        // Show toolbar "add_participants" menu item only if participants can
        // still be added to an open RCS group chat
        GroupChatInfo gcInfo = getGroupChatInfo();
        boolean isClosedGroupChat = gcInfo != null && gcInfo.getState() == GroupChatInfo.GroupChatState.GC_STATE_CLOSED;

        // The "+ 1" leaves room for one more participant. With a limit of 10, a count of 8 passes
        // (9 < 10) and a count of 9 does not. A limit of -1 never passes.
        boolean addParticipantsPreConditions = !isClosedGroupChat && ((participantsAdapter.getCount() + 1) < participantsAdapter.getMyUserId());

        UiLog.debug(logTag, "setupToolbar | applyDataSetUpdate. | gcInfo="
                + DebugStrings.groupChatInfoToString(gcInfo) + " | isClosedGroupChat="
                + isClosedGroupChat);
        if (addParticipantsPreConditions && (gcInfo != null)
                && (gcInfo.getType() == GroupChatInfo.GroupChatType.GC_TYPE_RCS)
                && gcInfo.getState() != GroupChatInfo.GroupChatState.GC_STATE_CLOSED) {
            toolbar.showMenuItem(R.id.action_add_participant);
        } else {
            toolbar.hideMenuItem(R.id.action_add_participant);
        }
    }

    /**
     * Get info of the current group chat
     *
     * @return GroupChatInfo
     */
    public GroupChatInfo getGroupChatInfo() {
        return groupChatInfo;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() == null) {
            return;
        }

        creatingGroupChat = false;

        // Expects the chat URI in the arguments under this key. The controllers below are created
        // for that URI.
        chatUri = (URI) getArguments().getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBER");
        presenter = new ChatController(this, chatUri);
        contactObserver = new ContactsController(this);

        setupParticipantList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Handle individual request codes
        switch (requestCode) {
            // Result of the contact picker started in showAddParticipantsPicker.
            case 10: {
                ArrayList<ContactNumber> rawParticipants = data.getParcelableArrayListExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS");
                // From a 1-to-1 chat, the first result starts a group chat. The flag stops a
                // second result from starting another one, and later results invite participants
                // instead.
                if (!GroupChatUtils.isGroupChatURI(chatUri) && !creatingGroupChat) {
                    // Turn the 1-to-1 chat into a group chat that keeps the current peer
                    creatingGroupChat = true;

                    // Convert from ContactNumber to URI
                    Set<URI> participants = ChatUtils.toUriSet(rawParticipants);
                    // The current peer is added normalized. Being a Set, it keeps a single entry
                    // if the picker already returned the same URI.
                    participants.add(UriManager.getInstance().normalizeUri(chatUri));

                    // Retrieve other parameters
                    String subject = data.getStringExtra("com.galsavik.join.intent.extra.SUBJECT");

                    UiLog.debug(logTag, "onActivityResult | Creating group chat. | subject=" + subject
                            + " | numbers=" + rawParticipants);
                    presenter.startRcsGroupChat(participants, subject, null);
                } else {
                    // Convert from ContactNumber to URI
                    ArrayList<URI> participants = ChatUtils.toUriList(rawParticipants);
                    UiLog.debug(logTag, "onActivityResult | Adding participants " + participants);
                    presenter.inviteParticipants(participants, getActivity());
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_participants_fragment, container, false);

        // Shown as a dialog: no title, transparent background, resize for the keyboard, and
        // dismiss on outside touch. Otherwise it is forced to behave as a plain fragment.
        if (getDialog() != null) {
            // If we've got a dialog, make it cancelable
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().setCanceledOnTouchOutside(true);
        } else {
            // If we're not on a dialog, set the show dialog to false
            super.setShowsDialog(false);
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ParticipantItem item = participantsAdapter.getItem(position);
        // The "Me" row is resolved through the account's own URI, not through the item's
        // participant.
        if (item.getType() == ParticipantItem.ItemType.PARTICIPANT_ME) {
            Contact contact = ContactUtils.getContactByUri(UriManager.getInstance().getMyUri(0));
            if (contact != null) {
                ContactUtils.showContactSheet(getActivity(), contact);
            } else {
                unnamed.AccountManager2 account = AccountManager.getInstance();
                // Without a matching contact and with the profile disabled, the click does
                // nothing.
                if (account.getConfig().isProfileEnabled()) {
                    ActivityLauncher.openProfile(this);
                }
            }
            return;
        }
        URI uri = item.getParticipant().getUri();

        final Contact c = ContactUtils.getContactByUri(uri);
        // Known contacts open their contact sheet. Unknown numbers open a sheet built from the
        // bare URI.
        if (c != null) {
            ContactUtils.showContactSheet(getActivity(), c);
        } else {
            ContactUtils.showContactSheet(getActivity(), uri);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_add_participant:
                showAddParticipantsPicker();
                return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        // Pairs with subscribeParticipants in onResume, so no participant updates arrive while
        // paused.
        presenter.unsubscribeParticipants();
        contactObserver.unregisterListeners();

        super.onPause();
    }

    @Override
    public void onResume() {
        presenter.subscribeParticipants();

        super.onResume();

        // Contact changes are tracked only for participants of loaded group info. 1-to-1 chats
        // register nothing here.
        if (groupChatInfo != null) {
            // Register for changes on the participants
            List<URI> uris = ChatUtils.getValidParticipantUris(groupChatInfo);
            URI[] urisArray = uris.toArray(new URI[uris.size()]);

            contactObserver.setContactUris(urisArray);
        }

        // For group chats the adapter is null until the first info load.
        if (participantsAdapter != null) {
            participantsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles a key released in the hosting activity
     * @param keyCode of the released key
     * @return true if the key was handled
     */
    @Override
    public boolean consumeMenuEvent(int keyCode) {
        // Back is always consumed here, so the activity's own onKeyUp handling never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithGroupChat();
            ActivityUtils.finishActivity(getActivity());
            return true;
        }

        return super.consumeMenuEvent(keyCode);
    }

    /**
     * Creates a new instance of this fragment
     *
     * @return the new fragment
     */
    public static ChatParticipantsFragment newInstance(Intent intent) {
        ChatParticipantsFragment fragment = new ChatParticipantsFragment();
        fragment.handleIntent(intent);
        return fragment;
    }

    // ##############################################
    // - ChatHost implementation
    // ##############################################
    @Override
    public void onParticipantsUpdated(GroupChatParticipantsBundle groupChatParticipantsBundle) {
        // A participant change only triggers a reload; the new list arrives in
        // onGroupChatInfoLoaded.
        presenter.loadGroupInfo(false);
    }

    public void onChatUriChanged(URI uri) {
        // Not needed here
    }

    @Override
    public void onGroupChatInfoChanged(GroupChatInfo info) {
        groupChatInfo = info;

        presenter.loadGroupInfo(false);
    }

    @Override
    public void onMessageUpdated(ChatMessage message) {
        // Not needed here
    }

    @Override
    public void onMessageAdded(ChatMessage message) {
        // Not needed here
    }

    @Override
    public void onGroupChatMessageUpdated(GroupChatMessage message) {
        // Not needed here
    }

    @Override
    public void onGroupChatMessageAdded(GroupChatMessage message) {
        // Not needed here
    }

    public void onChatUriRemoved(URI uri) {
        // Not needed here
    }

    @Override
    public void onChatbotMessage(ChatbotMessage message) {
        // Not needed here
    }

    @Override
    public void onGroupChatInfoLoaded(GroupChatInfo chat, boolean notify, String subject, boolean group) {
        groupChatInfo = chat;

        // A new adapter is created for every load with the chat's current type, so a type change
        // also changes whether a "Me" row is shown.
        participantsAdapter = new ChatParticipantsAdapter(this, chat.getType());
        // Posted rather than run inline, so the list and toolbar update from the handler once the
        // fragment can take it.
        postToHandler(new ParticipantsRefreshTask(this, this, chat));
    }

    @Override
    public void setTimeout(long timeout) {
        // Not needed here
    }

    @Override
    public void showSheet(Contact contact) {
        // Only redraws the rows so changed contact data shows. The adapter may still be null
        // before the first load.
        if (participantsAdapter != null) {
            participantsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void close() {
        // Not needed here
    }

    public void onChatStateChanged() {
        // Not needed here
    }

    /**
     * The participant list shows no typing state.
     */
    @Override
    public void onTypingStarted(URI uri) {
    }

    @Override
    public void onTypingStopped(URI uri) {
    }

    @Override
    public void onUnsupportedTech() {
    }
}
