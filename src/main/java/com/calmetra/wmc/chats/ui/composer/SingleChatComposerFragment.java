/*
 * Drives the new-message composer, where the user adds recipient chips, picks a messaging tech,
 * and then types text or picks something to share. onActivityCreated restores the saved rollout
 * status, builds the file transfer, location and quick-share controllers, and then initializes the
 * UI and the chips. Share actions chosen in the input form go through setMode, which launches
 * pickers with request codes. Their results, and quick-share results passed to launchIntent, end
 * in handleActivityResult. For a single recipient that method starts a transfer intent and
 * finishes the activity. Typed text goes to onSendMessage, which opens a chat for one recipient or
 * starts an SMS broadcast for several.
 */
package com.calmetra.wmc.chats.ui.composer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.chats.ChatType;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.chats.ui.ChatInputFormFragment;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.composer.ComposerRecipientChip;
import com.calmetra.wmc.components.font.OnImageUriListener;
import com.calmetra.wmc.components.rolloutbar.RolloutBar;
import com.calmetra.wmc.components.rolloutbar.RolloutBarParams;
import com.calmetra.wmc.components.rolloutbar.RolloutHelper;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.filetransfer.FileTransferConfig;
import com.calmetra.wmc.location.LocationController;
import com.calmetra.wmc.media.camera.CameraUtils;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.UriConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.CallUtils;
import unnamed.ChatFileTransferView;
import unnamed.ContactNumber;
import unnamed.DialogManager;
import unnamed.ChatItemsHost;
import unnamed.DropboxIntent;
import unnamed.FileTransferController;
import unnamed.ListItemConfig;
import unnamed.LocationHost;
import unnamed.QuickShareController;
import unnamed.QuickShareSettings;
import unnamed.SearchFilter;
import unnamed.ServiceLocator;
import unnamed.TransferHelper;
import unnamed.TransferManagerImpl;
import unnamed.UiLog;

public class SingleChatComposerFragment extends ComposerFragment implements ChatFileTransferView,
																			ChatInputFormFragment.SendListener,
																			LocationHost,
																			ChatInputFormFragment.LayoutListener,
																			View.OnFocusChangeListener,
																			ChatItemsHost,
																			OnImageUriListener
												{
	/**
	 * Bundle key under which onSaveInstanceState stores previousRolloutStatus and from which
	 * onActivityCreated reads it back.
	 */
	private static final String BUNDLE_KEY_PREVIOUS_ROLLOUT_STATUS = "BUNDLE_KEY_PREVIOUS_ROLLOUT_STATUS";
	
	/**
	 * Title of the rollout bar last shown. updateRolloutBar skips showing again when the new text
	 * equals it, and hideRolloutBar resets it to "" so the next status is shown. It starts as
	 * null, and text.equals(null) is false, so the first status is always shown.
	 */
	private String previousRolloutStatus;
	
	private LocationController locationController;

	/**
	 * The {@link FileTransferController} used for sending files
	 */
	FileTransferController fileTransferController;

	/**
	 * Quick-share controller. setupInputForm opens it, onResume attaches it and onPause detaches
	 * it, and onDestroyView cancels its pending action and drops it. Every use checks it for null
	 * first.
	 */
	QuickShareController sessionController;



	public SingleChatComposerFragment()
	{
        // Tag used by every UiLog call in this class.
        logTag = "SingleChatComposerFragment";
	}

    /**
     * Creates a new SingleChatComposerFragment with the given action and the arguments.
     *
     * @param action    the action to be performed
     * @param arguments the data to be used on the action
     * @return a SingleChatComposerFragment instance
     */
    public static SingleChatComposerFragment newInstance(String action, Bundle arguments)
    {
        SingleChatComposerFragment fragment = new SingleChatComposerFragment();
        fragment.setActionArguments(action, arguments);
        return fragment;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// If the activity is invalid, don't create the Composer
		if (getActivity() == null) {
			return;
		}

		// Restore previous rollout bar status
		if (savedInstanceState != null) {
			// A missing key gives "", which never equals a non-empty status, so the first
			// updateRolloutBar after a restore still shows the bar.
			previousRolloutStatus = savedInstanceState.getString(BUNDLE_KEY_PREVIOUS_ROLLOUT_STATUS, "");
			UiLog.debug(logTag, "onActivityCreated | restore previous rollout bar status: " + previousRolloutStatus);
		}

		// Controllers must be initialized first
		createControllers(savedInstanceState);

		// Initialize UI
		initComposer(savedInstanceState);

		// Restore the recipients
		recipientChips.restoreState(savedInstanceState);
	}

	@Override
	public ChatInputFormFragment getChatFragment()
	{
		// Looks the input form up by its container id. It can return null before createInputForm's
		// transaction has run or after the view is gone.
		return (ChatInputFormFragment) getChildFragmentManager().findFragmentById(R.id.fl_input_form);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
		// Every result is routed through handleActivityResult. launchIntent reuses the same path
		// for quick-share results, forcing RESULT_OK.
		handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The composer shows no transfer events, errors, messages or shared locations, so these
	 * ChatFileTransferView and LocationHost callbacks do nothing.
	 */
	@Override
	public void onEventFileTransferAdded(FileTransferInfo info)
	{
	}

	@Override
	public void onEventFileTransferStateChanged(FileTransferInfo info)
	{
	}

	@Override
	public void showError(String error)
	{
	}

	@Override
	public void showMessage(String message)
	{
	}

	@Override
	public void shareLocation(Location location)
	{
	}

	@Override
	public void onLayoutChanged()
	{
		// Shares to every valid peer chip at once. With no valid peer the user only sees a
		// snackbar asking them to pick a contact.
		List<URI> temp = recipientChips.getValidPeers();
		if (temp.isEmpty()) {
			SnackbarUtils.showShortRes(getView(), R.string.chat_new_message_composer_select_a_contact);
			return;
		}
		ChatMessage.Tech messageTech = shareTechManager.getTech();
		// handleTechRollout returns true after it has shown the rollout bar for this tech. In that
		// case the share is not sent.
		if (!handleTechRollout(messageTech)) {
			fileTransferController.shareToContactList(getChatSession(), temp, messageTech);
		}
	}

	@Override
	public void onFocusChange(View view, boolean focused)
	{
		if (focused) {
			// Gaining focus makes the chip field commit any recipient text still being typed.
			recipientChips.commitPendingText();
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// Clear the fileTransferController
		if (fileTransferController != null) {
			// Only the view callback is cleared here. Unlike the location and quick-share
			// controllers, this field keeps its reference.
			fileTransferController.setCallback((ChatFileTransferView) null);
		}

		// Clear the locationController
		if (locationController != null) {
			locationController.clearHost();
			locationController = null;
		}

		// Clear the sessionController
		if (sessionController != null) {
			// Any pending quick-share action is cancelled before the reference is dropped.
			sessionController.cancelPendingAction();
			sessionController = null;
		}
	}

	@Override
	public ChatMessage.Tech getMessageTech()
	{
		// Same value as getTech, which also logs each read.
		return getTech();
	}

	/**
	 * Called when the tech of the composer changes. Updates the rollout bar and the input form.
	 */
	@Override
	public void onTechSelected(ChatMessage.Tech messageTech, int flags)
	{
		super.onTechSelected(messageTech, flags);
		UiLog.debug(logTag, "onTechnologyChanged | on tech changed, tech: " + messageTech + " | flags: " + flags);
		// Returns early once the activity is finishing or the fragment is detached, because the
		// steps below use the view and the child fragment manager.
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}
		View parentView = getView();
		if (parentView == null)
			return;
		// Caches the tech. handleActivityResult reads this cached value instead of asking
		// shareTechManager again.
		shareTech = getTech();
		ChatInputFormFragment input = getChatFragment();
		if (input == null)
			return;
		// TECH_NONE always hides the bar. For any other tech, updateRolloutBar chooses the text
		// and colour or hides the bar itself.
		if (messageTech == ChatMessage.Tech.TECH_NONE) {
			hideRolloutBar();
		} else {
			updateRolloutBar();
		}
		updateInputForm();
		input.onTechnologyChanged(messageTech, flags);
	}

	@Override
	public boolean isSendAllowed()
	{
		// Sending is allowed as soon as at least one chip resolves to a valid peer.
		return !recipientChips.getValidPeers().isEmpty();
	}

	public void onSendAvailabilityChanged(boolean sendAllowed)
	{
		// This only disables the form. Enabling again happens elsewhere, for example in
		// onChipsAdded, which sets the send state from the input text.
		if (!sendAllowed) {
			setInputFormState(false);
		}
	}

	@Override
	public ChatType getChatSession()
	{
		// Combines the live tech with the valid chip count. XMS with 3 valid chips gives
		// GROUP_SMS, and IM with 1 chip gives SINGLE_CHAT. Any other tech gives NONE whatever the
		// count.
		switch (shareTechManager.getTech()) {
		case TECH_XMS:
		case TECH_XMSoIP:
			return recipientChips.getValidChipCount() > 1 ? ChatType.GROUP_SMS
					: ChatType.SINGLE_SMS;
		case TECH_IM:
			return recipientChips.getValidChipCount() > 1 ? ChatType.GROUP_CHAT
					: ChatType.SINGLE_CHAT;
		default:
			return ChatType.NONE;
		}
	}

	@Override
	public void onPeerUpdated(URI uri)
	{
		// Recomputes the supported techs first, so that refreshTechs works on the updated set.
		refreshSendState();
		shareTechManager.refreshTechs();
	}

	@Override
	public void refreshContent()
	{
		updateInputForm();
	}

	@Override
	public void setLoading(boolean loading)
	{
		// true shows and enables the input wrapper; false disables and hides it.
		if (loading) {
			showInputForm();
		} else {
			hideInputForm();
		}
	}

	@Override
	@SuppressLint("WrongConstant")
	protected int getSelectionMode()
	{
		// The lint suppression allows this fixed value even though it is not one of the annotated
		// constants.
		return 25;
	}

	@Override
	protected int getMaxRecipients()
	{
		return -1;
	}

	@Override
	protected int getRecipientMode()
	{
		// Returns 1 when the active account has RCS disabled and 0 when it is enabled.
		return !AccountManager.getInstance().getActiveAccount().isRcsEnabled() ? 1 : 0;
	}

	@Override
	public boolean isRcsCapable(URI recipient)
	{
		// Wraps the one recipient in a list and filters it by chat capability. The result is true
		// only if the recipient survives the filter; a null result counts as not capable.
		List<URI> list = CollectionUtils.newArrayList(new URI[]{recipient});
		list = CapabilityFilter.filterChatCapable(list);
		return list != null && !list.isEmpty();
	}

    @Override
	@androidx.annotation.NonNull
    protected List<ContactNumber> getPreselectedContacts()
    {
        return Collections.emptyList();
    }
    
    @Override
    public boolean isValidPeer(URI peer)
    {
		// With no preset recipients every peer is accepted. Otherwise a peer already in recipients
		// is rejected, so it cannot be added twice.
		return recipients == null || !recipients.contains(peer);
    }
    
    @Override
    public boolean isItemSelected(int action)
    {
		// The toolbar's action view is collapsed first. The action is then refused if its
		// permissions are missing or if any valid peer is blocked; the first blocked peer gets a
		// dialog and ends the check.
		collapseToolbar();
        
        if (!QuickShareSettings.checkPermissionsFor(getActivity(), action)) {
            return false;
        }
        
        List<URI> recipientsList = recipientChips.getValidPeers();
        for (URI uri : recipientsList) {
			if (BlackListManager.getInstance().isBlocked(uri)) {
				BlackListUtils.showBlockedContactDialog(uri, null);
                return false;
            }
        }
        return true;
    }

	@Override
	public void setMode(int action)
	{
		// The share action is recorded on the controller before launching. Each request code
		// passed below comes back to handleActivityResult. For example, action 2 opens a file
		// picker with code 48, and that result is type-checked before it is sent.
		fileTransferController.setShareAction(action);
		switch (action) {
		case 0:
			fileTransferController.takePicture(getActivity());
			break;
		case 1:
		{
			// The SMS techs record for MMS, under its size limit.
			ChatMessage.Tech currentTech = shareTechManager.getTech();
			// The SMS techs record for MMS, under its size limit.
			boolean forMms = currentTech == ChatMessage.Tech.TECH_XMS || currentTech == ChatMessage.Tech.TECH_XMSoIP;
			fileTransferController.recordVideo(getActivity(), forMms);
			break;
		}
		case 2:
		case 5:
			startShareWithStoragePermission(action, 48);
			break;
		case 3:
		{
			// The contact picker result returns with request code 11. handleActivityResult reads
			// the serialized contacts extra from it and aborts if that extra is missing.
			SearchFilter.Builder builder = new SearchFilter.Builder(4);
			builder.setCount(6);
			builder.setSelectedIds(new int[]{0});
			builder.setCancelable(true);
			ActivityLauncher.startIntentResult(this, IntentCreator.ContactIntents.contactPicker(getActivity(), builder.build()), 11);
			break;
		}
		case 4:
			// The location picker reports back through this fragment as its LocationHost.
			locationController.openLocationPicker(getActivity(), this, null, 2);
			break;
		case 6:
			startShareWithStoragePermission(action, 49);
			break;
		case 7:
			showAudioShareDialog();
			break;
		case 8:
			startShareWithStoragePermission(action, 5);
			break;
		case 9:
			// Result 29 supplies a file size and a URI. handleActivityResult adds both that URI
			// and a second one resolved through ServiceLocator.
			startActivityForResult(IntentCreator.ShareIntents.directLinkChooser(), 29);
			break;
		case 10:
			// Result 32 carries a video URL string, which is sent as the text of a new chat
			// message.
			startActivityForResult(IntentCreator.GoogleImagesIntents.youtubePicker(getActivity()), 32);
			break;
		case 11:
			// Result 33 carries a parcelable list of images, which is forwarded as a whole.
			startActivityForResult(IntentCreator.GoogleImagesIntents.googleImagesPicker(getActivity()), 33);
			break;
		case 12:
			// The sketch dialog opens only with write storage granted. Otherwise a permission
			// request with code 56 is made and no dialog is shown now.
			if (PermissionUtils.areAllPermissionsGrantedFor(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
				showSketchShareDialog();
			} else {
				PermissionUtils.requestPermissions(56, getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			break;
		case 13:
			ActivityLauncher.openZonesForResult(this);
			break;
		case 14:
			// Action 14 is only logged, and nothing is launched.
			UiLog.debug(logTag, "startShare | Unhandled ShareAction type: " + action);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setupInputForm(Bundle savedInstanceState)
	{
		// Nothing is set up without a view, because the touch-intercept lookup below needs it.
		if (getView() == null) {
			return;
		}

		ChatInputFormFragment input;

		if (sessionController != null) {
			sessionController.openQuickShareFragment();
		}

		// Create ChatInputFormFragment and sets its setup
		input = createInputForm(savedInstanceState);

		// Setting component listeners
		input.addActivityListener(new ComposerStartListener(this, input));
		// The touch-intercept overlay is optional, so a layout without it simply gets no touch
		// listener.
		View interceptTouch = getView().findViewById(R.id.intercept_input_touch_view);
		if (interceptTouch != null) {
			interceptTouch.setOnTouchListener(new ComposerTouchListener(this));
		}
	}

	@Override
	protected void createControllers(Bundle savedInstanceState)
	{
		super.createControllers(savedInstanceState);
		// A recipient is handed to the controller only when exactly one is preset. With zero or
		// several, the controller gets null.
		URI firstRecipient = null;
		if (recipients.size() == 1) {
			firstRecipient = recipients.get(0);
		}

		if (savedInstanceState != null) {
			// A restored controller picks up its saved state and resumes transfers that were
			// pending when state was saved. A fresh one starts with none.
			fileTransferController = new FileTransferController(this, firstRecipient, savedInstanceState);
			fileTransferController.resumePendingTransfers();
		} else {
			fileTransferController = new FileTransferController(this, firstRecipient);
		}
		locationController = new LocationController(this);
		sessionController = new QuickShareController(this);
	}

	@Override
	public void onChipsAdded(List<ComposerRecipientChip> chips)
	{
		super.onChipsAdded(chips);
		// The first invalid chip shows a dialog and returns, leaving the send state unchanged.
		// Otherwise sending is enabled only for non-blank text; "  " trims to "" and disables it.
		for (ComposerRecipientChip chip : chips) {
			if (!chip.isValid()) {
				showInvalidRecipientDialog(chip.getInternationalNumber());
				return;
			}
		}
		ChatInputFormFragment input = getChatFragment();
		String text = input.getInputText();
		if (text != null && !TextUtils.isEmpty(text.trim())) {
			input.setSendEnabled(true);
		} else {
			input.setSendEnabled(false);
		}
	}

	/**
	 * Hides the chat input form fragment's input wrapper
	 */
	protected void hideInputForm()
	{
		ChatInputFormFragment input = getChatFragment();
		if (input != null) {
			// Input is disabled before the wrapper is hidden. showInputForm does the same two
			// steps in reverse order.
			input.setInputEnabled(false);
			input.setInputWrapperVisible(false);
		}
	}

	/**
	 * Hides the emoticons and keyboard
	 */
	public void hideEmoticonsAndKeyboard()
	{
		ChatInputFormFragment input = getChatFragment();
		if (input != null) {
			input.setEmoticonsVisible(false);
			input.setKeyboardVisible(false);
		}
	}

	@Override
	public boolean consumeMenuEvent(int itemId)
	{
		// For menu item 4 the draft is saved first. If the input panel is open, it is closed and
		// the event is consumed; otherwise the base class handles the item.
		if (itemId == 4) {
			saveComposerDraft();
			ChatInputFormFragment input = getChatFragment();
			if (input.isPanelOpen()) {
				input.setEmoticonsVisible(false);
				return true;
			}
		}
		return super.consumeMenuEvent(itemId);
	}

	final ChatMessage.Tech getTech()
	{
		// Reads the live tech on each call. Package-private and final so the listener classes can
		// share it.
		ChatMessage.Tech messageTech = shareTechManager.getTech();
		UiLog.debug(logTag, "getTech | current tech switch tech: " + messageTech);
		return messageTech;
	}

	@Override
	protected void initSendButton()
	{
		if (getActivity() == null) {
			return;
		}

		// Stores the toolbar in the field that collapseToolbar and updateTechSwitchAction use.
		toolbar = getToolbar();

		if (toolbar == null) {
			return;
		}

		// define toolbar title
		String title = getString(R.string.chat_new_message);
		toolbar.setTitle(title);
		toolbar.setNavigationListener(new ComposerClickListener(this));
		toolbar.setOnMenuItemClickListener(new ComposerMenuItemListener(this));
		// The menu starts with the tech switch disabled, until onSharingStateChanged reports that
		// switching is possible.
		updateTechSwitchAction(false);
		updateInputForm();
	}

	protected boolean isChatbotAddAvailable()
	{
		Bundle bundle = getArguments();
		// false when there are no arguments or when the flag is absent.
		return bundle != null && bundle.getBoolean("com.galsavik.join.intent.extra.EXTRA_CHATBOT_ADD_AVAILABLE");
	}

	/**
	 * Shows the chat input form fragment's input wrapper
	 */
	protected void showInputForm()
	{
		ChatInputFormFragment input = getChatFragment();
		if (input != null) {
			input.setInputWrapperVisible(true);
			input.setInputEnabled(true);
		}
	}
	
	protected void collapseToolbar()
	{
		if (toolbar != null) {
		    toolbar.collapseActionView();
		}
	}

	public void scrollToInput()
	{
		ChatInputFormFragment input = getChatFragment();
		if (input != null && input.getInputField() != null) {
			// Posting runs the focus runnable on the input field's message queue after the current
			// UI work, not inline.
			input.getInputField().post(
					new ComposerFocusRunnable(this, input));
		}
	}

	@Override
    public void onSharingStateChanged(boolean enabled)
    {
        super.onSharingStateChanged(enabled);
        UiLog.debug(logTag, "allowTechSwitch |  value=" + enabled);
        // The sharing flag enables or disables both the overflow view and the switch-tech item.
        updateTechSwitchAction(enabled);
    }

	@Override
	public BaseFragment getHostFragment()
	{
		// These accessors return this fragment for the interfaces that need it as a BaseFragment
		// or a Fragment.
		return this;
	}

	@Override
	public Fragment getFragment()
	{
		return this;
	}

	@Override
	public Fragment asFragment()
	{
		return this;
	}

	@Override
	public void showFileTransfer(FileTransferInfo fileTransferInfo)
	{
	}

	@Override
	protected void refreshSendState()
	{
		HashSet<ChatMessage.Tech> supportedTechs;
		// Exactly one valid chip allows every tech. Zero or several allow only
		// TechUtils.getCurrentTech(); for example, two chips under IM give {IM}.
		if (recipientChips.getValidChipCount() == 1) {
			supportedTechs = CollectionUtils.newHashSet(ChatMessage.Tech.values());
		} else {
			supportedTechs = CollectionUtils.newHashSet(new ChatMessage.Tech[]{TechUtils.getCurrentTech()});
		}

		shareTechManager.setSupportedTechs(supportedTechs);
	}

	/**
	 * Updates the input form in order to reflect the current shared tech.
	 */
	private void updateInputForm()
	{
		ChatInputFormFragment input = getChatFragment();
		if (input == null) {
			return;
		}
		ChatMessage.Tech tech = getTech();
		List<URI> uris = recipientChips.getValidPeers();
		ChatType currentChat = getChatSession();
		// Rebuilds the share actions from the live tech, the valid peers and the chat type that
		// getChatSession derives from both.
		input.updateShareActions(tech, uris, currentChat, null);
	}

	public void onComposerReset()
	{
	}

	/**
	 * Creates the input form fragment, or reuses the existing one when the state is being restored.
	 */
	private ChatInputFormFragment createInputForm(Bundle savedInstanceState)
	{
		ChatInputFormFragment input;
		// On restore, the child fragment manager has already recreated the form in its container,
		// so it is found by id instead of built again.
		if (savedInstanceState != null) {
			input = getChatFragment();
		} else {
			ChatInputFormFragment.Builder builder = new ChatInputFormFragment.Builder();
			builder.setCharCounter(true);
			builder.setEmoticons(true);
			builder.setStickersOrGifs(true);
			builder.setSendButton(true);
			builder.setQuickShare(true);
			builder.focusInputField(false);
			// The input length cap comes from the active account's messaging settings.
			builder.setMaxInputCharacters(AccountManager.getInstance().getMessagingSettings().getMaxMessageLength());

			input = ChatInputFormFragment.newInstance(builder);
			
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.replace(R.id.fl_input_form, input);
			// commitAllowingStateLoss also commits after state has been saved. The commit is
			// asynchronous, so getChatFragment can still return null right after it.
			ft.commitAllowingStateLoss();
			attachFragmentManager(getChildFragmentManager());	
		}
		return input;
	}

	private void setInputFormState(boolean enabled)
	{
		ChatInputFormFragment input = getChatFragment();
		if (input != null) {
			input.setInputEnabled(enabled);
			input.setSendEnabled(enabled);
		}
	}

	@Override
	public void setEditMode(boolean active)
	{
		// true scrolls to and focuses the input; false hides the emoticons and the keyboard.
		if (active) {
			scrollToInput();
		} else {
			hideEmoticonsAndKeyboard();
		}
	}

	@Override
	public void onPause()
	{
		// Notify the controller that the host was disposed
		if (sessionController != null) {
			// Detaching before super.onPause mirrors onResume, which attaches after
			// super.onResume.
			sessionController.detachQuickShare();
		}
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The default SMS app check runs on every resume.
		ChatUtils.checkSmsDefaultApp((Context) getActivity());

		// Notify the controller that the host attached
		if (sessionController != null) {
			sessionController.attachQuickShare();
		}
	}

	@Override
	public void onImageUri(String uri)
	{
		// A null list ends here. One recipient has the URI recorded, opens the share screen for
		// that recipient and finishes the composer. Zero or several recipients go through SIM
		// selection, carrying both the recipients and the URI.
		List<URI> recipients = recipientChips.getValidPeers();
		if (recipients == null) {
			return;
		}
		
		if (recipients.size() == 1) {
			URI recipient = recipients.get(0);
			TransferManagerImpl.getInstance().onUriShared(uri, recipient);				
			ActivityLauncher.openUriShare(getActivity(), recipient, false);
			ActivityUtils.finishActivity(getActivity());
		} else {
			TransferHelper.checkSimSelectionForShare(true, true, new ComposerSelectionListener(this, recipients, uri), false);
		}
	}

	protected boolean handleTechRollout(ChatMessage.Tech tech)
	{
		// Returns true after showing the rollout bar over the composer container. Every caller
		// then stops sending or sharing.
		if (ChatUtils.needToShowKitKatBar(tech)) {
			View v = getActivity().findViewById(R.id.message_composer_container);
			RolloutHelper.show(this, new View[]{v});
			return true;
		}

		return false;
	}

	private void showAudioShareDialog()
	{
		// During an active call the choice dialog is skipped, and the storage-gated picker opens
		// directly with request code 47.
		if (CallUtils.hasActiveCall()) {
			startShareWithStoragePermission(7, 47);
			return;
		}
		
		ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
		builder.setTitle("File transfer audio");
		builder.setSubject(getString(R.string.chat_share_audio));
		builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareAudioIcon));
		builder.addEntryWithListener(getString(R.string.chat_share_audio_record), new AudioRecordListener(this));
		builder.addEntryWithListener(getString(R.string.chat_share_audio_pick_sound), new AudioPickListener(this));
		DialogManager.get().createDialogFromRequest(builder.build());
	}

	private void showSketchShareDialog()
	{
		ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
		builder.setTitle("File transfer sketch");
		builder.setSubject(getString(R.string.share_sketch_background));
		builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareSketchIcon));
		
		builder.addEntryWithListener(getString(R.string.camera_sketch_share_solid_color), new SketchSolidColorListener(this));
		builder.addEntryWithListener(getString(R.string.camera_sketch_share_gallery), new SketchGalleryListener(this));

		// The camera entry is added only when the device has a camera. During an established call
		// it is added with no listener.
		if (CameraUtils.getNumberOfCameras() > 0) {
			boolean isCallOngoing = CallUtils.isCallEstablished();
			builder.addEntryWithListener(getString(R.string.camera_sketch_share_camera), isCallOngoing ? null : new SketchCameraListener(this));
		}
		
		DialogManager.get().createDialogFromRequest(builder.build());
	}

	final void startShareWithStoragePermission(int action, int requestCode)
	{
		// With write storage granted, a picker for the action type opens and its result returns to
		// handleActivityResult. Without it, only permission request 56 is made.
		if (PermissionUtils.areAllPermissionsGrantedFor(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
			startActivityForResult(IntentCreator.FilePickerIntents.pickerForType(action), requestCode);
		} else {
			PermissionUtils.requestPermissions(56, getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
	}

	final void updateTechSwitchAction(boolean techAvailable)
	{
		CustomToolbar toolbar = getToolbar();
		if (toolbar == null) {
			UiLog.debug(logTag, "updateTechSwitchAction | toolbar is not available)");
			return;
		}
		final boolean isChatbotAddAvailable = isChatbotAddAvailable();
		// Inflates the composer menu when any tech exists or adding a bot is allowed, and the
		// empty-action menu otherwise.
		if (TechUtils.hasTech() || isChatbotAddAvailable) {
			this.toolbar.inflateMenu(R.menu.message_composer_menu);
		} else {
			this.toolbar.inflateMenu(R.menu.no_action);
		}

		MenuItem picker = this.toolbar.findMenuItem(R.id.action_bots_picker);
		if (picker != null) {
			picker.setVisible(isChatbotAddAvailable);
		}

		View overFlowView = toolbar.getOverflowView();
		if (overFlowView == null) {
			UiLog.debug(logTag, "updateTechSwitchAction | overFlowView is not available)");
			return;
		}

		MenuItem switchTechAction = toolbar.findMenuItem(R.id.action_switch_tech);
		if (switchTechAction == null) {
			UiLog.debug(logTag, "updateTechSwitchAction | switch tech action is not available)");
			return;
		}

		// The title names the other tech: under XMS or XMSoIP it offers chat, and under any other
		// tech it offers SMS. While disabled, the title is left unchanged.
		if (techAvailable) {
			switch (shareTechManager.getTech()) {
			case TECH_XMS:
			case TECH_XMSoIP:
				switchTechAction.setTitle(R.string.chat_switch_to_chat);
				break;
			default:
				switchTechAction.setTitle(R.string.chat_switch_to_sms);
				break;
			}
		}
		
		overFlowView.setEnabled(techAvailable);
		switchTechAction.setEnabled(techAvailable);
	}

	private void updateRolloutBar()
	{
		if (getView() == null) {
			return;
		}
		UiLog.debug(logTag, "updateRolloutBar");
		// The bar is hidden while recipient text is still being typed.
		if (recipientChips.getInputText().length() > 0) {
			hideRolloutBar();
			return;
		}

		List<URI> uris = recipientChips.getValidPeers();
		String text;
		// Placeholder only; every path that reaches show overwrites it.
		int bgColor = -1;
		ChatMessage.Tech tech = getTech();
		// One peer uses that peer's status text, and empty text hides the bar. Zero or several
		// peers fall into the group branch with a fixed broadcast or group-chat text.
		if (uris.size() == 1) {
			URI recipient = uris.get(0);
			text = ChatUtils.getPeerStatusText(recipient, tech, isTechSwitchEnabled());
			if (TextUtils.isEmpty(text)) {
				hideRolloutBar();
				return;
			}

			if (tech == ChatMessage.Tech.TECH_XMS ||
					tech == ChatMessage.Tech.TECH_XMSoIP ||
					tech == ChatMessage.Tech.TECH_NONE) {
				bgColor = CompatibilityUtils.getColorCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.actionBarRolloutSmsBgColor));
			} else if (tech == ChatMessage.Tech.TECH_IM) {
				bgColor = CompatibilityUtils.getColorCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.actionBarRolloutChatBgColor));
			} else {
				// any other tech doesn't show the rollout bar
				return;
			}
		} else {
			// group chat
			if (tech == ChatMessage.Tech.TECH_XMS ||
					tech == ChatMessage.Tech.TECH_XMSoIP ||
					tech == ChatMessage.Tech.TECH_NONE) {
				bgColor = CompatibilityUtils.getColorCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.actionBarRolloutSmsBgColor));
				text = getString(R.string.composer_broadcast_sms);
			} else if (tech == ChatMessage.Tech.TECH_IM) {
				bgColor = CompatibilityUtils.getColorCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.actionBarRolloutChatBgColor));
				text = getString(R.string.composer_group_chat);
			} else {
				// any other tech doesn't show the rollout bar
				return;
			}
		}

		UiLog.debug(logTag, "updateRolloutBar | previous rollout status: " + previousRolloutStatus + " | new status: " + text);

		// just needed to be updated when the status are different
		if (text.equals(previousRolloutStatus)) {
			return;
		}
		previousRolloutStatus = text;

		RolloutBarParams params = new RolloutBarParams();
		params.setBarId(10);
		params.setDuration(5000);
		params.setMode(1);
		params.addViews(new View[]{getView().findViewById(R.id.message_composer_container)});
		params.setBackgroundColor(bgColor);
		params.setTitle(text);
		UiLog.debug(logTag, "updateRolloutBar | RolloutBar text: " + text);

		final RolloutBar bar = (RolloutBar) getView().findViewById(R.id.rolloutbar);
		bar.show(params);
	}

	private boolean isTechSwitchEnabled()
	{
		// true only when the toolbar exists, has the switch-tech item, and that item is enabled.
		return getToolbar() != null &&
				getToolbar().findMenuItem(R.id.action_switch_tech) != null &&
				getToolbar().findMenuItem(R.id.action_switch_tech).isEnabled();
	}

	private void hideRolloutBar()
	{
		UiLog.debug(logTag, "hideRolloutBar");
		if (getView() == null) {
			return;
		}

		final RolloutBar bar = (RolloutBar) getView().findViewById(R.id.rolloutbar);
		if (bar != null) {
			bar.hide();
			// The status is reset only when the bar exists, so a later updateRolloutBar shows it
			// again.
			previousRolloutStatus = "";
		}
	}

	final void saveComposerDraft()
	{
		List<URI> peers = recipientChips.getValidPeers();
		// A draft is saved only for exactly one valid peer.
		if (peers.size() == 1) {
			ChatUtils.saveDraftMessage(peers.get(0), getChatFragment().getInputText());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		if (fileTransferController != null) {
			// Controller state and the rollout status are written before
			// super.onSaveInstanceState.
			fileTransferController.saveInstanceState(outState);
		}

		// Save the previous rollout bar status.
		UiLog.debug(logTag, "onSaveInstanceState | save previous rollout bar status: " + previousRolloutStatus);
		outState.putString(BUNDLE_KEY_PREVIOUS_ROLLOUT_STATUS, previousRolloutStatus);

		super.onSaveInstanceState(outState);
	}

	private void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled results and results without data are dropped. This applies even to code 1,
		// which reads no data.
		if (resultCode != Activity.RESULT_OK || data == null) {
			UiLog.warnMessage(logTag, "handleActivityResult | resultCode=" + resultCode + " | data=" + DebugStrings.intentToString(data));
			return;
		}

		UiLog.debug(logTag, "handleActivityResult | requestCode=" + requestCode + " | resultCode=" + resultCode + " | data=" + DebugStrings.intentToString(data));

		if (getActivity() == null || getActivity().isFinishing() || getView() == null || isDetached() || !isAdded()) {
			return;
		}

		// Uses the tech cached in onTechSelected, not the live one.
		ChatMessage.Tech technology = shareTech;

		// Filter the supported request codes, validating the picked files when needed
		switch (requestCode) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 11:
			case 14:
			case 18:
			case 20:
			case 29:
			case 32:
			case 33:
				break;
			case 25:
				// Code 25 never reaches the code below. A disallowed type shows a snackbar, and an
				// allowed one goes straight to the controller unless the rollout bar is shown.
				if (!fileTransferController.isIntentFileTypeAllowed(data, requestCode)) {
					if (isFragmentUsable()) {
						SnackbarUtils.showShortRes(getView(), R.string.chat_file_transfer_incorrect_type);
					}
					return;
				}
				if (handleTechRollout(technology)) {
					return;
				}
				fileTransferController.handleActivityResult(requestCode, data, technology, null);
				return;
			case 47:
			case 48:
			case 49:
				// Codes 47 to 49 are type-checked here and then continue like the other accepted
				// codes.
				if (!fileTransferController.isIntentFileTypeAllowed(data, requestCode)) {
					if (isFragmentUsable()) {
						SnackbarUtils.showShortRes(getView(), R.string.chat_file_transfer_incorrect_type);
					}
					return;
				}
				break;
			default:
				return;
		}

		ArrayList<Uri> uri = new ArrayList<>();
		ArrayList googleImages = new ArrayList<>();
		ArrayList<String> filePaths = new ArrayList<>();
		FileTransferConfig.ThumbnailSize thumbnailSize = null;
		ArrayList contacts = null;
		String sticker = null;
		boolean isPicture = false;
		String stickerPreview = null;
		boolean isSelfieSticker = false;
		long maxSize = -1L;
		String ytLink = null;

		switch (requestCode) {
			case 1:
                // The default capture path is registered with StorageManager before its
                // original-view path is queued.
                StorageManager.getInstance().addFile(UriConstants.defaultUri.getPath());
				uri.add(Uri.parse((new FileStorePath(UriConstants.defaultUri.getPath(), FileStorePath.View.ORIGINAL)).getPath()));
				break;
			case 2:
				uri.add((Uri) data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE"));
				if (data.hasExtra("com.galsavik.join.intent.extra.IMAGE_SIZE")) {
					thumbnailSize = (FileTransferConfig.ThumbnailSize) data.getSerializableExtra("com.galsavik.join.intent.extra.IMAGE_SIZE");
				}
				isPicture = true;
				break;
			case 3:
				uri.add((Uri) data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_VIDEO"));
				break;
			case 4:
				uri.add((Uri) data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_VIDEO"));
				if (data.hasExtra("com.galsavik.join.intent.extra.IMAGE_SIZE")) {
					thumbnailSize = (FileTransferConfig.ThumbnailSize) data.getSerializableExtra("com.galsavik.join.intent.extra.IMAGE_SIZE");
				}
				isPicture = true;
				break;
			case 6:
				uri.add(Uri.parse(data.getStringExtra("com.galsavik.join.intent.extra.FILE_URI")));
				break;
			case 18:
				String path = data.getStringExtra("com.galsavik.join.intent.extra.FILE_PATH");
				uri.add(Uri.parse((new FileStorePath(path, FileStorePath.View.ORIGINAL)).getPath()));
				break;
			case 20:
				sticker = data.getStringExtra("com.galsavik.join.intent.extra.STICKER");
				stickerPreview = data.getStringExtra("com.galsavik.join.intent.extra.EXTRA_STICKER_PREVIEW");
				isSelfieSticker = data.getBooleanExtra("com.galsavik.join.intent.extra.SELFIE_STICKER", false);
				break;
            case 11:
            	contacts = (ArrayList) data.getSerializableExtra("com.galsavik.join.intent.extra.CONTACTS");
            	if (contacts == null) {
                	UiLog.errorMessage(logTag, "handleActivityResult | Impossible to share invalid contact. Action aborted.");
                	return;
            	}
				break;
			case 29:
				DropboxIntent.Extras directLink = new DropboxIntent.Extras(data);
				maxSize = directLink.getFileSize();
				uri.add(directLink.getUri());
				// Two entries are added: the direct-link URI and the one ServiceLocator resolves
				// from the same extras.
				uri.add(ServiceLocator.getInstance().resolveDropboxUri(directLink));
				break;
			case 32:
				ytLink = data.getStringExtra("com.galsavik.join.intent.extra.EXTRA_YOUTUBE_VIDEO_URL");
				break;
			case 33:
				googleImages.addAll(data.getParcelableArrayListExtra("com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_SHARE"));
				break;
			default:
				break;
		}

		// Copying into a HashSet removes duplicate peers; the order in the peers array is not
		// kept.
		Set<URI> tmpPeers = new HashSet<>(recipientChips.getValidPeers());

		if (tmpPeers.isEmpty()) {
			UiLog.warnMessage(logTag, "handleActivityResult | Destination numbers are not available. Action aborted.");
			return;
		}

		URI[] peers = CollectionUtils.toTypedArray(tmpPeers, URI[].class);

		// The result's data URI, if any, is appended. A file picked with code 48 therefore reaches
		// the transfer as this single entry.
		if (data.getData() != null) {
			uri.add(data.getData());
		}
		for (String filePath : filePaths) {
			Uri fileUri = AppUtils.toFileUri(filePath);
			if (fileUri != null) {
				uri.add(fileUri);
			}
		}

		if (handleTechRollout(technology)) {
			return;
		}
		
		// Only a single peer leads to a started intent and a finished activity. With two or more
		// peers the method ends without starting anything.
		if (tmpPeers.size() == 1) {
			Intent intent;
			switch (requestCode) {
			case 11:
				intent = IntentCreator.VCardIntents.vCardShare(getActivity(), contacts, technology, peers);
				break;
			case 14:
				intent = IntentCreator.LocationIntents.chatIntent(getActivity(), peers[0], technology, data.getExtras());
				break;
			case 20:
				intent = IntentCreator.FileTransferIntents.stickerTransfer(getActivity(), sticker, stickerPreview, isSelfieSticker, technology, peers);
				break;
			case 29:
				intent = IntentCreator.ShareIntents.dropboxTransfer(getActivity(), uri, maxSize, peers);
				break;
			case 32:
				intent = IntentCreator.ChatIntents.openChatWithMessage(getActivity(), peers[0], ytLink, true);
				break;
			case 33:
				intent = IntentCreator.GoogleImagesIntents.googleImagesTransfer(getActivity(), googleImages, peers);
				break;
			default:
				// Every other code, including 1 to 6, 18 and 47 to 49, becomes a generic file
				// transfer with the collected URIs, thumbnail size and picture flag.
				intent = IntentCreator.FileTransferIntents.fileTransferIntent(getActivity(), uri, technology, thumbnailSize, isPicture, peers);
				break;
			}
			startActivity(intent);
			ActivityUtils.finishActivity(getActivity());
		}
	}

	@Override
	public void onSendMessage(String message, int nParticipants)
	{
		UiLog.debug(logTag, "sendMessage | message: " + message);

		ChatMessage.Tech messageTech = getTech();
		// SMS techs first check for the rollout bar, then check the text. If GSM normalization
		// changes the text, a dialog is shown with a deferred call holding the original message.
		boolean isSmsTech = TechUtils.isXmsOrXmsOverIp(messageTech);
		if (isSmsTech) {
			if (ChatUtils.needToShowKitKatBar(messageTech)) {
				View v = getActivity().findViewById(R.id.message_composer_container);
				RolloutHelper.show(this, new View[]{v});
				return;
			} else if (!ChatUtils.normalizeForGsm(message, messageTech).equals(message)) {
				ChatUtils.showUnsupportedCharsDialog(new ComposerDeferredCall(this, message, nParticipants));
				return;
			}
		}

		List<URI> temp = recipientChips.getValidPeers();

		if (temp.size() == 1) {
			URI uri = temp.get(0);
			// A blocked single recipient gets a dialog whose callback carries the message and
			// participant count. Otherwise the input is disabled, a chat opens with the message,
			// and the composer finishes.
			if (BlackListManager.getInstance().isBlocked(uri)) {
				BlackListUtils.showBlockedContactDialog(uri, new ComposerUriCallback(this, message, nParticipants));
			} else {
				setInputFormState(false);
				Intent intent = IntentCreator.ChatIntents.openChat(getActivity(), uri, 0, null, messageTech, message, nParticipants, true);
				startActivity(intent);
				ActivityUtils.finishActivity(getActivity());
			}
		} else {
			// With several recipients, only SMS techs go on; under any other tech nothing is sent.
			if (!isSmsTech) {
				return;
			}

			// Input is disabled before the broadcast to the whole recipient set starts.
			setInputFormState(false);
			// The recipients are copied into a HashSet, so duplicate peers are removed before the
			// broadcast.
			presenter.startBroadcast(new HashSet<>(temp), message, true, messageTech, nParticipants, null);
		}
	}

	@Override
	public void launchIntent(Intent result, int requestCode)
	{
		UiLog.debug(logTag, "sendQuickShare | result=" + (result != null ? result.getExtras() : null) + " | requestCode=" + requestCode);
		// Null results and missing controllers are logged and ignored. Otherwise the result goes
		// through handleActivityResult as RESULT_OK.
		if (result == null) {
			UiLog.warnMessage(logTag, "sendQuickShare | Null quickshare result.");
			return;
		}
		if (fileTransferController == null) {
			UiLog.warnMessage(logTag, "sendQuickShare | Null filetransfer controller, impossible to send quickshare.");
			return;
		}
		if (shareTechManager == null) {
			UiLog.warnMessage(logTag, "sendQuickShare | Null techswitch controller, impossible to send quickshare.");
			return;
		}
		UiLog.debug(logTag, "sendQuickShare | result: " + result.getExtras() + " | request code: " + requestCode);
		// This rollout check uses the live tech, while handleActivityResult later checks the
		// cached shareTech.
		if (handleTechRollout(shareTechManager.getTech())) {
			return;
		}
		handleActivityResult(requestCode, Activity.RESULT_OK, result);
	}
}
