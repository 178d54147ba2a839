/*
 * Abstract base for a composer screen where the user picks recipients as chips next to a child
 * contacts picker, then writes a message. onActivityCreated fills recipients and group
 * participants from the arguments and restores the share tech. createControllers must run before
 * initComposer, because initComposer binds to recipientChips. onResume and onPause use the
 * controllers without null checks, so the controllers must also exist before the fragment resumes.
 * Chip changes arrive in onChipsAdded and onChipsRemoved, which update the tech switch controller
 * and the picker's selection and then call refreshSendState; a number picked in the picker arrives
 * in onContactNumberUpdate, which toggles its chip.
 */
package com.calmetra.wmc.chats.ui.composer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.DefaultAppUtils;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.composer.ComposerRecipientChip;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.contacts.list.ui.ContactsListPagerFragment;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.BitUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.notifications.NotificationHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.AppGuide;
import unnamed.AppGuideCallback;
import unnamed.AppGuideController;
import unnamed.ChatController;
import unnamed.ContactNumber;
import unnamed.Contact;
import unnamed.DialogManager;
import unnamed.EditTextWatcherBinder;
import unnamed.EmailAddress;
import unnamed.EntryPointProvider;
import unnamed.ListItemConfig;
import unnamed.SearchFilter;
import unnamed.TechActionListener;
import unnamed.TechSwitchController;
import unnamed.UiLog;
import unnamed.UpdateListener;

public abstract class ComposerFragment extends BaseFragment implements EntryPointProvider, UpdateListener, TechActionListener,
		AppGuideCallback, ComposerRecipientsController.RecipientsListener {

	/*
	 *************************************************************************************************
	 * FIELDS
	 *************************************************************************************************
	 */

	protected CustomToolbar toolbar;

	/**
	 * Built in createControllers and bound to the only recipient, or to null when there are zero
	 * or several.
	 */
	protected ChatController presenter;
	protected TechSwitchController shareTechManager;
	/**
	 * Created with the view in createControllers, paused and resumed with the fragment, and
	 * destroyed in onDestroyView.
	 */
	protected AppGuideController typingHandler;
	/**
	 * Chip controller for the recipient row; this fragment is its RecipientsListener, so chip
	 * edits come back through onChipsAdded and onChipsRemoved.
	 */
	protected ComposerRecipientsController recipientChips;

	/**
	 * Set only by initComposer; filterRecipients and the chip callbacks dereference it, so they
	 * must not run before it.
	 */
	ContactsListPagerFragment contactsFragment;
	/**
	 * Set only when the arguments carry a single phone number; the same URI is then also the first
	 * entry in recipients.
	 */
	protected URI selectedUri = null;

	/**
	 * Starts as TECH_NONE, is replaced from the saved state in onActivityCreated, and is passed to
	 * the TechSwitchController when the controllers are built.
	 */
	protected ChatMessage.Tech shareTech = ChatMessage.Tech.TECH_NONE;
	/**
	 * Takes shareTech's initial TECH_NONE at construction and afterwards changes only in
	 * onTechSelected; canUseTech compares requests against it.
	 */
	private ChatMessage.Tech currentTech = shareTech;

	/**
	 * Filled from the arguments; a size of exactly one marks the screen as a single-chat screen in
	 * onResume, onPause and createControllers.
	 */
	protected List<URI> recipients = new ArrayList<>();
	/**
	 * Existing group members from the arguments; the picker receives them as pending contacts,
	 * apart from the selectable extras.
	 */
	protected List<URI> groupParticipants = new ArrayList<>();

	/*
	 *************************************************************************************************
	 * PRIVATE METHODS
	 *************************************************************************************************
	 */

	private ContactsListPagerFragment createContactsFragment(Bundle savedInstanceState) {
		ContactsListPagerFragment fragment;
		// On restore, the child fragment manager has already re-created the picker, so it is
		// looked up by its container instead of added a second time.
		if (savedInstanceState != null) {
			// restore the instance
			fragment = (ContactsListPagerFragment) getChildFragmentManager().findFragmentById(R.id.fl_contacts_list_fragment);
		} else {
			// The picker's extras are the valid chip peers plus the argument recipients, converted
			// to contacts; the raw List comes from ChatUtils.toContactList.
			List chips = ChatUtils.toContactList(recipientChips.getValidPeers());
			chips.addAll(ChatUtils.toContactList(recipients));
			SearchFilter.Builder builder = new SearchFilter.Builder(2);
			// Mode, count and preselected contacts come from the subclass hooks, so each composer
			// subclass shapes the picker without overriding this method.
			builder.setSelectedIds(new int[]{getRecipientMode()});
			builder.setPosition(getSelectionMode());
			builder.setAnimated(true);
			builder.setVisible(false);
			builder.setCount(getMaxRecipients());
			builder.setChecked(false);
			builder.setExtras(chips);
			builder.setPending(ChatUtils.toContactList(groupParticipants));
			builder.setItems(getPreselectedContacts());

			// create an instance
			fragment = ContactsListPagerFragment.newInstance(IntentCreator.ContactIntents.contactPicker(getActivity(), builder.build()));
			androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.fl_contacts_list_fragment, fragment);
			transaction.commit();
			((BaseActivity) getActivity()).executePendingTransitions(getChildFragmentManager());
		}

		return fragment;
	}

	private void clearNotifications() {
		// Callers must ensure recipients is not empty; onResume calls this only when it holds
		// exactly one URI.
		URI recipient = recipients.get(0);
		// Cancels notifications in groups 7, 9 and 14 that were keyed by this recipient URI's hash
		// code.
		NotificationHelper.getManager().cancel(7, recipient.hashCode());
		NotificationHelper.getManager().cancel(9, recipient.hashCode());
		NotificationHelper.getManager().cancel(14, recipient.hashCode());
	}

	/**
	 * Creates a binder for composer fragment edit text.
	 * Filter composer list when fires listener.
	 *
	 * @return binder instance.
	 */
	private EditTextWatcherBinder createDebouncer() {
		return new EditTextWatcherBinder(500L, new ComposerTextChangeListener(this));
	}

	/**
	 * Filter recipients from current number.
	 *
	 * @param number contact number to filter.
	 */
	void filterRecipients(String number) {
		// The debounced text listener can fire when no view is present; contactsFragment is only
		// assigned once initComposer has run with a view.
		if (getView() == null) {
			return;
		}
		contactsFragment.applySearchQuery(number);
	}

	/*
	 **************************************************************************************
	 * OVERRIDDEN METHODS
	 **************************************************************************************
	 */

	@Override
	public List<AppGuide> getAppGuides() {
		List<AppGuide> guides = new ArrayList<>();
		// The composer offers this one guide, and getAnchorView anchors it to the chip container.
		guides.add(AppGuide.CHAT_COMPOSER_ADD_PARTICIPANTS);
		return guides;
	}

	@Override
	public View getAnchorView(AppGuide guide) {
		// Any other guide gets a null anchor.
		switch (guide) {
			case CHAT_COMPOSER_ADD_PARTICIPANTS:
				return recipientChips.getChipContainer();
		}

		return null;
	}

	@Override
	public boolean canUseTech(ChatMessage.Tech tech, int flags) {
		// Bit 1 in flags skips the lock: with currentTech set to tech A by onTechSelected, a
		// request for tech B with flags 0 is refused, but with flags 1 it is allowed.
		if (BitUtils.hasCommonBits(flags, 1L)) {
			return true;
		}

		// While no tech has been chosen (null or TECH_NONE) every tech is accepted; after that
		// only the chosen tech is.
		return this.currentTech == null || this.currentTech == ChatMessage.Tech.TECH_NONE || this.currentTech == tech;
	}

	/**
	 * This method initiates the composer fragment.
	 *
	 * @param savedInstance savedInstance which can be null.
	 */
	protected final void initComposer(Bundle savedInstance) {
		// Without a view nothing is wired; the steps after this need recipientChips from
		// createControllers and the picker container in the layout.
		if (getView() == null) {
			return;
		}

		// The picker exists before the subclass builds its input form and send button, so those
		// hooks may use contactsFragment.
		contactsFragment = createContactsFragment(savedInstance);
		contactsFragment.addActivityListener(new ComposerAttachListener(this));
		setupInputForm(savedInstance);

		initSendButton();

		// Typing in the chip input field filters the picker through ComposerTextChangeListener and
		// filterRecipients.
		createDebouncer().bind(recipientChips.getInputField());
	}

	/**
	 * This method is responsible initiates other UI components.
	 *
	 * @param savedInstanceState savedInstance which can be null.
	 */
	protected abstract void setupInputForm(Bundle savedInstanceState);

	/**
	 * This method initiates send button.
	 */
	protected abstract void initSendButton();

	/**
	 * This method refresh send button state.
	 */
	protected abstract void refreshSendState();

	protected void openPicker() {
		// The default just finishes the hosting activity; subclasses can override it.
		ActivityUtils.finishActivity(getActivity());
	}

	/**
	 * Tells if current number is recipient.
	 *
	 * @param number current number to check.
	 * @return True if current number is recipient, False otherwise.
	 */
	protected boolean isRecipient(URI number) {
		// The lookup relies on URI equality against the argument recipients only, not against
		// chips.
		return recipients.contains(number);
	}

	/**
	 * This method gets the current toolbar.
	 *
	 * @return toolbar instance or null.
	 */
	protected CustomToolbar getToolbar() {
		// Returns null while the activity is missing or finishing or the view is gone, so callers
		// must check for null.
		return (getActivity() == null || getActivity().isFinishing() || getView() == null) ? null : getView().findViewById(R.id.toolbar);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When no activity is attached, the arguments and the saved state are both ignored.
		if (getActivity() == null) {
			return;
		}

		// Recover chat uri
		if (getArguments() != null && !getArguments().isEmpty()) {
			// Single contact
			if (getArguments().containsKey("com.galsavik.join.intent.extra.PHONE_NUMBER")) {
				// When both number keys are present, the single number wins because of the
				// else-if.
				this.selectedUri = (URI) getArguments().getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBER");
				this.recipients.add(selectedUri);
			} else if (getArguments().containsKey("com.galsavik.join.intent.extra.PHONE_NUMBERS")) {
				// The multi-number extra must be a HashSet of URI, so the order of recipients
				// follows set iteration, and recipients.get(0) elsewhere depends on it.
				this.recipients.addAll((HashSet<URI>) getArguments().get("com.galsavik.join.intent.extra.PHONE_NUMBERS"));
			}
			// Read no matter which number key was present.
			if (getArguments().containsKey("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_PARTICIPANTS")) {
				this.groupParticipants.addAll((HashSet<URI>) getArguments().get("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_PARTICIPANTS"));
			}
		}

		// Restore state
		if (savedInstanceState != null) {
			// Tech to share
			int tech = savedInstanceState.getInt("BUNDLE_KEY_SHARE_TECH", -1);
			// -1 means no tech was saved; otherwise the stored ordinal indexes Tech.values(), so
			// the enum order has to match the one used when saving.
			if (tech != -1) {
				this.shareTech = ChatMessage.Tech.values()[tech];
				UiLog.debug(logTag, "onActivityCreated | Restore share tech. | mShareTech=" + shareTech);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_composer_fragment, container, false);

		// As a dialog, the window gets no title and a transparent background, resizes for the soft
		// keyboard, closes on an outside touch, and sends the back key to dismissOnBack.
		if (getDialog() != null) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			getDialog().setCanceledOnTouchOutside(true);
			getDialog().setOnKeyListener(new ComposerBackKeyListener(this));
		} else {
			// Without a dialog, the fragment is embedded as an ordinary view.
			super.setShowsDialog(false);
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		// These checks are needed because the view can be destroyed before createControllers ever
		// ran.
		if (typingHandler != null) {
			typingHandler.destroy();
		}

		if (recipientChips != null) {
			recipientChips.release();
		}

		if (shareTechManager != null) {
			shareTechManager.detach();
		}

		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();

		// On pause event
		typingHandler.pause();
		// The chips stop listening while the fragment is paused and start again in onResume.
		recipientChips.unregister();
		shareTechManager.pause();

		// Clears the current chat that onResume set, under the same one-recipient condition.
		if (recipients.size() == 1) {
			ChatManager.getInstance().setCurrentChat(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// On resume event
		typingHandler.resume();
		recipientChips.register();
		// The send state is recomputed on each resume, since recipients or tech may have changed
		// while paused.
		refreshSendState();
		shareTechManager.resume();

		if (recipients.size() == 1) {
			// Marks this chat as the current one and removes its pending notifications.
			ChatManager.getInstance().setCurrentChat(recipients.get(0));
			clearNotifications();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// shareTech is refreshed from the controller before saving; if it is null nothing is
		// stored, and restore then reads -1.
		shareTech = shareTechManager.getTech();
		// State of the current shared technology
		if (shareTech != null) {
			UiLog.debug(logTag, "onSaveInstanceState | Save share tech. |  mShareTech=" + shareTech);
			outState.putInt("BUNDLE_KEY_SHARE_TECH", shareTech.ordinal());
		}

		if (recipientChips != null) {
			recipientChips.saveState(outState);
		}

	}

	/**
	 * The composer ignores message and group-chat events; subclasses may override these.
	 */
	@Override
	public void onMessageUpdated(ChatMessage message) {

	}

	@Override
	public void onGroupChatMessageUpdated(GroupChatMessage message) {

	}

	@Override
	public void onMessageAdded(ChatMessage message) {

	}

	@Override
	public void onChatbotMessage(ChatbotMessage message) {

	}

	@Override
	public void onGroupChatMessageAdded(GroupChatMessage message) {

	}

	@Override
	public void onParticipantsUpdated(GroupChatParticipantsBundle bundle) {

	}

	@Override
	public void onGroupChatInfoChanged(GroupChatInfo info) {

	}

	@Override
	public void onGroupChatInfoLoaded(GroupChatInfo info, boolean isCommit, String chatId, boolean isRejoin) {
		// On a rejoin or an empty chat id the group chat is opened from the info alone; otherwise
		// the chat id is passed as well.
		if (isRejoin || TextUtils.isEmpty(chatId)) {
			startActivity(IntentCreator.ChatIntents.groupChatFromInfo(getActivity(), info));
		} else {
			startActivity(IntentCreator.ChatIntents.groupChatFromInfo(getActivity(), info, chatId));
		}
		// The composer activity finishes so that the group chat replaces it.
		getActivity().finish();
	}

	@Override
	public void onAppGuideDismissed() {

	}

	@Override
	public void onTechSelected(ChatMessage.Tech tech, int flags) {
		UiLog.debug(logTag, "onTechnologyChanged | On tech changed. | tech=" + tech + " | flags=" + flags);
		// Ignores selections that arrive while the fragment is detached, finishing or without a
		// view.
		if (getActivity() == null || getActivity().isFinishing() || !isAdded() || getView() == null) {
			return;
		}

		// Bit 1 marks a user action; the tech the user chose becomes the current tech, so
		// canUseTech then accepts only that tech unless bit 1 is set again.
		if (BitUtils.hasCommonBits(flags, 1L)) {
			currentTech = tech;
		}
	}

	public void onUriChanged(URI uri) {

	}

	public void onUriReceived(URI uri) {

	}

	@Override
	public void onSharingStateChanged(boolean isSharing) {

	}

	@Override
	public void onContactNumberUpdate(int reason, ContactNumber contact) {
		// Picking a number that is already an argument recipient changes nothing.
		if (isRecipient(contact.getUri())) {
			return;
		}

		// Picking a number that already has a chip removes that chip, so a pick toggles the
		// selection.
		if (recipientChips.removeByNumber(contact.getLabel())) {
			return;
		}

		// A max of zero or less means no cap; with a max of 10, adding is refused once 9 valid
		// chips exist, so the chips stop at max minus one.
		if (getMaxRecipients() > 0 && recipientChips.getValidChipCount() >= getMaxRecipients() - 1) {
			SnackbarUtils.showLongRes(getActivity().findViewById(android.R.id.content), R.string.contacts_max_number_reached);
			return;
		}

		recipientChips.addValidRecipient(contact.getValue(), contact.getLabel(), contact.getUri());
	}

	@Override
	public void onContactUpdate(int reason, Contact contact) {

	}

	@Override
	public void onEmailAddressUpdate(int reason, EmailAddress address) {

	}

	/**
	 * This method shows an invalid recipient dialog to warn the user.
	 *
	 * @param recipient current invalid recipient.
	 */
	protected void showInvalidRecipientDialog(String recipient) {
		// Both dialog actions receive the rejected recipient, so each of them can act on that
		// chip.
		ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
		builder.setPrefix("Invalid Recipient");
		builder.setSubject(getString(R.string.composer_own_number_warning_title));
		builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.invalidGroupChatParticipantDialogIcon));
		builder.setTitle(getString(R.string.dialog_invalid_recipient_single));
		builder.setPriority(true, 1);
		builder.setPrimaryClickAction(new ComposerCancelAction(this, recipient));
		builder.addSecondaryItem(getString(R.string.dialog_ok), 1, new ComposerOkAction(this, recipient));
		ListItemConfig dialogConfig = builder.build();
		DialogManager.get().createDialogFromRequest(dialogConfig);
	}

	protected void createControllers(Bundle savedInstance) {
		// A single argument recipient binds the presenter to that chat; several or none bind it to
		// null.
		this.presenter = new ChatController(this, recipients.size() == 1 ? recipients.get(0) : null);

		// Receives the tech restored in onActivityCreated, so the choice survives recreation.
		this.shareTechManager = new TechSwitchController(this, shareTech);
		this.typingHandler = new AppGuideController(this, getView());

		// Chip container.
		ViewGroup chipContainers = ((ViewGroup) getView().findViewById(R.id.contact_recipients));
		recipientChips = new ComposerRecipientsController(chipContainers, this);
	}

	@Override
	public void onChipsRemoved(List<ComposerRecipientChip> chips) {
		// A valid chip is removed from the tech controller by peer and unchecked in the picker; an
		// invalid chip is removed only by its typed number.
		for (ComposerRecipientChip chip : chips) {
			if (chip.isValid()) {
				shareTechManager.removeParticipant(chip.getPeer());
				ContactNumber contact = new ContactNumber(chip.getPeer());
				contactsFragment.setNumberSelected(contact, false);
				continue;
			}
			shareTechManager.removeParticipant(chip.getNumber());
		}
		// After the batch, the send state is recomputed and the tech controller is resumed to
		// re-evaluate the new participant set.
		refreshSendState();
		shareTechManager.resume();
	}

	@Override
	public void onChipsAdded(List<ComposerRecipientChip> chips) {
		for (ComposerRecipientChip chip : chips) {
			if (chip.isValid()) {
				// Argument recipients are not added again as participants, but their picker entry
				// is still checked.
				if (!recipients.contains(chip.getPeer())) {
					shareTechManager.addParticipant(chip.getPeer());
				}
				contactsFragment.setNumberSelected(new ContactNumber(chip.getPeer()), true);
				continue;
			}
			shareTechManager.addParticipant(chip.getNumber());
		}
		refreshSendState();
		shareTechManager.resume();
	}

	@Override
	public boolean canShowAppGuide() {
		// Always true, so the add-participants guide is never blocked by this screen.
		return true;
	}

	/**
	 * Returns the contacts to preselect in the contacts picker.
	 * @return preselected contacts numbers.
	 */
	@androidx.annotation.NonNull
	protected abstract List<ContactNumber> getPreselectedContacts();

	/**
	 * Called when the back key is pressed while shown as a dialog.
	 */
	protected void dismissOnBack() {
	}

	/**
	 * Return the mode in which contacts shall be
	 * selected for the current composer.
	 *
	 * @return selection mode.
	 */
	protected abstract int getSelectionMode();

	/**
	 * Return the recipient mode passed to the
	 * contacts picker.
	 *
	 * @return recipient mode.
	 */
	protected abstract int getRecipientMode();

	/**
	 * Returns the maximum amount of available
	 * contacts for the current composer.
	 *
	 * @return max recipients.
	 */
	protected abstract int getMaxRecipients();

	/**
	 * The composer shows no typing state of its recipients.
	 */
	@Override
	public void onTypingStarted(URI uri) {
	}

	@Override
	public void onTypingStopped(URI uri) {
	}

	/**
	 * The selected tech can't send here: the user is asked to make the app the default SMS app.
	 */
	@Override
	public void onUnsupportedTech() {
		DefaultAppUtils.check(getActivity());
	}
}
