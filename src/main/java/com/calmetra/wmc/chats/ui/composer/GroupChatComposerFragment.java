/*
 * Lets the user pick group chat participants as recipient chips. When done is pressed, a creation
 * mode taken from the fragment arguments decides the result: start an RCS group chat, open a
 * conversation, or return the chosen numbers to the calling activity. Each chip addition is
 * checked against the participant limit, for invalid numbers and for the user's own URI, and each
 * case raises a snackbar or a dialog. onTechSelected stores the latest tech and refreshes the
 * toolbar's done item and participant subtitle. The done item leads to onDoneClicked and back
 * navigation to dismissOnBack, and both branch on the same creation mode.
 */
package com.calmetra.wmc.chats.ui.composer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.composer.ComposerRecipientChip;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.StringFormatter;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppGuide;
import unnamed.CallerNameFormatter;
import unnamed.ContactNumber;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.TechSwitchController;
import unnamed.UiLog;

public class GroupChatComposerFragment extends ComposerFragment
                                       implements Toolbar.OnMenuItemClickListener {

    /**
     * Avatar and subject stay null unless the arguments carry them; both are passed on when the
     * chat is created or when mode 0 backs out.
     */
    private FileStorePath avatar;
    private String subject;
    /**
     * Stays 0 when no mode extra is given, which selects group chat creation in onDoneClicked and
     * the attachment step in dismissOnBack.
     */
    private int creationMode;

    /**
     * Latest tech reported to onTechSelected; until the first report it is TECH_NONE, which keeps
     * the done item disabled.
     */
    private ChatMessage.Tech lastTech = ChatMessage.Tech.TECH_NONE;

    public GroupChatComposerFragment() {
        logTag = "GroupChatComposerFragment";
    }

    /**
     * Creates a new instance of the fragment
     *
     * @param intent {@link Intent} with arguments
     */
    public static GroupChatComposerFragment newInstance(Intent intent) {
        GroupChatComposerFragment fragment = new GroupChatComposerFragment();
        // handleIntent runs on the new instance before it is returned, so the caller receives a
        // fragment already set up from the intent.
        fragment.handleIntent(intent);
        return fragment;
    }

    final void addParticipantIfValid(URI chip) {
        // Only peers already present among the chips are checked; any other URI is ignored.
        if (!recipientChips.containsPeer(chip)) {
            return;
        }

        // The dialog appears for a peer that fails the capability filter and is not a preset
        // recipient. It is skipped for the user's own URI (index 0 of UriManager), which gets its
        // own warning in onChipsAdded.
        if (!isRcsCapable(chip) && isValidPeer(chip)) {
            if (!UriUtils.isEqualUri(chip, UriManager.getInstance().getUri(0))) {
                showInvalidParticipantDialog(chip);
            }
        }
    }

    private void showOwnNumberWarning(URI uri) {
        CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
        builder.setUri(uri);
        String callerName = CallerNameFormatter.format(builder).toString();
        String title = getString(R.string.composer_own_number_warning, callerName);
        // The name's position in the formatted title is found so that only that span is bolded; a
        // 5-character name found at index 8 bolds characters 8 to 13.
        int start = title.indexOf(callerName);
        int end = start + callerName.length();
        CharSequence message = StringFormatter.bold(title, start, end);

        ListItemConfig.Builder dialogBuilder = new ListItemConfig.Builder(0, 0);
        dialogBuilder.setPrefix("Inserted Own Number");
        dialogBuilder.setSubject(getString(R.string.composer_own_number_warning_title));
        dialogBuilder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.invalidGroupChatParticipantDialogIcon));
        dialogBuilder.setTitle(message);
        dialogBuilder.setPriority(true, 1);
        // The single OK button hands the offending URI and this fragment to its callback.
        dialogBuilder.addSecondaryItem(getString(R.string.dialog_ok), 1, new ChatUriCallbackOne(this, uri));
        ListItemConfig dialogRequest = dialogBuilder.build();

        DialogManager.get().createDialogFromRequest(dialogRequest);
    }

    private void showInvalidParticipantDialog(URI invalidRecipient) {
        CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
        builder.setUri(invalidRecipient);
        String callerName = CallerNameFormatter.format(builder).toString();
        ListItemConfig.Builder dialogBuilder = new ListItemConfig.Builder(0, 0);
        dialogBuilder.setPrefix("Group chat invalid participant");
        dialogBuilder.setSubject(getString(R.string.no_capabilities));
        dialogBuilder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.invalidGroupChatParticipantDialogIcon));
        // The string resource is parsed as HTML so that markup around the formatted name is
        // rendered.
        dialogBuilder.setTitle(Html.fromHtml(getString(R.string.composer_group_chat_only_rcs_contacts, callerName)));
        dialogBuilder.setPriority(true, 1);
        dialogBuilder.addSecondaryItem(getString(R.string.dialog_ok), 1, new ChatUriCallbackTwo(this, invalidRecipient));
        ListItemConfig dialogRequest = dialogBuilder.build();

        DialogManager.get().createDialogFromRequest(dialogRequest);
    }

    private void createGroupChat() {
        // Copying the valid peers into a HashSet drops duplicate URIs before the chat is started.
        HashSet<URI> participants = new HashSet<>(recipientChips.getValidPeers());
        // The stored avatar goes through as is and is null when no avatar extra was given; a null
        // subject becomes an empty string.
        presenter.startGroupChat(GroupChatInfo.GroupChatType.GC_TYPE_RCS,
                                 participants,
                                 getSubject(),
                                 avatar,
                                 null,
                                 true,
                                 ChatMessage.Tech.TECH_NONE,
                                 -2,
                                 null);
    }

    private String getSubject() {
        return subject == null ? "" : subject;
    }

    private void onDoneClicked() {
        // Mode 0 only creates the chat; every other branch ends with openPicker.
        switch (creationMode) {
            case 0:
                createGroupChat();
                break;

            case 2:
                // The selected URI is added to the valid peers so that the conversation opens with
                // it included; the set ignores it if it is already there.
                HashSet<URI> recipients = new HashSet<>(recipientChips.getValidPeers());
                recipients.add(selectedUri);
                ActivityLauncher.openConversationWithSet(this,
                                                         selectedUri,
                                                         recipients,
                                                         2);
                openPicker();
                break;

            case 3:
                ArrayList<ContactNumber> selection = ChatUtils.toContactList(recipientChips.getValidPeers());
                Intent data = new Intent();
                // The picked peers go back to the calling activity as contact numbers under the
                // phone-numbers extra, with RESULT_OK.
                data.putParcelableArrayListExtra("com.galsavik.join.intent.extra.PHONE_NUMBERS", selection);
                getActivity().setResult(Activity.RESULT_OK, data);
                openPicker();
                break;

            default:
                openPicker();
                break;
        }
    }

    final void updateToolbarMenuItemState() {
        // Returns early until initSendButton has stored the toolbar, and whenever the fragment
        // cannot be used.
        if (toolbar == null || !isFragmentUsable()) {
            return;
        }
        UiLog.debug(logTag, "updateToolbarMenuItemState | mLastTechAvailable=" + lastTech);

        boolean enable;
        switch (lastTech) {
            case TECH_NONE: // No peer selected
            case TECH_STDALONE: // No tech can be used
                enable = false;
                break;
            default: // A valid tech was selected. Check if we meet the minimum number of recipients
                // Enabled only when the valid chip count reaches the minimum from
                // clearNotifications and no chip is invalid.
                enable = recipientChips.getValidChipCount() >= clearNotifications() && !recipientChips.hasInvalidChips();
        }

        MenuItem item = toolbar.findMenuItem(R.id.action_done);
        // The item is touched only when its state actually changes.
        if (item != null && enable != item.isEnabled()) {
            item.setEnabled(enable);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected int getSelectionMode() {
        return 24;
    }

    @Override
    protected int getMaxRecipients() {
        return AccountManager.getInstance().getConfig().getMaxParticipants();
    }

    @Override
    public boolean consumeMenuEvent(int eventType) {
        // Event type 4 is handled as a back action and consumed; every other type goes to the base
        // class.
        if (eventType == 4) {
            dismissOnBack();
            return true;
        }
        return super.consumeMenuEvent(eventType);
    }

    @Override
    public boolean isValidPeer(URI uri) {
        // A peer counts as valid when there are no preset recipients or it is not among them, so
        // preset recipients never get the invalid-participant dialog.
        return recipients == null || !recipients.contains(uri);
    }

    @Override
    public List<AppGuide> getAppGuides() {
        return new ArrayList<>();
    }

    @Override
    public View getAnchorView(AppGuide guide) {
        return null;
    }

    public void onComposerReset() {
        // Do nothing
    }

    @Override
    public boolean isRcsCapable(URI peer) {
        // The peer is wrapped in a one-element list for the capability filter. It counts as
        // capable only if the filter returns it, so a null or empty result means not capable.
        List<URI> peer2 = CapabilityFilter.filterMessageRecipients(CollectionUtils.newArrayList(new URI[]{peer}));
        return peer2 != null && !peer2.isEmpty();
    }

    @NonNull
    @Override
    protected List<ContactNumber> getPreselectedContacts() {
        List<ContactNumber> list = new ArrayList<>();
        // The user's own URI is preselected whenever UriManager knows it.
        URI selfUri = UriManager.getInstance().getUri(0);
        if (selfUri != null) {
            list.add(new ContactNumber(selfUri));
        }
        return list;
    }

    @Override
    public void onChipsAdded(List<ComposerRecipientChip> recipientChips) {
        super.onChipsAdded(recipientChips);
        for (ComposerRecipientChip chip : recipientChips) {
            // The + 1 matches the participant count in the subtitle. With a limit of 10 and 10
            // valid chips, 11 exceeds the limit, so this chip is removed by number and any later
            // chips in the batch go unchecked.
            if (this.recipientChips.getValidChipCount() + 1 > getMaxRecipients()) {
                SnackbarUtils.showLongRes(getView(), R.string.contacts_max_number_reached);
                this.recipientChips.removeByNumber(chip.getInternationalNumber());
                return;
            }
            // An invalid chip gets its own dialog and skips the own-number check.
            if (!chip.isValid()) {
                showInvalidRecipientDialog(chip.getInternationalNumber());
                continue;
            }
            // A chip for the user's own URI raises a warning but is not removed here.
            if (UriUtils.isEqualUri(chip.getPeer(), UriManager.getInstance().getUri(0))) {
                showOwnNumberWarning(chip.getPeer());
            }
        }
    }

    @Override
    public void onPeerUpdated(URI peer) {
        UiLog.debug(logTag, "onCapabilitiesListUpdate | peer=" + peer);

        // Handling of the updated peer is queued through runWhenReady with this fragment and the
        // peer.
        runWhenReady(new ChatUriCallback(this, this, peer));
    }

    @Override
    protected void dismissOnBack() {
        // In group-creation mode the current subject and avatar are passed on before the picker
        // opens.
        if (creationMode == 0) {
            ActivityLauncher.openAttachmentById(this, 0, subject, avatar);
        }
        openPicker();
    }

    @Override
    protected void refreshSendState() {
        Set<ChatMessage.Tech> supportedTechs = new HashSet<>();
        // IM is the only tech offered for sending.
        supportedTechs.add(ChatMessage.Tech.TECH_IM);
        shareTechManager.setSupportedTechs(supportedTechs);
    }

    @Override
    protected void initSendButton() {
        if (getActivity() == null) {
            return;
        }

        // updateToolbarMenuItemState reads this field, so the done item cannot change state before
        // this runs.
        toolbar = getToolbar();
        if (toolbar == null) {
            return;
        }

        String title = getString(R.string.group_chat_contacts_picker_title);
        toolbar.setTitle(title);
        toolbar.inflateMenu(R.menu.new_group_chat_menu);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationClickListener(new GroupComposerBackClickListener(this));
    }

    protected int clearNotifications() {
        // Minimum number of valid chips needed before done can be enabled.
        return TechSwitchController.FLAG_FORCE;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != R.id.action_done) {
            return false;
        }
        // The item is disabled before acting so that repeated taps do not run onDoneClicked again;
        // updateToolbarMenuItemState may enable it later.
        item.setEnabled(false);
        onDoneClicked();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null) {
            return;
        }

        // Retrieves data
        if (getArguments() != null && !getArguments().isEmpty()) {
            // Retrieves mode
            if (getArguments().containsKey("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE")) {
                creationMode = getArguments().getInt("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE");
            }

            // Retrieves avatar
            if (getArguments().containsKey("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_AVATAR")) {
                avatar = getArguments().getParcelable("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_AVATAR");
            }

            // Retrieves subject
            if (getArguments().containsKey("com.galsavik.join.intent.extra.SUBJECT")) {
                subject = getArguments().getString("com.galsavik.join.intent.extra.SUBJECT");
            }
        }

        // Mode, avatar and subject are read before the controllers and composer are set up, and
        // the chip state is restored from the saved bundle after both.
        createControllers(savedInstanceState);
        initComposer(savedInstanceState);

        recipientChips.restoreState(savedInstanceState);
    }

    @Override
    public void onTechSelected(ChatMessage.Tech selectedTech, int selectedTechsMask) {
        super.onTechSelected(selectedTech, selectedTechsMask);

        UiLog.debug(logTag, "onTechnologyChanged | tech: " + selectedTech + " | flags: " + selectedTechsMask);

        // Stored before the usability check, so a later toolbar refresh still uses the newest
        // tech.
        lastTech = selectedTech;

        if (!isFragmentUsable()) {
            return;
        }

        updateToolbarMenuItemState();
        // The + 1 counts one participant beyond the valid chips; with 3 valid chips and a maximum
        // of 10, the subtitle is built from 4 and 10.
        int participants = recipientChips.getValidChipCount() + 1;
        int maxParticipants = AccountManager.getInstance().getConfig().getMaxParticipants();
        String subtitle = getString(R.string.contacts_participants_n_of_m, participants, maxParticipants);
        getToolbar().setSubtitle(subtitle);
    }

    @Override
    protected void setupInputForm(Bundle savedInstanceState) {
        // With no preset recipients nothing is added, not even the group participants.
        if (recipients.isEmpty()) {
            return;
        }
        recipientChips.addValidRecipients(recipients);
        // Group participants are added after the preset recipients.
        recipientChips.addValidRecipients(groupParticipants);
    }

    @Override
    protected int getRecipientMode() {
        return 1;
    }
}
