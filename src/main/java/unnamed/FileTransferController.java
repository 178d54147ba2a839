/*
 * Routes files the user picks, captures or receives by intent into outgoing transfers for one
 * contact, a set of contacts or a group chat. Activity results, external actions and share-menu
 * choices are turned into local paths, checked against tech and size limits with dialogs, and can
 * pass through FileResizeTask and a resize dialog before FileTransferManager sends them.
 * Multi-file sends go through the pendingFiles queue: each finished or skipped file calls
 * startNextFileTransfer, which drops the head and schedules the next item. The controller also
 * relays FileTransferAPI events to the ChatFileTransferView and builds the share bottom sheet,
 * showing only the items the peers' capabilities and the chat type allow. contactUri, contactUris,
 * showSizeAlert and the queue are shared by all these paths, and saveInstanceState and
 * restoreInstanceState keep the queue across recreation.
 */
package unnamed;

import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.sdk.mms.util.MmsConverter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.FileManagerAPI;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.vcard.VCard;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.chats.ChatType;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.chats.ui.GroupChatFragment;
import com.calmetra.wmc.chats.ui.composer.BaseChatComposerActivity;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.rolloutbar.RolloutHelper;
import com.calmetra.wmc.contentshare.ContentShareFilter;
import com.calmetra.wmc.contentshare.ContentShareManager;
import com.calmetra.wmc.filetransfer.FileTransferConfig;
import com.calmetra.wmc.filetransfer.FileTransferManager;
import com.calmetra.wmc.social.SocialInviteUtils;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.media.camera.CameraController;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.UriConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registers itself for added, state-changed and incoming transfer events, and each handler
 * forwards to callback. contactUri is the single peer that most send paths use when no recipient
 * set was given; the constructors turn a valid phone number into an alias URI, and
 * selectSimForTech later rewrites its schema and SIM slot parameter.
 */
public class FileTransferController implements FileTransferAPI.EventFileTransferAddedCallback, FileTransferAPI.EventFileTransferStateChangedCallback, FileTransferAPI.EventFileTransferIncomingCallback {private URI contactUri;

	/**
	 * Recipients supplied by an external action or restored from a Bundle. When it is non-empty,
	 * sends go to its members instead of contactUri: one member with no group chat gets a direct
	 * send, and larger sets go through sendFileToUri. While it is null, the empty-file dialogs
	 * also offer a "pick another" button.
	 */
	private Set<URI> contactUris= null;
	/**
	 * The chat view this controller serves. Nearly every UI path returns early when it is null, so
	 * clearing it through setCallback disables dialogs, launches and event forwarding.
	 */
	ChatFileTransferView callback;
	/**
	 * Handles returned by the subscribe calls. unsubscribeTransfers passes all six to
	 * EventUnsubscriber, including any that were never set.
	 */
	private EventSubscription addedSubscription;
	private EventSubscription stateChangedSubscription;
	private EventSubscription incomingSubscription;
	/**
	 * These three are scoped to a single URI through subscribeContactTransfers, and they are
	 * stored apart from the unfiltered handles so both kinds can be active at the same time.
	 */
	private EventSubscription filteredAddedSubscription;
	private EventSubscription filteredStateChangedSubscription;
	private EventSubscription filteredIncomingSubscription;
	/**
	 * Queue of files still to send; index 0 is the item being handled, and startNextFileTransfer
	 * drops it before moving on. restoreInstanceState sets this to an empty list when no queue was
	 * saved.
	 */
	List<StorageItem> pendingFiles= new ArrayList<>();
	/**
	 * Only restoreInstanceState assigns this field. It supplies the group chat target when
	 * resumePendingTransfers restarts the queue.
	 */
	private URI groupChatUri;
	/**
	 * The last chat type passed to a share entry point. The "pick another" action of the
	 * empty-file dialogs reuses it to reopen the share sheet.
	 */
	private ChatType shareFilter;
	/**
	 * Reset to false before each download that is queued and set to true by the cancel item of the
	 * download progress dialog.
	 */
	boolean cancelled;
	/**
	 * Set by handleExternalAction and restoreInstanceState, and used as the tech when
	 * resumePendingTransfers continues the queue.
	 */
	private ChatMessage.Tech currentTech;
	/**
	 * The latest resize task. The cancel item of the processing dialog reads this field when
	 * clicked, so it reaches whichever task was started last.
	 */
	private FileResizeTask resizeTask;
	// 14: no share action selected
	private int shareAction= 14;
	/**
	 * Lets a TOO_BIG alert appear only once per user action. Each entry point and
	 * startFileTransferWithProgress set it back to true, and the alert code clears it after
	 * showing the dialog.
	 */
	private boolean showSizeAlert= true;
	/**
	 * Leaves contactUri null. selectSimForTech then returns false, and the sends that go to
	 * contactUri receive null.
	 */
	public FileTransferController(ChatFileTransferView callback) {
		this.callback= callback;
		contactUri= null;
	}

	/**
	 * A username that PhoneNumberUtils accepts is rebuilt as an alias URI that keeps the original
	 * alias; any other URI is stored as given, and null leaves the field null.
	 */
	public FileTransferController(ChatFileTransferView callback, URI contactUri) {
		UiLog.debug("FileTransferController", "init | contactUri=" + contactUri);
		this.callback= callback;
		if(contactUri != null)
		{
			if(PhoneNumberUtils.isValidNumber(contactUri.getUsername()))
			{
				this.contactUri= UriManager.getInstance().makeAliasUri(contactUri.getUsername(), contactUri.getAlias());
			}
			else
			{
				this.contactUri= contactUri;
			}
		}
	}

	/**
	 * savedState must be non-null, because restoreInstanceState reads from it without a check.
	 */
	public FileTransferController(final ChatFileTransferView callback, final URI contactURI, final Bundle savedState) {
		this(callback, contactURI);
		restoreInstanceState(savedState);
	}

	/**
	 * Receives events for every transfer. When the API is unavailable nothing is subscribed and
	 * the old handles stay in place; pair this call with unsubscribeTransfers.
	 */
	public void subscribeTransfers() {
		UiLog.debug("FileTransferController", "resume");
		FileTransferAPI ft= AccountApiProvider.getFileTransferApi();
		if(ft != null) {
			addedSubscription= ft.subscribeFileTransferAddedEvent(this);
			stateChangedSubscription= ft.subscribeFileTransferStateChangedEvent(this);
			incomingSubscription= ft.subscribeIncomingFileTransferEvent(this);
		}
	}

	/**
	 * Same as subscribeTransfers, but the three subscriptions only deliver events that match uri.
	 */
	public void subscribeContactTransfers(final URI uri) {
		UiLog.debug("FileTransferController", "resume | URI = " + uri);
		FileTransferAPI ft= AccountApiProvider.getFileTransferApi();
		if(ft != null) {
			filteredAddedSubscription= ft.subscribeFilteredFileTransferAddedEvent(this, uri);
			filteredStateChangedSubscription= ft.subscribeFilteredFileTransferStateChangedEvent(this, uri);
			filteredIncomingSubscription= ft.subscribeFilteredIncomingFileTransferEvent(this, uri);
		}
	}

	public void unsubscribeTransfers() {
		UiLog.debug("FileTransferController", "pause");
		EventUnsubscriber.unsubscribeFileTransfer(addedSubscription, stateChangedSubscription,
				incomingSubscription, filteredAddedSubscription, filteredStateChangedSubscription, filteredIncomingSubscription);
	}

	/**
	 * startNextFileTransfer removes the head first, so resuming treats the head as already handled
	 * and carries on with the next item. A null queue is replaced by an empty list.
	 */
	public void resumePendingTransfers() {
		UiLog.debug("FileTransferController", "resumeTransfers");
		if(pendingFiles == null || pendingFiles.isEmpty())
		{
			pendingFiles= new ArrayList<StorageItem>();
		}
		else
		{
			// Runs the queue with the restored tech and group chat and request code -1. If the
			// next item cannot be resolved to a file, -1 takes handleFileByAction's default
			// branch: a size check followed by sendUris.
			startNextFileTransfer(currentTech, -1, groupChatUri);
		}
	}

	/**
	 * savedInstanceState must be non-null. Missing keys leave currentTech and groupChatUri null and
	 * pendingFiles empty, and contactUris is only replaced when a set was saved.
	 */
	public void restoreInstanceState(final Bundle savedInstanceState) {
		UiLog.debug("FileTransferController", "onRestoreInstanceState");
		// Replaced only when a set was saved. saveInstanceState writes the set only while the
		// queue is non-empty, so otherwise the current set is kept.
		if(savedInstanceState.getSerializable("extra.contact.numbers") != null)
			contactUris= (HashSet)savedInstanceState.getSerializable("extra.contact.numbers");


		// Bundle returns null when the key is absent, and the following check replaces that with
		// an empty list.
		pendingFiles= savedInstanceState.getParcelableArrayList("extra.pending.files.to.transfer");
		if(pendingFiles == null) {
			pendingFiles= new ArrayList<StorageItem>();
		}
		currentTech= (ChatMessage.Tech)savedInstanceState.getSerializable("extra.tech");
		groupChatUri= (URI)savedInstanceState.getSerializable("extra_gc_uri");
		// Bundle.getInt returns 0 for a missing key. saveInstanceState always writes this key, so
		// the value normally round-trips.
		shareAction= savedInstanceState.getInt("extra_share_action");
	}

	public void saveInstanceState(final Bundle outState) {
		UiLog.debug("FileTransferController", "onSaveInstanceState");
		// The queue-related keys are written only for a non-empty queue. Otherwise restore finds
		// them missing and resets the queue, tech and group chat.
		if(pendingFiles != null && !pendingFiles.isEmpty()) {
			outState.putSerializable("extra.contact.numbers", contactUris != null ? (HashSet) contactUris : null);
			// putParcelableArrayList needs an ArrayList, so the queue is copied into one.
			final ArrayList<StorageItem> pending= pendingFiles != null ? new ArrayList<>(pendingFiles) : null;
			outState.putParcelableArrayList("extra.pending.files.to.transfer", pending);
			outState.putSerializable("extra.tech", currentTech);
			outState.putSerializable("extra_gc_uri", groupChatUri);
		}
		outState.putInt("extra_share_action", shareAction);
	}

	/**
	 * Quick-share results skip the resize dialog. After the view check and the default-SMS check,
	 * selectSimForTech either allows dispatch at once (it returns true) or shows a SIM picker
	 * whose listener adds the chosen slot to contactUri and dispatches later.
	 */
	public void handleQuickShareResult(final int requestCode, final Intent data,
			final ChatMessage.Tech currentTech, final URI gcUri) {
		if(callback == null) {
			return;
		}
		if(isBlockedNotDefaultSms(currentTech)) {
			return;
		}
		showSizeAlert = true;
		// With a null contactUri, selectSimForTech returns false without calling the listener, so
		// nothing is dispatched.
		if(selectSimForTech(currentTech, (simInfo, nslot) -> {
			if(simInfo == null) {
				UiLog.warnMessage("FileTransferController",
						"handleActivityResult | onSimSlotSelected | Invalid sim selected.");
				return;
			}
			contactUri = SimCardUtils.addSlotParameter(contactUri, nslot);
			dispatchQuickShareResult(requestCode, data, currentTech, gcUri);
		})) {
			dispatchQuickShareResult(requestCode, data, currentTech, gcUri);
		}
	}

	/**
	 * Each handled code reads its own extra: 2 reads the picture and an optional size, 4 reads the
	 * video, 6 parses the FILE_URI string, and 20 reads sticker extras. Other codes are ignored,
	 * and for the handled ones data must be non-null.
	 */
	private void dispatchQuickShareResult(final int requestCode, final Intent data, final ChatMessage.Tech currentTech,
			final URI gcUri) {
		UiLog.debug("FileTransferController", "doQuickShareActivityResult | " + "requestCode = " + requestCode
				+ " | " + "data = " + data + " | " + "tech = " + currentTech + " | " + "gcUri = " + gcUri);
		Uri uri;
		switch(requestCode) {
			case 2:
				// Camera capture results
				uri= data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE");
				FileTransferConfig.ThumbnailSize size= (FileTransferConfig.ThumbnailSize)
						data.getSerializableExtra("com.galsavik.join.intent.extra.IMAGE_SIZE");

			// A missing size extra falls back to ORIGINAL. quickShareSend queues the file, sends
			// it at once and then advances the queue.
			quickShareSend(uri, currentTech, size == null ? FileTransferConfig.ThumbnailSize.ORIGINAL : size, gcUri);
				break;
			case 4:
				uri= data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_VIDEO");
				quickShareSend(uri, currentTech, FileTransferConfig.ThumbnailSize.ORIGINAL, gcUri);
				break;
			case 6:
				// File Browser selection result
				quickShareSend(Uri.parse(data.getStringExtra("com.galsavik.join.intent.extra.FILE_URI")),
						currentTech, FileTransferConfig.ThumbnailSize.ORIGINAL, gcUri);
				break;
			case 20:
				handleStickerIntent(currentTech, data.getExtras());
				break;
			default:
				break;
		}
	}

	/**
	 * Same SIM and default-SMS gating as handleQuickShareResult, but the result goes to the full
	 * router, which can open resize and size dialogs.
	 */
	public void handleActivityResult(final int requestCode, final Intent data,
			final ChatMessage.Tech currentTech, final URI gcUri) {
		if(callback == null) {
			return;
		}
		if(isBlockedNotDefaultSms(currentTech)) {
			return;
		}
		showSizeAlert = true;
		if(selectSimForTech(currentTech, (simInfo, nslot) -> {
			if(simInfo == null) {
				UiLog.warnMessage("FileTransferController",
						"handleActivityResult | onSimSlotSelected | Invalid sim selected.");
				return;
			}
			contactUri = SimCardUtils.addSlotParameter(contactUri, nslot);
			dispatchActivityResult(requestCode, data, currentTech, gcUri);
		})) {
			dispatchActivityResult(requestCode, data, currentTech, gcUri);
		}
	}

	/**
	 * Maps each request code to a flow. Codes 1, 3 and 18 send a known path without resizing; 2
	 * and 4 queue a captured file; 5, 47, 48 and 49 check the file type; 6 goes through sendUris;
	 * 20 and 62 send stickers; 25 browses; 29 shares a Dropbox link; 33 sends image links.
	 */
	private void dispatchActivityResult(final int requestCode, final Intent data,
			final ChatMessage.Tech currentTech, final URI gcUri) {
		UiLog.debug("FileTransferController", "doActivityResult | handleActivityResult | "
				+ "requestCode " + requestCode + " | tech=" + currentTech + " | gcUri=" + gcUri);
		Uri uri;
		String path;
		FileStorePath filePath;

		switch (requestCode) {
			case 1:
				// The file at UriConstants.defaultUri is registered with StorageManager before it
				// is sent with resizeNeeded false.
				StorageManager.getInstance().addFile(UriConstants.defaultUri.getPath());
				filePath = new FileStorePath(UriConstants.defaultUri.getPath(), FileStorePath.View.ORIGINAL);
				handleFileTransfer(filePath, null, MediaTypeUtils.getMediaType(filePath.getPath()),
						currentTech, gcUri, false);
				break;
			// With an IMAGE_SIZE extra the picture is queued at that size; without one it goes
			// through sendUris and the resize task like any picked file.
			case 2:
				// Camera capture results
				if (data.hasExtra("com.galsavik.join.intent.extra.IMAGE_SIZE")) {
					uri = data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE");
					FileTransferConfig.ThumbnailSize size =
							(FileTransferConfig.ThumbnailSize) data.getSerializableExtra("com.galsavik.join.intent.extra.IMAGE_SIZE");
					// queueUriForSend adds a queue entry before sending, so the
					// startNextFileTransfer call that follows removes that entry.
					queueUriForSend(uri, size, currentTech, gcUri);
				} else {
					Uri[] uriArray = new Uri[1];
					uriArray[0] = (Uri) data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE");
					sendUris(currentTech, gcUri, uriArray);
				}
				break;
			case 3:
				// A result without a CAMERA_VIDEO extra does nothing.
				if (data.hasExtra("com.galsavik.join.intent.extra.CAMERA_VIDEO")) {
					uri = data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_VIDEO");
					path = AppUtils.getRealPathFromUri(uri);
					filePath = new FileStorePath(path, FileStorePath.View.ORIGINAL);
					handleFileTransfer(filePath, null, MediaTypeUtils.getMediaType(filePath.getPath()),
							currentTech, gcUri, false);
				}
				break;
			case 4:
				uri = data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_VIDEO");
				queueUriForSend(uri, FileTransferConfig.ThumbnailSize.ORIGINAL, currentTech, gcUri);
				break;
			// These four codes share one handler, and isMediaAllowedForRequest decides which file
			// types each code accepts.
			case 5:
			case 47:
			case 48:
			case 49:
				handleIntentFileUri(data, currentTech, gcUri, requestCode);
				break;
			case 6:
				// FILE_URI arrives as a string and is parsed here; sendUris then resolves it
				// asynchronously.
				sendUris(currentTech, gcUri, Uri.parse(data.getStringExtra("com.galsavik.join.intent.extra.FILE_URI")));
				break;
			case 18:
				// File Browser selection result
				path = data.getStringExtra("com.galsavik.join.intent.extra.FILE_PATH");
				filePath = new FileStorePath(path, FileStorePath.View.ORIGINAL);
				handleFileTransfer(filePath, null, MediaTypeUtils.getMediaType(filePath.getPath()), currentTech, gcUri, false);
				break;
			case 20:
				handleStickerIntent(currentTech, data.getExtras());
				break;
			case 25:
				// The gallery handler is given code 25, which leads handleFileByAction to open the
				// file browser at the resolved path with no size check.
				uri = data.getData();
				handleGalleryFile(uri, currentTech, 25, gcUri);
				break;
			case 29:
				// Extras are read from the intent, and handleIntentShare pairs the content URI
				// with the resolved Dropbox URI.
				handleIntentShare(new DropboxIntent.Extras(data), gcUri, currentTech);
				break;
			case 33:
				List<ImageLink> links = data.getParcelableArrayListExtra("com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_SHARE");
				if(links == null) {
					UiLog.errorMessage("FileTransferController", "doActivityResult | null google image list, " +
							"impossible to share");
					break;
				}
				// Each link is handed to sendFileUris with its remote link and thumbnail link,
				// with no size check and only to contactUri.
				for(ImageLink link : links) {
					FileStorePath originalPath = new FileStorePath(link.getLink(), FileStorePath.View.ORIGINAL);
					FileStorePath thumbPath = new FileStorePath(link.getThumbnailLink(), FileStorePath.View.ORIGINAL);
					FileTransferManager.getInstance()
							.sendFileUris(contactUri, originalPath, null, thumbPath, false,
									currentTech, null);
				}
				break;
			case 62:
				uri = data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE");
				String stickerId = data.getStringExtra("com.galsavik.join.intent.extra.EXTRA_SELFIE_STICKER_METADATA");
				path = AppUtils.getRealPathFromUri(uri);
				// An empty path stops the flow before the sticker is recorded or sent.
				if (TextUtils.isEmpty(path)) {
					UiLog.warnMessage("FileTransferController",
							"doActivityResult | Invalid path. | path=" + path + " | pathUri=" + uri);
					break;
				}
				// Register the sticker
				SelfieSticker selfieStickerItem = new SelfieSticker();
				selfieStickerItem.setFilePath(new FileStorePath(path, FileStorePath.View.ORIGINAL));
				// The selfie is recorded as a recent sticker before it is sent.
				StoreManager.getInstance().addRecentSticker(selfieStickerItem);

				// selfie=true skips the remote-copy step in handleSticker, and the sticker id from
				// the result is attached as metadata.
				handleSticker(currentTech, new FileStorePath(path, FileStorePath.View.ORIGINAL), null, true, stickerId);
				break;
			default:
				break;
		}
	}

	private void handleIntentShare(final DropboxIntent.Extras extras, final URI gcUri,
			final ChatMessage.Tech currentTech) {
		List<Uri> uris = new ArrayList<Uri>();
		// The order matters: handleDropboxTransfer reads index 0 as the content URI and index 1 as
		// the Dropbox URI.
		Collections.addAll(uris, extras.getUri(), ServiceLocator.getInstance().resolveDropboxUri(extras));
		handleDropboxTransfer(uris, extras.getFileSize(), gcUri, currentTech);
	}

	/**
	 * Only opens the details dialog while the activity is alive and not finishing.
	 */
	public void showTransferDetails(final HistoryEntry entry) {
		if(callback == null || callback.getActivity() == null || callback.getActivity().isFinishing()) {
			return;
		}
		buildTransferDetailsDialog(entry);
	}

	public void saveFileToDropbox(final HistoryEntry msgItem) {
		if(callback == null || callback.getActivity() == null || callback.getActivity().isFinishing()) {
			return;
		}
		// msgItem must be a HistoryEntryData that holds a FileTransferInfo, or this cast fails.
		FileTransferInfo ft= (FileTransferInfo)((HistoryEntryData)msgItem).getData();
		// A missing file or one of zero bytes counts as deleted: the stored entry is removed and
		// the deleted-file dialog is shown instead of sharing.
		if(FileStore.exists(ft.getFilePath()) && FileStore.size(ft.getFilePath()) != 0) {
			// Passes the entry id to SocialInviteUtils.helper.setWidth before the share intent
			// starts.
			SocialInviteUtils.helper.setWidth(msgItem.getHistoryId().getEntryId());
			startActivity(IntentCreator.DropboxIntents.shareFile(FileStore.fullpath(ft.getFilePath())));
		} else {
			UiLog.debug("FileTransferController", "doSaveToDropboxFileAction | File has been deleted");
			FileStore.delete(ft.getFilePath());
			AppUtils.showFileDeletedDialog();
		}
	}

	public void resendTransfer(final ChatBaseFragment fragment, final ChatItem item, final ChatMessage.Tech tech,
			final UiCallback uiEventCallback) {
		// A null item does nothing.
		if(item != null) {
			HistoryEntry historyEntry = item.getHistoryEntry();
			FileTransferInfo ft= (FileTransferInfo)((HistoryEntryData)historyEntry).getData();

			// Show the actions if it is not a group chat and the resend of messages is enabled.
			if(!historyEntry.isGC() && AccountManager.getInstance().getAccountSettings().isResendEnabled()) {
				// One-to-one entries with resend enabled get a choice dialog. Group entries, or
				// accounts without resend, are resent at once after fragment.prepareResend.
				ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
				builder.setPrefix("Resend action");
				builder.setSubject(WmcApplication.getInstance().getString(R.string.chat_dialog_resend_action));
				builder.addEntryWithListener(fragment.getString(R.string.chat_dialog_resend), (event) -> {
					if(uiEventCallback != null) {
						uiEventCallback.handleUiEvent(event);
					}
					sendFileTransferAgain(ft, tech, null);
				});
				// The resend-as-MMS entry appears only when the given tech is not XMS-compatible
				// and the account allows it; that entry resends with TechUtils.getCurrentTech()
				// instead of tech.
				if(!TechUtils.isXmsCompatible(tech)) {
					if(AccountManager.getInstance().getAccountSettings().isResendAsMmsEnabled()) {
						builder.addEntryWithListener(fragment.getString(R.string.chat_dialog_resend_as_mms), (event) -> {
							// The default-SMS check runs at click time. When it fails, only the
							// rollout bar is shown, and neither the UI event nor the resend
							// happens.
							if(ChatUtils.needToShowKitKatBar(TechUtils.getCurrentTech())) {
								UiLog.info("FileTransferController", "sendMessage | onSelection | " +
										"Application is not the default SMS app. Discarding message.");
								RolloutHelper.showRolloutBar(fragment);
							} else {
								if(uiEventCallback != null) {
									uiEventCallback.handleUiEvent(event);
								}
								sendFileTransferAgain(ft, TechUtils.getCurrentTech(), null);
							}
						});
					}
				}
				DialogManager.get().createDialogFromRequest(builder.build());
			} else {
				fragment.prepareResend(item);
				sendFileTransferAgain(ft, tech, null);
			}
		}
	}

	/**
	 * Sends files based on their URIs.
	 *
	 * @param currentTech The new Tech of the message.
	 * @param gcUri the URI of the group chat is the file is to be shared to a GC
	 * @param uris list of URIs of the files to send
	 */
	void sendUris(final ChatMessage.Tech currentTech, final URI gcUri, final Uri... uris) {
		// Every URI is resolved on its own through the asynchronous path resolver. A URI that
		// resolves to null or to a missing file is skipped without any message.
		if(callback != null && callback.getActivity() != null && uris != null && uris.length > 0) {
			for(Uri uri : uris) {
				resolveFilePath(uri, path -> {
					if(path == null) {
						return;
					}
					// Google Docs URIs are fetched again and copied to local storage. Any failure
					// along the way (null path, no copy, copy missing) shows the download_later
					// snackbar and sends nothing.
					if(uri.getAuthority() != null && uri.getAuthority().contains("com.google.android.apps.docs")) {
						FileTransferUtils.submitFileTask(uri, driveFilePath -> {
							// The callback can arrive after the view is gone, so callback is
							// checked again here.
							if(callback == null) {
								return;
							}
							Activity activity= callback.getActivity();
							if(driveFilePath == null) {
								if(activity != null) {
									SnackbarUtils.showShortRes(activity.findViewById(android.R.id.content),
											R.string.download_later);
								}
								return;
							}
							File file= StorageManager.getInstance().getFileFromUri(FileStore.filename(driveFilePath), uri);
							if(file == null) {
								if(activity != null) {
									SnackbarUtils.showShortRes(activity.findViewById(android.R.id.content),
											R.string.download_later);
								}
								return;
							}
							FileStorePath localPath= new FileStorePath(file.getAbsolutePath(), FileStorePath.View.ORIGINAL);
							if(!FileStore.exists(localPath)) {
								if(activity != null) {
									SnackbarUtils.showShortRes(activity.findViewById(android.R.id.content),
											R.string.download_later);
								}
								return;
							}
							// The local copy's file URI replaces the remote URI for the resize
							// task.
							Uri localUri= Uri.fromFile(file);
							// Restricted techs skip the resize task: handleFileTransfer compresses
							// images or checks the size directly. Other techs get the progress
							// dialog and FileResizeTask.
							if(FileTransferUtils.isTechRestricted(currentTech)) {
								handleFileTransfer(localPath, null, MediaTypeUtils.getMediaType(localPath.getPath()),
										currentTech, gcUri, false);
							} else {
								startFileTransferWithProgress(localPath, null,
										MediaTypeUtils.getMediaType(localPath.getPath()), currentTech, gcUri,
										new Uri[]{localUri});
							}
						});
						return;
					}
					FileStorePath filePath= new FileStorePath(path, FileStorePath.View.ORIGINAL);
					if(!FileStore.exists(filePath)) {
						return;
					}
					if(FileTransferUtils.isTechRestricted(currentTech)) {
						handleFileTransfer(filePath, null, MediaTypeUtils.getMediaType(filePath.getPath()),
								currentTech, gcUri, false);
					} else {
						// The resize task receives the full uris array, not just the URI resolved
						// here.
						startFileTransferWithProgress(filePath, null, MediaTypeUtils.getMediaType(path),
								currentTech, gcUri, uris);
					}
				});
			}
		}
	}

	/**
	 * Callback interface for asynchronous file path resolution.
	 */
	public interface PathCallback {
		/**
		 * Receives null when no path could be resolved.
		 */
		void onPathResolved(String path);
	}

	/**
	 * Resolves a URI to a file path asynchronously, then invokes the callback with the resolved path.
	 *
	 * @param uri the URI to resolve
	 * @param callback the callback to invoke with the resolved path
	 */
	private void resolveFilePath(final Uri uri, final PathCallback callback) {
		// A null callback makes the call do nothing, while a null URI reports null at once.
		// Otherwise submitFileTask supplies a FileStorePath, which may be null, for the second
		// resolution step.
		if(callback == null) {
			return;
		}
		if(uri == null) {
			callback.onPathResolved(null);
			return;
		}
		FileTransferUtils.submitFileTask(uri, filePath -> {
			resolveFilePathWithCallback(uri, filePath, callback);
		});
	}

	/**
	 * Resolves a URI to a file path, optionally using a pre-resolved FileStorePath,
	 * then invokes the callback with the resolved path.
	 *
	 * @param uri the URI to resolve
	 * @param filePath optional pre-resolved file path (may be null)
	 * @param callback the callback to invoke with the resolved path
	 */
	private void resolveFilePathWithCallback(final Uri uri, final FileStorePath filePath, final PathCallback callback) {
		// A pre-resolved path wins; otherwise the _data column is queried. Google Docs URIs are
		// copied locally and the copy's absolute path is returned, other URIs return
		// FileStore.fullpath, and a failed copy reports null.
		if(callback == null) {
			return;
		}
		if(uri == null) {
			callback.onPathResolved(null);
			return;
		}
		FileStorePath resolvedPath = filePath;
		if(resolvedPath == null) {
			resolvedPath = getFilePathFromUri(uri);
		}
		String result = null;
		if(resolvedPath != null) {
			if(uri.getAuthority() != null && uri.getAuthority().contains("com.google.android.apps.docs")) {
				// Google Docs: create a local copy
				File tempFile = StorageManager.getInstance().getFileFromUri(resolvedPath.getPath(), uri);
				if(tempFile != null) {
					result = tempFile.getAbsolutePath();
				}
			} else {
				result = FileStore.fullpath(resolvedPath);
			}
		}
		callback.onPathResolved(result);
	}

	/**
	 * Extracts a file path from a URI using ContentResolver.query.
	 *
	 * @param uri the URI to extract the path from
	 * @return the file path, or null if no cursor is available
	 */
	@androidx.annotation.Nullable
	private FileStorePath getFilePathFromUri(final Uri uri) {
		// A single-column projection, so the value is read at index 0.
		String[] projection = {"_data"};
		Cursor cursor = WmcApplication.getInstance()
			.getContentResolver()
			.query(uri, projection, null, null, null);
		// ContentResolver.query may return null, and that is reported as no path.
		if(cursor == null) {
			return null;
		}
		String filePath = null;
		if(cursor.moveToFirst()) {
			filePath = cursor.getString(0);
		}
		cursor.close();
		// An object is returned even when the cursor had no row, and in that case its path is
		// null.
		return new FileStorePath(filePath, FileStorePath.View.ORIGINAL);
	}

	/**
	 * Dispatches a file path to the appropriate action based on request code.
	 *
	 * @param path the resolved file path
	 * @param requestCode the activity request code determining the action
	 * @param currentTech the current messaging technology
	 * @param gcUri the group chat URI (may be null)
	 */
	void handleActionByRequestCode(final String path, final int requestCode,
			final ChatMessage.Tech currentTech, final URI gcUri) {
		// Same dispatch as handleFileByAction, but with no size check. 16 and 41 pass the path to
		// the view, 25 opens the file browser, and any other code parses the path into a URI for
		// sendUris.
		switch(requestCode) {
			case 16:
				callback.showMessage(path);
				break;
			case 25:
				openFileBrowser(path);
				break;
			case 41:
				callback.showError(path);
				break;
			default:
				sendUris(currentTech, gcUri, Uri.parse(path));
				break;
		}
	}

	/**
	 * Handles a file path determined by an action request code, after checking its size.
	 *
	 * @param path the resolved file path
	 * @param currentTech the current messaging technology
	 * @param gcUri the group chat URI (may be null)
	 * @param requestCode the activity request code determining the action
	 */
	private void handleFileByAction(final String path, final ChatMessage.Tech currentTech,
			final URI gcUri, final int requestCode) {
		// An empty path ends the flow with no message and does not advance the queue.
		if (TextUtils.isEmpty(path))
		{
			return;
		}
		FileStorePath filePath = new FileStorePath(path, FileStorePath.View.ORIGINAL);

		// Code 25 browses instead of sending, so it skips the size check. A failed check leaves
		// the next step to the dialog's buttons.
		if (requestCode != 25
				&& !checkFileSize(filePath, null, currentTech, null))
		{
			return;
		}

		switch (requestCode) {
			case 16:
				callback.showMessage(path);
				break;
			case 25:
				openFileBrowser(path);
				break;
			case 41:
				callback.showError(path);
				break;
			default:
				sendUris(currentTech, gcUri, Uri.parse(path));
				break;
		}
	}

	final void showImageInProgress() {
		// Removes the dialog registered under the "Image in progress" id, which is the one
		// showDownloadProgressDialog creates.
		DialogManager.get().removeDialogById("Image in progress");
	}

	/**
	 * The cancel item sets cancelled, cancels every StorageManager download and closes this
	 * dialog. The dialog has no other action.
	 */
	private void showDownloadProgressDialog() {
		if(callback == null || callback.getActivity() == null) {
			return;
		}
		ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
		builder.setPrefix("Image in progress");
		builder.setSubject(callback.getActivity().getString(R.string.dialog_downloading_file_title));
		builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
		builder.setMaxCount(2);
		builder.setPriority(true, 1);
		builder.addSecondaryItem(callback.getActivity().getString(R.string.dialog_cancel), 0, (event) -> {
			cancelled= true;
			StorageManager.getInstance().cancelDownloads();
			showImageInProgress();
		});
		DialogManager.get().createDialogFromRequest(builder.build());
	}

	/**
	 * Downloads a file asynchronously and processes the result by its request code.
	 *
	 * @param fileName the name of the file to download
	 * @param uri the URI of the file
	 * @param currentTech the current messaging technology
	 * @param requestCode the activity request code determining the action
	 * @param gcUri the group chat URI (may be null)
	 */
	private void queueFileDownload(final String fileName, final Uri uri, final ChatMessage.Tech currentTech,
			final int requestCode, final URI gcUri) {
		// Starts the download through TaskExecutors.launchSafelyTask with no confirmation step;
		// the task is given this controller, the request code, the tech and the group chat.
		TaskExecutors.launchSafelyTask(new FileDownloadTask(this, fileName, uri, requestCode, currentTech, gcUri));
	}

	/**
	 * Asks before downloading. Download opens the progress dialog and starts
	 * ConfirmedDownloadTask, while Decline only closes the dialog.
	 */
	private void showDownloadDialog(final String fileName, final Uri uri, final ChatMessage.Tech currentTech,
			final int requestCode, final URI gcUri) {
		if(callback == null || callback.getActivity() == null) {
			return;
		}
		ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
		builder.setPrefix("Image progress");
		builder.setSubject(callback.getActivity().getString(R.string.tab_share));
		builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
		builder.setTitle(callback.getActivity().getString(R.string.dialog_download_image));
		builder.setPriority(true, 1);
		builder.addSecondaryItem(callback.getActivity().getString(R.string.chat_file_transfer_download), 2, (event) -> {
			showDownloadProgressDialog();
			TaskExecutors.launchSafelyTask(new ConfirmedDownloadTask(this, fileName, uri, requestCode, currentTech, gcUri));
		});
		builder.addSecondary(callback.getActivity().getString(R.string.chat_file_transfer_decline), 0);
		DialogManager.get().createDialogFromRequest(builder.build());
	}

	/**
	 * There are three outcomes: a cursor with a row is handled from its columns; a missing cursor
	 * with a non-empty URI is downloaded under a generated name; an empty URI only posts the
	 * download_later snackbar.
	 */
	public void handleImageFile(final Uri uri, final ChatMessage.Tech currentTech, final int requestCode,
			final URI gcUri) {
		if(callback == null || uri == null) {
			return;
		}
		String[] projection = {"_data", "_display_name"};
		MediaType mediaType = null;
		Cursor cursor;
		try {
			// The query can throw IllegalArgumentException for URIs it does not handle, and the
			// NullPointerException catch covers a null activity; both are treated as having no
			// cursor.
			cursor = callback.getActivity().getContentResolver().query(uri, projection, null, null, null);
		} catch(IllegalArgumentException e) {
			UiLog.warnMessage("FileTransferController",
					"handleImageFile | Unable to retrieve cursor for uri=" + uri.toString());
			cursor = null;
		} catch(NullPointerException e) {
			UiLog.warnMessage("FileTransferController",
					"handleImageFile | NullPointerException : Unable to retrieve cursor for uri=" + uri.toString());
			cursor = null;
		}
		// An empty cursor is treated as missing.
		if(cursor != null && !cursor.moveToFirst()) {
			cursor.close();
			cursor = null;
		}
		if(cursor != null) {
			int dataIndex = cursor.getColumnIndex("_data");
			// Plain content URIs (neither document nor gallery) use the _data path. When it is
			// present, the action runs directly without a size check.
			if(!FileTransferManager.getInstance().isDocumentUri(uri)
					&& !FileTransferManager.getInstance().isGalleryUri(uri)) {
				String dataPath = cursor.getString(dataIndex);
				// An empty _data value means there is no direct file: the path comes from
				// AppUtils.getRealPathFromUri and the content is downloaded through
				// ImageFileDownloadTask.
				if(TextUtils.isEmpty(dataPath)) {
					String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
					String filePath = TextUtils.isEmpty(dataPath) ? AppUtils.getRealPathFromUri(uri) : dataPath;
					FileStorePath path = new FileStorePath(filePath, FileStorePath.View.ORIGINAL);
					cursor.close();
					// Codes 16, 41 and 25 skip the size check because they show or browse instead
					// of sending.
					if(requestCode != 16 && requestCode != 41 && requestCode != 25
							&& !checkFileSize(path, null, currentTech, null)) {
						return;
					}
					TaskExecutors.launchSafelyTask(new ImageFileDownloadTask(this, uri, displayName, requestCode,
							currentTech, gcUri));
					return;
				}
				handleActionByRequestCode(dataPath, requestCode, currentTech, gcUri);
			} else {
				// For document and gallery URIs, a cursor without a _display_name column leads to
				// no action.
				int nameIndex = cursor.getColumnIndex("_display_name");
				if(nameIndex != -1) {
					String fileName = cursor.getString(nameIndex);
					String contentType = COMLibApp.getContext().getContentResolver().getType(uri);
					UiLog.debug("FileTransferController", "handleImageFile |file name: " + fileName + " type: "
							+ contentType);
					if(!TextUtils.isEmpty(contentType)) {
						mediaType = new MediaType(contentType);
					}
					// Blank names are generated from the current time plus the media type's minor
					// type; for example, at time 123 with minor type png the name is file_123.png,
					// and without a type it is file_123.
					if(fileName == null || fileName.trim().length() == 0) {
						if(mediaType != null) {
							fileName = "file_" + System.currentTimeMillis() + "." + mediaType.getMinortype();
						} else {
							fileName = "file_" + System.currentTimeMillis();
						}
					}
					// A cancel from an earlier download must not stop this one.
					cancelled = false;
					queueFileDownload(fileName, uri, currentTech, requestCode, gcUri);
				}
			}
			cursor.close();
		} else if(uri.toString().length() > 0) {
			// With no cursor the file is downloaded directly under a generated name.
			UiLog.debug("FileTransferController",
					"handleImageFile | null cursor, try to download the file from the: " + uri.toString());
			String contentType = COMLibApp.getContext().getContentResolver().getType(uri);
			UiLog.debug("FileTransferController", "handleImageFile | file type: " + contentType);
			String name;
			if(!TextUtils.isEmpty(contentType)) {
				MediaType type = new MediaType(contentType);
				name = "file_" + System.currentTimeMillis() + "." + type.getMinortype();
			} else {
				name = "file_" + System.currentTimeMillis();
			}
			queueFileDownload(name, uri, currentTech, requestCode, gcUri);
		} else {
			// Posted to the UI handler so the snackbar is shown on the UI thread.
			TaskExecutors.getUiHandler().post(() -> {
				if(callback != null && callback.getActivity() != null) {
					SnackbarUtils.showShortRes(callback.getActivity().findViewById(android.R.id.content),
							R.string.download_later);
				}
			});
		}
	}

	/**
	 * Like handleImageFile, but it reads the display name first and closes the cursor before the
	 * asynchronous work. Plain URIs are resolved and sent to handleFileByAction; document and
	 * gallery URIs are resolved or, failing that, downloaded after the user confirms.
	 */
	public void handleGalleryFile(final Uri uri, final ChatMessage.Tech currentTech, final int requestCode,
			final URI gcUri) {
		if(callback == null || uri == null) {
			return;
		}
		String[] projection = {"_data", "_display_name"};
		String fileName = null;
		Cursor cursor;
		try {
			// Both exceptions are treated as having no cursor, the same as in handleImageFile.
			cursor = callback.getActivity().getContentResolver().query(uri, projection, null, null, null);
		} catch(IllegalArgumentException e) {
			UiLog.warnMessage("FileTransferController",
					"handleGalleryFile | Unable to retrieve cursor for uri=" + uri.toString());
			cursor = null;
		} catch(NullPointerException e) {
			UiLog.warnMessage("FileTransferController",
					"handleGalleryFile | NullPointerException : Unable to retrieve cursor for uri="
							+ uri.toString());
			cursor = null;
		}
		if(cursor != null) {
			boolean hasRow = cursor.moveToFirst();
			final int index= cursor.getColumnIndex("_display_name");
			// The name is read only when the column exists and the cursor has a row.
			if(index != -1 && hasRow) {
				fileName = cursor.getString(index);
			}
			// The cursor is closed before the asynchronous steps, which query again on their own.
			if(!cursor.isClosed()) {
				cursor.close();
			}
			if(!FileTransferManager.getInstance().isDocumentUri(uri)
					&& !FileTransferManager.getInstance().isGalleryUri(uri)) {
				// Plain URIs are resolved, and the result goes through the request-code dispatch
				// with its size check.
				resolveFilePath(uri, resolvedPath -> handleFileByAction(resolvedPath, currentTech, gcUri, requestCode));
			} else {
				// A final copy of the name, needed for capture in the lambda.
				final String downloadFileName = fileName;
				FileTransferUtils.submitFileTask(uri, path -> {
					String finalFileName = downloadFileName;
					// Google Docs URIs skip this branch even when a path was resolved, so they
					// reach the download dialog instead.
					if(path != null && (uri.getAuthority() == null
							|| !uri.getAuthority().contains("com.google.android.apps.docs"))) {
						resolveFilePathWithCallback(uri, path,
								resolvedPath -> handleFileByAction(resolvedPath, currentTech, gcUri, requestCode));
					} else if(index != -1) {
						// Reached only when the cursor had a _display_name column; without one, an
						// unresolved URI leads to no action.
						String contentType = COMLibApp.getContext().getContentResolver().getType(uri);
						MediaType mediaType = null;
						UiLog.debug("FileTransferController", "handleGalleryFile | file name: " +
								finalFileName + " | type: " + contentType);
						if (!TextUtils.isEmpty(contentType)) {
							mediaType = new MediaType(contentType);
						}

						if (finalFileName == null || finalFileName.trim().length() == 0) {
							if (mediaType != null) {
								finalFileName = "file_" + System.currentTimeMillis()
										+ "." + mediaType.getMinortype();
							} else {
								finalFileName = "file_" + System.currentTimeMillis();
							}
						}

						// A cancel from an earlier download must not affect this one.
						cancelled = false;
						showDownloadDialog(finalFileName, uri, currentTech, requestCode, gcUri);
					}
				});
			}
		} else if(uri.toString().length() > 0) {
			// With no cursor, the name comes from the content type. Plain URIs are copied locally
			// under that name and resolved from the copy's file URI, while document and gallery
			// URIs ask for confirmation first.
			UiLog.debug("FileTransferController",
					"handleGalleryFile | null cursor, try to download the file from the: " + uri.toString());
			String contentType = COMLibApp.getContext().getContentResolver().getType(uri);
			UiLog.debug("FileTransferController", "handleGalleryFile | file type: " + contentType);
			String name;
			if(!TextUtils.isEmpty(contentType)) {
				MediaType mediaType = new MediaType(contentType);
				name = "file_" + System.currentTimeMillis() + "."
						+ mediaType.getMinortype();
			} else {
				name = "file_" + System.currentTimeMillis();
			}

			if(!FileTransferManager.getInstance().isDocumentUri(uri)
					&& !FileTransferManager.getInstance().isGalleryUri(uri)) {
				resolveFilePath(Uri.fromFile(StorageManager.getInstance().getFileFromUri(name, uri)),
						resolvedPath -> handleFileByAction(resolvedPath, currentTech, gcUri, requestCode));
			} else {
				showDownloadDialog(name, uri, currentTech, requestCode, gcUri);
			}
		} else {
			// An empty URI string only produces the download_later snackbar.
			TaskExecutors.getUiHandler().post(() -> {
				if(callback == null || callback.getActivity() == null) {
					return;
				}
				SnackbarUtils.showShortRes(callback.getActivity().
						findViewById(android.R.id.content), R.string.download_later);
			});
		}
	}

	/**
	 * A worker thread that decides which resize views to offer for each URI. It collects per-path
	 * options, the shared list for the dialog and the overall media kind, and counts down one
	 * result per path. When the last result arrives and the task was not cancelled, it closes the
	 * progress dialog and hands everything to resultCallback on the UI handler.
	 */
	private static class FileResizeTask extends Thread {

		private List<Uri> uris;
		/**
		 * The shared list for the resize dialog. It is filled only while the matching resize
		 * preference asks, and ORIGINAL is stripped from it when any file is too big.
		 */
		private List<FileStorePath.View> supportedViews;
		/**
		 * Options for each path. Image and non-media results are recorded during run, while video
		 * results come from a callback, so the insertion order is the order of completion.
		 */
		private final LinkedHashMap<String, List<ViewWrapper>> viewsByPath;
		/**
		 * Paths in URI order; null marks a URI that could not be converted.
		 */
		private final List<String> resolvedPaths;
		private ChatFileTransferView callback;
		private String dialogId;
		/**
		 * Set by the first image or video that is TOO_BIG. Later files skip the check and never
		 * get ORIGINAL, and completion strips ORIGINAL everywhere.
		 */
		private boolean sizeExceeded= false;
		private boolean cancelled;
		private final FileListListener resultCallback;
		private ChatMessage.Tech tech;
		/**
		 * Null until the first file. It stays IMAGE or VIDEO while every file is of that kind and
		 * becomes MULTIPLE on a mix, on a non-media file, or when no FileManagerAPI exists.
		 * Example: image, image gives IMAGE; image, video gives IMAGE and then MULTIPLE.
		 */
		private FileTransferConfig.SharedMediaType resizeType = null;
		/**
		 * Set in run to the number of URIs and decremented once per path; the call that reaches
		 * zero delivers the result.
		 */
		private volatile AtomicInteger callbackCount;

		/**
		 * Create a new instance of the FileResizeTask class.
		 * Extract all possible copies for the file and add to the resize dialog
		 * This will only be possible with image and Video files.
		 *
		 * @param dialogId Progress dialog identification.
		 * @param callback The File callback whenever this process is finished.
		 * @param finishedCallback Listener will be triggered after processing the file.
		 * @param tech Tech to send the files.
		 * @param uris List of uris to extract the files copies information
		 */
		public FileResizeTask(final String dialogId, final ChatFileTransferView callback, final FileListListener finishedCallback,
				final ChatMessage.Tech tech, final Uri... uris) {
			// The dialog id is the progress dialog's prefix, which the completion step uses to
			// remove that dialog.
			this.dialogId = dialogId;
			cancelled= false;
			supportedViews = new ArrayList<>();
			this.callback = callback;
			// uris must not be a null array, since Arrays.asList fails on one.
			this.uris = new ArrayList<>(Arrays.asList(uris));
			this.resultCallback = finishedCallback;
			this.tech = tech;
			this.resolvedPaths = new ArrayList<>();
			this.viewsByPath = new LinkedHashMap<>();
		}

		/**
		 * Only suppresses the final delivery; work already under way for each file still runs.
		 */
		public void cancel() {
			cancelled= true;
		}

		@Override
		public void run() {
			// These early returns happen before the counter is set, so resultCallback is not
			// called.
			if(callback == null || callback.getActivity() == null) {
				return;
			}
			if(uris == null || uris.isEmpty()) {
				return;
			}
			// The counter is set before the loop so that results arriving while the loop runs are
			// counted.
			callbackCount= new AtomicInteger(uris.size());
			for(Uri uri : uris) {
				FileStorePath filePath = AppUtils.toFileStorePath(uri);
				// URIs that cannot be converted are still recorded. A null path takes the
				// non-media branch and offers only ORIGINAL.
				resolvedPaths.add(filePath != null ? filePath.getPath() : null);
				loadViewsForPath(filePath != null ? filePath.getPath() : null);
			}
		}

	/**
	 * Sorts the path into image, video or other and records its options. Each branch ends with
	 * exactly one notifyIfComplete call, either directly or in the video settings callback.
	 */
	private void loadViewsForPath(final String filePath) {
		UiLog.debug("FileTransferController", "getFileResizeViews | filepath : " + filePath);
		if(!TextUtils.isEmpty(filePath) && MediaTypeUtils.isImageFile(filePath)) {
			// Keeps IMAGE only while every earlier file was an image, and falls back to MULTIPLE
			// as soon as another kind has been seen.
			resizeType = resizeType == null || resizeType == FileTransferConfig.SharedMediaType.IMAGE
					? FileTransferConfig.SharedMediaType.IMAGE : FileTransferConfig.SharedMediaType.MULTIPLE;
			// Views whose ordinal is greater than FileTransferUtils.defaultView's are dropped;
			// with no defaultView, every view from getResizeViews is kept.
			List<FileStorePath.View> fileView = FileTransferManager.getInstance().getResizeViews(new File(filePath));
			// A set, so a view is listed once; ViewWrapper equality compares only the view.
			Set<ViewWrapper> supportedView = new HashSet<>();
			Iterator<FileStorePath.View> iterator = fileView.iterator();
			while (iterator.hasNext()){
				FileStorePath.View supportedPath = iterator.next();
				if(FileTransferUtils.defaultView != null
						&& supportedPath.ordinal() > FileTransferUtils.defaultView.ordinal()) {
					UiLog.debug("FileTransferController", "getFileResizeViews | "
							+ "Size is bigger than the default size: " + supportedPath);
					iterator.remove();
					continue;
				}
				supportedView.add(new ViewWrapper(supportedPath));

			}
				UiLog.debug("FileTransferController", "getFileResizeViews | "
					+ "Image resize file supported views: " + supportedView);

			if(!sizeExceeded) {
				// Measures the original file. A result below TOO_BIG adds ORIGINAL as an option
				// for this file.
				FileTransferUtils.FileSizeStatus sizeStatus = FileTransferUtils.checkFileSizeLimit(
						FileStore.size(new FileStorePath(filePath)), tech);
				if(sizeStatus != FileTransferUtils.FileSizeStatus.TOO_BIG) {
					supportedView.add(ViewWrapper.defaultWrapper);
				} else {
					sizeExceeded= true;
				}
			}
			// Update the resize options
			if (PreferencesProvider.getDefaultPreferences().isImageResizeDefault()) {
				// The options are merged into the shared dialog list only while image resizing
				// asks.
				for (ViewWrapper view : supportedView) {
					if (!supportedViews.contains(view.view)) {
						supportedViews.add(view.view);
					}
				}
				// A file that offers exactly one option removes ORIGINAL from the shared list,
				// even when another file added it.
				if(supportedView.size() == 1) {
					supportedViews.remove(FileStorePath.View.ORIGINAL);
				}
			}
			viewsByPath.put(filePath, new ArrayList<>(supportedView));
			notifyIfComplete();
			} else if(!TextUtils.isEmpty(filePath) && MediaTypeUtils.isVideoFile(filePath)) {
				// Without the file manager API, video sizes cannot be estimated, so the file
				// offers only ORIGINAL and the type becomes MULTIPLE.
				FileManagerAPI api = AccountApiProvider.getFileManagerApi();
				if (api == null) {
					resizeType = FileTransferConfig.SharedMediaType.MULTIPLE;
					viewsByPath.put(filePath, new ArrayList<>(Collections.singletonList(ViewWrapper.defaultWrapper)));
					notifyIfComplete();
					return;
				}
				FileStorePath filepathObj = new FileStorePath(filePath);
				// Same combining rule as for images: VIDEO holds only while every file so far is a
				// video.
				resizeType = resizeType == null || resizeType == FileTransferConfig.SharedMediaType.VIDEO
						? FileTransferConfig.SharedMediaType.VIDEO : FileTransferConfig.SharedMediaType.MULTIPLE;
				// The settings arrive through a callback, so this file's result can be recorded
				// after run has returned.
				api.loadFileSettings(fileSettings -> {
						List<FileStorePath.View> videoViews = fileSettings.getSupportedFileViews();
					// RESIZED_EXTRA_SMALL is never offered for video.
					videoViews.remove(FileStorePath.View.RESIZED_EXTRA_SMALL);
					Set<ViewWrapper> supportedView = new HashSet<>();
					int pos = 0;
					Iterator<FileStorePath.View> iterator = videoViews.iterator();
					while (iterator.hasNext()){
						FileStorePath.View supportedPath = iterator.next();
						long estimatedSize = fileSettings.getEstimatedFileSizes()[pos++];
						// Video views are limited by fallbackView's ordinal and by the account's
						// maximum transfer size measured against each estimated size. Kept
						// wrappers carry their estimate for checkFileSizeForView later.
						if(FileTransferUtils.fallbackView != null
								&& supportedPath.ordinal() > FileTransferUtils.fallbackView.ordinal()) {
							UiLog.debug("FileTransferController", "getFileResizeViews | "
									+ "Size is bigger than the default size: " + supportedPath);
							iterator.remove();
						} else if(estimatedSize > AccountManager.getInstance()
								.getFileTransferSettings().getMaxFileSize()) {
							UiLog.debug("FileTransferController", "getFileResizeViews | "
									+ "Size is bigger than the max FT size: " + supportedPath + " ("
									+ estimatedSize + ")");
							iterator.remove();
						} else {
							supportedView.add(new ViewWrapper(supportedPath, estimatedSize));
						}
					}

					UiLog.debug("FileTransferController", "getFileResizeViews | "
							+ "Video resize file supported views: " + supportedView);

					// Same rule as for images: the first TOO_BIG original sets sizeExceeded, and
					// from then on no file gets ORIGINAL.
					if(!sizeExceeded) {
						FileTransferUtils.FileSizeStatus sizeStatus = FileTransferUtils.checkFileSizeLimit(
											FileStore.size(filepathObj), tech);
						if(sizeStatus != FileTransferUtils.FileSizeStatus.TOO_BIG) {
							supportedView.add(ViewWrapper.defaultWrapper);
						} else {
							sizeExceeded= true;
						}
					}
					// Update the resize options
					if(PreferencesProvider.getDefaultPreferences().isVideoResizeDefault()) {
						// Merged into the shared list only while video resizing asks.
						for(ViewWrapper view : supportedView) {
							if(!supportedViews.contains(view.view)) {
								supportedViews.add(view.view);
							}
						}
						if(supportedView.size() == 1) {
							supportedViews.remove(FileStorePath.View.ORIGINAL);
						}
					}
					viewsByPath.put(filePath, new ArrayList<>(supportedView));
					notifyIfComplete();
				}, filepathObj);

				} else {
				// Non-media files and unresolved paths offer only ORIGINAL and make the type
				// MULTIPLE.
				resizeType = FileTransferConfig.SharedMediaType.MULTIPLE;
					UiLog.debug("FileTransferController", "getFileResizeViews | No resize needed, proceeding...");
					List<ViewWrapper> views = new ArrayList<>();
					views.add(ViewWrapper.defaultWrapper);
					viewsByPath.put(filePath, views);
					notifyIfComplete();
				}
			}

		private void notifyIfComplete() {
			UiLog.debug("FileTransferController", "setAllFileView | "
					+ "mCallbackCount=" + callbackCount + " mCancel="+cancelled);
			// Only the call that brings the count to zero continues, and only if the task was not
			// cancelled.
			if(callbackCount.decrementAndGet() == 0 && !cancelled) {
				// Once any file was too big, ORIGINAL is removed from the shared list and from
				// every per-path list; the removal matches by view, so the 0 size has no effect.
				if(sizeExceeded) {
					for(Iterator<FileStorePath.View> iterator=supportedViews.iterator();
							iterator.hasNext();) {
						FileStorePath.View view= iterator.next();
						if(view == FileStorePath.View.ORIGINAL) {
							iterator.remove();
						}
					}
					for(List<ViewWrapper> viewList : viewsByPath.values()) {
						viewList.remove(new ViewWrapper(FileStorePath.View.ORIGINAL, 0));
					}
				}
				// Posted to the UI handler because the callback opens dialogs.
				TaskExecutors.getUiHandler().post(() -> {
					UiLog.debug("FileTransferController", "setAllFileView | finished processing " +
							"| callback=" + resultCallback + " dialogId=" + dialogId);
					DialogManager.get().removeDialogById(dialogId);
					if(resultCallback != null) {
						resultCallback.onFilesLoaded(supportedViews, resizeType, viewsByPath, resolvedPaths);
					}
				});
			}
		}
	}


	/**
	 * Pairs a resize view with an estimated size in bytes. equals and hashCode look only at view,
	 * so contains and indexOf with a fresh wrapper find the stored one and recover its estimate.
	 * Example: a list holding (RESIZED_EXTRA_SMALL, 500) matches new
	 * ViewWrapper(RESIZED_EXTRA_SMALL).
	 */
	public static class ViewWrapper {
		/**
		 * A single shared instance meaning "send the original"; its fields are public, so changing
		 * them affects every list that holds it.
		 */
		public static ViewWrapper defaultWrapper = new ViewWrapper(FileStorePath.View.ORIGINAL);

		public FileStorePath.View view;
		/**
		 * Zero means no estimate, and checkFileSizeLimit then measures the file itself.
		 */
		public long estimatedSize;

		public ViewWrapper(FileStorePath.View view) {
			this.view = view;
			estimatedSize = 0;
		}

		public ViewWrapper(FileStorePath.View view, long size) {
			this.view = view;
			this.estimatedSize = size;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			// Exact class comparison, so a subclass instance never equals a ViewWrapper.
			if (obj == null || ViewWrapper.class != obj.getClass()) {
				return false;
			}

			ViewWrapper that = (ViewWrapper) obj;

			return view == that.view;
		}

		@Override
		public int hashCode() {
			// Consistent with equals; view must be non-null.
			return view.hashCode();
		}

		@Override
		public String toString() {
			return "ViewWrapper{" +
					"view=" + view +
					", estimatedSize=" + estimatedSize +
					'}';
		}
	}

	/**
	 * Shows the maximum-files dialog only while the activity is alive.
	 */
	private void clearTransferUi() {
		if(callback != null && callback.getActivity() != null
				&& !callback.getActivity().isFinishing()) {
			FileTransferUtils.showMaxFilesReachedDialog();
		}
	}

	private void buildTransferDetailsDialog(final HistoryEntry entry) {
		if(callback == null) {
			return;
		}
		if(entry == null) {
			return;
		}

		// showTransferDetails has already checked the activity, so it is used here without a
		// check.
		Activity activity = callback.getActivity();
		ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
		builder.setPrefix("File transfer details");
		builder.setSubject(activity.getString(R.string.chat_dialog_details));
		builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogChatListIcon));
		builder.addSecondary(activity.getString(R.string.dialog_close), 1);

		// Only file-transfer entries get detail rows; other entries show just the close button.
		if(entry.getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER) {
			// File transfer details
			FileTransferInfo ft= (FileTransferInfo)((HistoryEntryData)entry).getData();
			// Completed audio shows its duration instead of the file name; audio that is not
			// complete shows the name.
			boolean audio= FileTransferUtils.isCompleted(ft)
					&& MediaTypeUtils.isAudioFile(ft.getFileName());
			String field= activity.getString(audio ?
					R.string.dialog_details_call_duration : R.string.dialog_info_file_name);
			String value= audio ?
					MediaUtils.formatFileDuration(FileStore.fullpath(ft.getFilePath())) :
					FileTransferUtils.getFileNameForDisplay(ft);
			builder.addPair(field, value);

			// File size
			float fileSize= FileTransferUtils.getEffectiveFileSize(ft);
			// The size comes from getEffectiveFileSize and is formatted by AppUtils.
			builder.addPair(activity.getString(R.string.dialog_info_file_size),
					AppUtils.formatFileSize(fileSize));
		}
		DialogManager.get().createDialogFromRequest(builder.build());
	}

	private void handleDropboxTransfer(final List<Uri> uris, final long dropboxFileSize, final URI gcUri,
			final ChatMessage.Tech currentTech) {
		UiLog.debug("FileTransferController", "handleDropboxFileTransfer");
		// Needs both URIs and a non-negative size; -1 is what handleExternalAction reads when the
		// size extra is missing.
		if(uris == null || uris.size() < 2 || dropboxFileSize < 0) {
			return;
		}
		Uri uri= uris.get(0);
		Uri dropboxUri= uris.get(1);
		// For a blocked contact, the dialog's listener retries on the UI handler when it reports
		// true, and that retry checks the block list again.
		if(contactUri != null && BlackListManager.getInstance().isBlocked(contactUri)) {
			BlackListUtils.showBlockedContactDialog(contactUri, (uri1, blocked) -> {
				if(!blocked) {
					return;
				}
				TaskExecutors.getUiHandler().post(() -> handleDropboxTransfer(uris, dropboxFileSize, gcUri, currentTech));
			});
			return;
		}
		UiLog.debug("FileTransferController", "handleDropboxFileTransfer | file size: " + dropboxFileSize);
		// Only sizes that raise no dialog start the thumbnail task here; the BIG dialog starts it
		// from its OK button.
		if(checkUriSize(uri, dropboxUri, dropboxFileSize, gcUri, currentTech)) {
			new DownloadDropboxThumbnailTask(uri, dropboxUri, gcUri, contactUri, contactUris).execute();
		}
	}

	/**
	 * Returns true only for statuses other than EMPTY, BIG and TOO_BIG. Each of those shows a
	 * dialog and returns false, and a TOO_BIG alert appears once per action.
	 */
	private boolean checkUriSize(final Uri uri, final Uri dropboxUri, final long fileSize, final URI gcUri,
			final ChatMessage.Tech currentTech) {
		if (callback == null)
		{
			return false;
		}
		FileTransferUtils.FileSizeStatus sizeStatus = FileTransferUtils.checkFileSizeLimit(fileSize, currentTech);
		// Used only to make the dialog id unique per file; the BIG dialog uses the plain prefix
		// instead.
		FileStorePath path= new FileStorePath(uri.toString(), FileStorePath.View.ORIGINAL);
		ListItemConfig.Builder builder;
		switch(sizeStatus) {
			case EMPTY:
				builder = new ListItemConfig.Builder(0, 0);
				builder.setPrefix("File size allowed_"+path);
				builder.setSubject(callback.getActivity().getString(R.string.chat_file_transfer_warning_title));
				builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
				builder.setTitle(callback.getActivity().getString(R.string.chat_file_transfer_empty_file));
				builder.setPriority(true, 1);
				builder.addSecondary(callback.getActivity().getString(R.string.dialog_cancel), 0);

				// "Pick another" is offered only when no recipient set was given. It reopens the
				// pending share mode if one was set, and otherwise the share sheet.
				if(null == contactUris) {
					builder.addSecondaryItem(callback.getActivity().getString(R.string.dialog_pick_another),
							2, (uiEvent) ->
							{
								if(shareAction != 14)
								{
									callback.setMode(shareAction);
								}
								else
								{
									shareToSelectedContact(shareFilter, currentTech);
								}
							});
				}
				DialogManager.get().createDialogFromRequest(builder.build());
				break;
			case BIG:
				builder = new ListItemConfig.Builder(0, 0);
				builder.setPrefix("File size allowed");
				builder.setSubject(callback.getActivity().getString(R.string.chat_file_transfer_warning_title));
				builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
				builder.setTitle(callback.getActivity().getString(R.string.chat_file_transfer_send_size_alert,
						AppUtils.formatFileSize((float)
								AccountManager.getInstance().getFileTransferSettings()
										.getWarnFileSize())));
				builder.setPriority(true, 1);
				builder.addSecondaryItem(callback.getActivity().getString(R.string.dialog_ok),
						2, (uiEvent) ->
						{
							new DownloadDropboxThumbnailTask(uri, dropboxUri,
									gcUri, contactUri, contactUris).execute();
						});
				builder.addSecondary(callback.getActivity().getString(R.string.dialog_cancel), 0);
				DialogManager.get().createDialogFromRequest(builder.build());
				break;
			case TOO_BIG:
				if(showSizeAlert) {
					builder = new ListItemConfig.Builder(0, 0);
					builder.setPrefix("File size allowed_"+path);
					builder.setSubject(callback.getActivity().
							getString(R.string.file_transfer_size_exceeded));
					builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
					builder.setTitle(callback.getActivity().getString(R.string.chat_file_transfer_send_max_size_alert,
							AppUtils.formatFileSize((float)
									AccountManager.getInstance().getFileTransferSettings()
											.getMaxFileSize())));
					builder.setPriority(true, 1);
					builder.addSecondary(callback.getActivity().getString(R.string.dialog_ok), 0);
					DialogManager.get().createDialogFromRequest(builder.build());
					showSizeAlert= false;
				}
				break;
			default:
				return true;
		}
		return false;
	}

	/**
	 * Passing 0 as the approximate size makes checkFileSizeLimit measure the file.
	 */
	private boolean checkFileSize(FileStorePath path, final MediaType contentType, final ChatMessage.Tech tech, final URI gcUri) {
		return checkFileSizeLimit(path, 0, contentType, tech, gcUri);
	}

	/**
	 * Returns true when the size needs no dialog, EMPTY included; BIG and TOO_BIG show a dialog
	 * and return false. The callers then stop, and the dialog buttons continue the queue. Example:
	 * with approxSize 3,000,000 the estimate is checked instead of the file on disk.
	 */
	boolean checkFileSizeLimit(final FileStorePath path, final long approxSize, final MediaType contentType,
			final ChatMessage.Tech tech, final URI gcUri) {
		if(callback == null) {
			return false;
		}
		long size= approxSize == 0 ? FileStore.size(path) : approxSize;
		FileTransferUtils.FileSizeStatus sizeStatus = FileTransferUtils.checkFileSizeLimit(size, tech);
		ListItemConfig.Builder builder;
		switch(sizeStatus) {
			// BIG asks for confirmation. OK sends a video with its view or an image at its own
			// view size; Cancel skips to the next file.
			case BIG:
				builder = new ListItemConfig.Builder(0, 2);
				builder.setPrefix("File size allowed_"+path.getPath());
				builder.setSubject(callback.getActivity().getString(R.string.chat_file_transfer_warning_title));
				builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
				builder.setTitle(callback.getActivity().getString(R.string.chat_file_transfer_send_size_alert,
						AppUtils.formatFileSize((float)
								AccountManager.getInstance().getFileTransferSettings()
										.getWarnFileSize())));
				builder.setPriority(true, 1);
				builder.addSecondaryItem(callback.getActivity().getString(R.string.dialog_ok),
						2, (uiEvent) -> {
							if(MediaTypeUtils.isVideo(contentType)) {
								// sendFileWithView returns false in every case, so the video
								// branch always goes on to the next file.
								if(sendFileWithView(path, path.getView(), contentType, tech, gcUri)) {
									return;
								}
							} else if(sendResizedFileChecked(path, FileTransferConfig.ThumbnailSize.fromView(path.getView()),
									contentType, tech, gcUri, false)) {
								return;
							}
							// Removing the dialog and advancing are posted to the UI handler.
							TaskExecutors.getUiHandler().post(() -> {
								DialogManager.get().removeDialogById("File size allowed");
								startNextFileTransfer(tech, -1, gcUri);
							});
						});
				builder.addSecondaryItem(callback.getActivity().getString(R.string.dialog_cancel),
						0, (uiEvent) -> startNextFileTransfer(tech, -1, gcUri));
				DialogManager.get().createDialogFromRequest(builder.build());
				break;
			// Shown once per user action; OK skips to the next file.
			case TOO_BIG:
				if(showSizeAlert) {
					builder = new ListItemConfig.Builder(0, 2);
					builder.setPrefix("File size allowed_"+path.getPath());
					builder.setSubject(callback.getActivity().
							getString(R.string.file_transfer_size_exceeded));
					builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
					// Restricted techs show the MMS message with 256000 formatted as the limit;
					// other techs show the account's maximum transfer size.
					builder.setTitle(FileTransferUtils.isTechRestricted(tech)
							? callback.getActivity().getString(R.string.chat_mms_max_size_alert,
							AppUtils.formatFileSize(256000.0F))
							: callback.getActivity().getString(R.string.chat_file_transfer_send_max_size_alert,
									AppUtils.formatFileSize((float) AccountManager.getInstance()
										.getFileTransferSettings().getMaxFileSize())));
					builder.setPriority(true, 1);
					builder.addSecondaryItem(callback.getActivity().getString(R.string.dialog_ok),
							0, (uiEvent) -> startNextFileTransfer(tech, -1, gcUri));
					DialogManager.get().createDialogFromRequest(builder.build());
					showSizeAlert= false;
				}
				break;
			default:
				return true;
		}
		return false;
	}

	boolean checkFileSizeForView(FileStorePath filePath, final ViewWrapper view,
			final MediaType contentType, final ChatMessage.Tech tech, final URI gcUri) {
		// The result is inverted compared with checkFileSizeLimit: true means a size dialog took
		// over. Otherwise the file is sent with the wrapper's view and the result of
		// sendFileWithView, which is false, is returned.
		if(!checkFileSizeLimit(filePath, view.estimatedSize, contentType, tech, gcUri)) {
			return true;
		}
		return sendFileWithView(filePath, view.view, contentType, tech, gcUri);
	}

	/**
	 * Sends the file at view to the recipients and returns false. The type is derived from the
	 * path, while contentType is passed on only when sendFileToUri is used.
	 */
	private boolean sendFileWithView(FileStorePath path, final FileStorePath.View view,
			final MediaType contentType, final ChatMessage.Tech tech, final URI gcUri) {
		FileStorePath filePath = new FileStorePath(path.getPath(), view);
		MediaType type= MediaTypeUtils.getMediaTypeFromPath(path.getPath());
		// Recipient routing used by every send helper: a non-empty set with one member and no
		// group chat sends to that member, any other non-empty set uses sendFileToUri, and with no
		// set the file goes to contactUri.
		if(contactUris != null && !contactUris.isEmpty()) {
			if(contactUris.size() == 1 && gcUri == null) {
				// The thumbnail is built from the original path, not the resized view.
				FileStorePath fullthumb= BitmapUtils.getThumbnailPath(path.getPath(), getTransferLimit());
				FileTransferManager.getInstance().sendFileWithTech(contactUris.iterator().next(), filePath, type,
						fullthumb, tech, null);
			} else {
				sendFileToUri(tech, filePath, contentType, gcUri,
						BitmapUtils.getThumbnailPath(path.getPath(), getTransferLimit()));
			}
		} else {
			FileStorePath fullthumb= BitmapUtils.getThumbnailPath(path.getPath(), getTransferLimit());
			FileTransferManager.getInstance().sendFileWithTech(contactUri, filePath, type, fullthumb, tech, null);
		}
		return false;
	}

	/**
	 * Queues the captured file at mediaSize and then sends it with resizeNeeded true. A missing
	 * path or file returns before anything is queued.
	 */
	private void queueUriForSend(Uri uri, final FileTransferConfig.ThumbnailSize mediaSize,
			final ChatMessage.Tech tech, final URI gcUri) {
		String filepath = AppUtils.getRealPathFromUri(uri);
		if(filepath == null) {
			return;
		}
		FileStorePath file = new FileStorePath(filepath, FileStorePath.View.ORIGINAL);
		if(!FileStore.exists(file)) {
			return;
		}
		ViewWrapper wrapper = new ViewWrapper(mediaSize.getView());
		StorageItem pendingItem= new StorageItem(filepath, wrapper);
		// Added before sending, so startNextFileTransfer later removes this entry.
		pendingFiles.add(pendingItem);
		handleFileTransfer(file, null, MediaTypeUtils.getMediaType(file.getPath()), tech, gcUri, true);
	}

	/**
	 * Sends at once with no resize dialog. Images on restricted techs are compressed with a limit
	 * of 256000 and skip the size check, other files are checked, and the queue advances at the
	 * end.
	 */
	private void quickShareSend(final Uri uri, final ChatMessage.Tech tech,
			final FileTransferConfig.ThumbnailSize mediaSize, final URI gcUri) {
		String filepath = AppUtils.getRealPathFromUri(uri);
		UiLog.debug("FileTransferController", "quickShareSend | uri=" + uri + " | filePath=" + filepath
				+ " | mediaSize=" + mediaSize + " | tech=" + tech + " | gcUri=" + gcUri);
		if(filepath == null) {
			UiLog.warnMessage("FileTransferController", "quickShareSend | selected file path is null");
			return;
		}
		FileStorePath file = new FileStorePath(filepath, FileStorePath.View.ORIGINAL);
		if(!FileStore.exists(file)) {
			UiLog.warnMessage("FileTransferController", "quickShareSend | file path does not exist in store");
			return;
		}
		ViewWrapper wrapper = new ViewWrapper(mediaSize.getView());
		// Added first, so the startNextFileTransfer call at the end removes it.
		pendingFiles.add(new StorageItem(filepath, wrapper));
		MediaType type= MediaTypeUtils.getMediaType(file.getPath());
		if(FileTransferUtils.isTechRestricted(tech) && MediaTypeUtils.isImage(type)) {
			File original= new File(filepath);
			File imagecompressed= new File(StorageManager.getInstance().getCompressedPath(original, 256000L));
			file= new FileStorePath(imagecompressed.getPath(), FileStorePath.View.ORIGINAL);
		} else if(!checkFileSize(file, type, tech, gcUri)) {
			// The entry stays queued, and the size dialog's buttons remove it through
			// startNextFileTransfer.
			UiLog.warnMessage("FileTransferController", "quickShareSend | file size is not allowed");
			return;
		}
		if(contactUris != null && !contactUris.isEmpty()) {
			if(contactUris.size() == 1 && gcUri == null) {
				FileStorePath fullthumb= BitmapUtils.getThumbnailPath(filepath, getTransferLimit());
				FileTransferManager.getInstance().sendFileWithTech(contactUris.iterator().next(), file, type,
						fullthumb, tech, null);
			} else {
				sendFileToUri(tech, file, type, gcUri, BitmapUtils.getThumbnailPath(filepath, getTransferLimit()));
			}
		} else {
			FileStorePath fullthumb= BitmapUtils.getThumbnailPath(filepath, getTransferLimit());
			FileTransferManager.getInstance().sendFileWithTech(contactUri, file, type, fullthumb, tech, null);
		}
		// Drops the entry queued above and moves to the next one, if there is one.
		startNextFileTransfer(tech, -1, gcUri);
	}

	private void sendFileByPath(final ChatMessage.Tech tech, final URI gcUri, final String filepath) {
		if(callback == null || callback.getActivity() == null) {
			return;
		}
		// A plain path parses into a URI without a scheme, and the resize task converts it back
		// with AppUtils.toFileStorePath.
		Uri uri = Uri.parse(filepath);
		FileStorePath file = new FileStorePath(filepath, FileStorePath.View.ORIGINAL);
		if(!FileStore.exists(file)) {
			return;
		}
		// Restricted techs skip resizing; other techs get the progress dialog and FileResizeTask
		// with this single URI.
		if(FileTransferUtils.isTechRestricted(tech)) {
			handleFileTransfer(file, null, MediaTypeUtils.getMediaType(file.getPath()), tech, gcUri, false);
		} else {
			startFileTransferWithProgress(file, null,
					MediaTypeUtils.getMediaType(filepath), tech, gcUri, uri);
		}
	}

	private void startFileTransferWithProgress(final FileStorePath path, final FileStorePath thumbnail,
			final MediaType contentType, final ChatMessage.Tech tech, final URI gcUri, final Uri... uris) {
		if(callback == null) {
			return;
		}
		// Without an activity, neither the dialog nor the task starts.
		Activity activity= callback.getActivity();
		if(activity != null) {
			ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
			builder.setPrefix("File transfer in progress_"+path);
			builder.setSubject(activity.getString(R.string.chat_file_transfer_processing_file));
			builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
			builder.setMaxCount(2);
			builder.setPriority(true, 1);
			// Reads resizeTask when clicked, so it cancels the task started just below.
			builder.addSecondaryItem(activity.getString(R.string.dialog_cancel),
					0, (uiEvent) -> resizeTask.cancel());
			ListItemConfig config = builder.build();
			DialogManager.get().createDialogFromRequest(config);
			// Each new processing round may show its TOO_BIG alert once.
			showSizeAlert= true;
			// The dialog prefix becomes the task's dialog id so the task can close it when it
			// finishes. The result lambda passes this call's path and thumbnail to
			// processSelectedFiles.
			resizeTask= new FileResizeTask(config.getPrefix(),
				callback,
				(types, mediaSharedType, fileViews, paths) -> processSelectedFiles(types, path.getPath(),
						!(thumbnail == null) ? thumbnail.getPath() : null,
						contentType, tech, gcUri, mediaSharedType, fileViews, paths),
				tech,
				uris);
			resizeTask.start();
		}
	}

	/**
	 * Chooses between sending at once, sending at a stored size, queueing every path, or showing
	 * the resize dialog, based on resizeType and the two "ask" preferences. Stickers are sent
	 * straight to contactUri. Only the "send" outcome checks the size, sends the original and
	 * advances the queue; the others continue through dialogs or the dispatch task.
	 */
	private void processSelectedFiles(final List<FileStorePath.View> supportedViews, final String path,
			final String thumbnail, final MediaType contentType, final ChatMessage.Tech tech,
			final URI gcUri, final FileTransferConfig.SharedMediaType resizeType, final LinkedHashMap<String,
			List<ViewWrapper>> viewsByPath, final List<String> paths) {
		FileStorePath filepath = new FileStorePath(path, FileStorePath.View.ORIGINAL);
		FileStorePath thumb = new FileStorePath(thumbnail, FileStorePath.View.ORIGINAL);
		boolean send = false;
		if (MediaTypeUtils.isSticker(contentType)) {
			FileTransferManager.getInstance().sendFileWithTech(contactUri, filepath, contentType, thumb, tech, null);
		} else {
			switch (resizeType) {
				case IMAGE:
					// An image resize preference that asks shows the dialog when there are
					// options, and sends the original when there are none.
					if (PreferencesProvider.getDefaultPreferences().isImageResizeDefault()) {
						if(supportedViews != null && supportedViews.size() > 0) {
							showResizeDialog(supportedViews, path, contentType, tech, gcUri,
									resizeType, viewsByPath, paths);
							return;
						}
						send = true;
						break;
					}
					FileTransferConfig.ThumbnailSize imageSize =
							PreferencesProvider.getDefaultPreferences().getImageResizeSize();
					// Uses the stored image size. A missing or empty sized file sends nothing and
					// does not advance the queue.
					sendResizedFile(filepath, FileTransferConfig.ThumbnailSize.fromView(
							new ViewWrapper(imageSize.getView(), 0L).view), contentType, tech, gcUri);
					break;
				case VIDEO:
					// Video follows the same choice. A stored size is used only if this path
					// offers that view, and otherwise the original is sent.
					if (PreferencesProvider.getDefaultPreferences().isVideoResizeDefault()) {
						if(supportedViews != null && supportedViews.size() > 0) {
							showResizeDialog(supportedViews, path, contentType, tech, gcUri,
									resizeType, viewsByPath, paths);
							break;
						}
						send = true;
						break;
					}
					FileTransferConfig.ThumbnailSize videoSize =
							PreferencesProvider.getDefaultPreferences().getVideoResizeSize();
					ViewWrapper view = new ViewWrapper(videoSize.getView(), 0L);
					if(viewsByPath.get(path).contains(view)) {
						// The wrapper's 0 estimate makes the size check measure the file at that
						// view.
						checkFileSizeForView(new FileStorePath(path, view.view), view, contentType, tech, gcUri);
						break;
					}
					send = true;
					break;
				case MULTIPLE:
					// The choice follows the first file's type. A first file that is not media
					// sends the original even when other files are images or videos.
					if(!MediaTypeUtils.isImage(contentType) && !MediaTypeUtils.isVideo(contentType)) {
						send = true;
						break;
					}
					if(!PreferencesProvider.getDefaultPreferences().isImageResizeDefault()
							&& !PreferencesProvider.getDefaultPreferences().isVideoResizeDefault()) {
						// With neither preference asking, every path is queued with one stored
						// view, chosen by the first file's type, and the first path is dispatched.
						addFilesToProcessQueue(paths, viewsByPath, MediaTypeUtils.isVideo(contentType)
								? PreferencesProvider.getDefaultPreferences().getVideoResizeSize().getView()
								: PreferencesProvider.getDefaultPreferences().getImageResizeSize().getView());
						sendFileAsync(path, contentType, tech, gcUri);
						break;
					}
					if(supportedViews != null && supportedViews.size() > 0) {
						showResizeDialog(supportedViews, path, contentType, tech, gcUri,
								resizeType, viewsByPath, paths);
						break;
					}
					send = true;
					break;
				default:
					send = true;
					break;
			}
		}

		// A failed size check leaves the next step to the dialog.
		if(send) {
			if(!checkFileSize(new FileStorePath(path, FileStorePath.View.ORIGINAL),
					contentType, tech, gcUri)) {
				return;
			}
			if(contactUris != null && !contactUris.isEmpty()) {
				if(contactUris.size() == 1 && gcUri == null) {
					FileStorePath fullthumb= BitmapUtils.getThumbnailPath(path, getTransferLimit());
					FileTransferManager.getInstance().sendFileWithTech(contactUris.iterator().next(), filepath, contentType,
							fullthumb, tech, null);
				} else {
					sendFileToUri(tech, filepath, contentType, gcUri,
							BitmapUtils.getThumbnailPath(path, getTransferLimit()));
				}
			} else {
				FileStorePath fullthumb= BitmapUtils.getThumbnailPath(path, getTransferLimit());
				FileTransferManager.getInstance().sendFileWithTech(contactUri, filepath, contentType, fullthumb,
						tech, null);
			}
			// Advances the queue after the send.
			startNextFileTransfer(tech, -1, gcUri);
		}
	}

	/**
	 * Queues one entry per path at view when that path offers it. Otherwise the last two entries
	 * of the path's options are scanned from the end for one that is not ORIGINAL, and ORIGINAL is
	 * the final fallback. Example: options [A, B, ORIGINAL] with C requested picks B.
	 */
	private void addFilesToProcessQueue(final List<String> paths,
			final LinkedHashMap<String, List<ViewWrapper>> viewsByPath, final FileStorePath.View view) {
		for(String path : paths) {
			ViewWrapper selected = null;
			ViewWrapper requested = new ViewWrapper(view);
			// The per-path lists come from hash sets, so their order follows hashing, not size.
			List<ViewWrapper> views = viewsByPath.get(path);
			// Paths with no recorded options get ORIGINAL.
			if(views == null) {
				selected = ViewWrapper.defaultWrapper;
			} else if(!views.contains(requested)) {
				// Fall back to one of the last two resized views
				for(int i = views.size() - 1; i >= 0 && i >= views.size() - 2; i--) {
					ViewWrapper candidate = views.get(i);
					if(candidate.view != FileStorePath.View.ORIGINAL) {
						selected = candidate;
						break;
					}
				}
				if(selected == null) {
					selected = ViewWrapper.defaultWrapper;
				}
			} else {
				// Reuses the stored wrapper so its size estimate travels with the queue entry.
				selected = views.get(views.indexOf(requested));
			}
			UiLog.debug("FileTransferController", "addFilesToProcessQueue | path=" + path
					+ " | supportedView=" + selected);
			pendingFiles.add(new StorageItem(path, selected));
		}
	}

	/**
	 * The title follows resizeType; for MULTIPLE it names images or videos when only that
	 * preference asks, and files otherwise. The dialog has one entry per offered size and a "don't
	 * ask again" checkbox in its header.
	 */
	private void showResizeDialog(final List<FileStorePath.View> supportedViews, final String path,
			final MediaType contentType, final ChatMessage.Tech tech, final URI gcUri,
			final FileTransferConfig.SharedMediaType resizeType,
			final LinkedHashMap<String, List<ViewWrapper>> viewsByPath, final List<String> paths) {
		if(callback == null || callback.getActivity() == null) {
			return;
		}
		String prompt;
		switch(resizeType) {
			case IMAGE:
				prompt = COMLibApp.getContext().getString(R.string.chat_resize_image_dialog_title_simple);
				break;
			case VIDEO:
				prompt = COMLibApp.getContext().getString(R.string.chat_resize_video_dialog_title_simple);
				break;
			default:
				if (PreferencesProvider.getDefaultPreferences().isImageResizeDefault() &&
						!PreferencesProvider.getDefaultPreferences().isVideoResizeDefault()) {
					prompt = COMLibApp.getContext().getString(R.string.chat_resize_image_dialog_title_simple);
				} else if (PreferencesProvider.getDefaultPreferences().isVideoResizeDefault() &&
						!PreferencesProvider.getDefaultPreferences().isImageResizeDefault()) {
					prompt = COMLibApp.getContext().getString(R.string.chat_resize_video_dialog_title_simple);
				} else {
					prompt = COMLibApp.getContext().getString(R.string.chat_resize_file_dialog_title_simple);
				}
				break;
		}
		ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
		builder.setPrefix("File size allowed");
		builder.setSubject(prompt);
		View customView=callback.getActivity().getLayoutInflater()
				.inflate(R.layout.custom_dialog_submenu_checkbox, null);
		final CheckBox cb = (CheckBox)customView.findViewById(R.id.cb_selection);
		FileTransferConfig.ThumbnailSize[] values = FileTransferConfig.ThumbnailSize.values();
		// Entries follow ThumbnailSize order whatever the order of supportedViews.
		for(FileTransferConfig.ThumbnailSize value : values) {
			addResizeOption(supportedViews, path, contentType, tech, gcUri,
					resizeType, builder, value, viewsByPath, paths, cb);
		}
		cb.setText(callback.getActivity().getString(R.string.chat_dialog_not_ask_again));
		builder.setHeaderView(customView);
		DialogManager.get().createDialogFromRequest(builder.build());
	}

	/**
	 * Adds one size entry if view is offered. Clicking it queues every path at a view chosen per
	 * file, saves the choice as default when the checkbox is ticked, and dispatches the first
	 * path. The string array must have an entry for each ThumbnailSize ordinal used.
	 */
	private void addResizeOption(
			final List<FileStorePath.View> supportedViews,
			final String path,
			final MediaType contentType,
			final ChatMessage.Tech tech,
			final URI gcUri,
			final FileTransferConfig.SharedMediaType originalResizeType,
			final ListItemConfig.Builder builder,
			final FileTransferConfig.ThumbnailSize mediaView,
			final LinkedHashMap<String, List<ViewWrapper>> viewsByPath,
			final List<String> paths,
			final CheckBox checkbox) {
		String[] resize= callback.getActivity().getResources().
				getStringArray(R.array.chat_resize_image_sizes);
		FileStorePath.View view= mediaView.getView();
		if(supportedViews.contains(view)) {
			// The label is taken from the string array at the enum ordinal.
			builder.addEntry(resize[mediaView.ordinal()], -1, (event) -> {
				for (String pathItem : paths) {
					// Files without a resize prompt use their stored default size
					FileStorePath.View itemView = view;
					// Files whose type no longer asks use their stored size instead of the clicked
					// one. Only one override is checked: when image resizing does not ask, video
					// files keep the clicked view.
					if (!PreferencesProvider.getDefaultPreferences().isImageResizeDefault()) {
						if (MediaTypeUtils.isImageFile(pathItem)) {
							itemView = PreferencesProvider.getDefaultPreferences().getImageResizeSize().getView();
						}
					} else if (!PreferencesProvider.getDefaultPreferences().isVideoResizeDefault()
							&& MediaTypeUtils.isVideoFile(pathItem)) {
						itemView = PreferencesProvider.getDefaultPreferences().getVideoResizeSize().getView();
					}
					ViewWrapper wrapper = new ViewWrapper(itemView);
					List<ViewWrapper> supportedViewsForPath = viewsByPath.get(pathItem);
					// A path that does not offer the chosen view is sent as ORIGINAL.
					if (supportedViewsForPath != null && supportedViewsForPath.contains(wrapper)) {
						wrapper = supportedViewsForPath.get(supportedViewsForPath.indexOf(wrapper));
					} else {
						wrapper = ViewWrapper.defaultWrapper;
					}
					StorageItem pendingItem = new StorageItem(pathItem, wrapper);
					pendingFiles.add(pendingItem);
				}
				// With "don't ask again" ticked, asking is turned off and the clicked size stored.
				// For a mixed selection only the type that still asked is updated, and both are
				// updated when both asked.
				if(checkbox.isChecked()) {
					switch(originalResizeType) {
						case IMAGE:
							PreferencesProvider.getDefaultPreferences().setImageResizeDefault(false);
							PreferencesProvider.getDefaultPreferences().setImageResizeSize(FileTransferConfig.ThumbnailSize.fromView(view));
							break;
						case VIDEO:
							PreferencesProvider.getDefaultPreferences().setVideoResizeDefault(false);
							PreferencesProvider.getDefaultPreferences().setVideoResizeSize(FileTransferConfig.ThumbnailSize.fromView(view));
							break;
						default:
							if (!PreferencesProvider.getDefaultPreferences().isImageResizeDefault()) {
								PreferencesProvider.getDefaultPreferences().setVideoResizeDefault(false);
								PreferencesProvider.getDefaultPreferences().setVideoResizeSize(FileTransferConfig.ThumbnailSize.fromView(view));
								break;
							}
							if (!PreferencesProvider.getDefaultPreferences().isVideoResizeDefault()) {
								PreferencesProvider.getDefaultPreferences().setImageResizeDefault(false);
								PreferencesProvider.getDefaultPreferences().setImageResizeSize(FileTransferConfig.ThumbnailSize.fromView(view));
								break;
							}
							PreferencesProvider.getDefaultPreferences().setVideoResizeDefault(false);
							PreferencesProvider.getDefaultPreferences().setImageResizeDefault(false);
							PreferencesProvider.getDefaultPreferences().setImageResizeSize(FileTransferConfig.ThumbnailSize.fromView(view));
							PreferencesProvider.getDefaultPreferences().setVideoResizeSize(FileTransferConfig.ThumbnailSize.fromView(view));
							break;
					}
				}
				// Only the first path is dispatched here; the queued entries continue through
				// startNextFileTransfer.
				sendFileAsync(path, contentType, tech, gcUri);
			});
		}
	}

	private void sendFileAsync(String path, final MediaType contentType, final ChatMessage.Tech tech,
			final URI gcUri) {
		// The send runs as a network task that holds this controller, the type, the path, the tech
		// and the group chat.
		TaskExecutors.submitNetworkTask(
				new FileTransferDispatchTask(this, contentType, path, tech, gcUri));
	}

	boolean sendResizedFile(FileStorePath path, FileTransferConfig.ThumbnailSize mediaSize,
			MediaType type, ChatMessage.Tech tech, URI gcUri) {
		// Same as sendResizedFileChecked with the size check on.
		return sendResizedFileChecked(path, mediaSize, type, tech, gcUri, true);
	}

	/**
	 * Returns true when nothing was sent here: the sized file is missing or empty, or the size
	 * check showed a dialog. After a send it returns false.
	 */
	private boolean sendResizedFileChecked(FileStorePath path, FileTransferConfig.ThumbnailSize mediaSize,
			MediaType type, ChatMessage.Tech tech, URI gcUri, boolean willCheckSize) {
		// StorageManager maps the original path and size to the resized copy that is checked and
		// sent.
		FileStorePath filepath= StorageManager.getInstance().getSizedFilePath(path, mediaSize);
		if(FileStore.exists(filepath) && FileStore.size(filepath) != 0) {
			// The BIG dialog's OK path passes false to avoid checking again.
			if (willCheckSize && !checkFileSize(filepath, type, tech, gcUri)) {
				return true;
			}
			if(contactUris != null && !contactUris.isEmpty()) {
				if(contactUris.size() == 1 && gcUri == null) {
					FileStorePath fullthumb= BitmapUtils.getThumbnailPath(path.getPath(), getTransferLimit());
					FileTransferManager.getInstance().sendFileWithTech(contactUris.iterator().next(), filepath, type,
							fullthumb, tech, null);
				} else {
					sendFileToUri(tech, filepath, type, gcUri, BitmapUtils.getThumbnailPath(path.getPath(), getTransferLimit()));
				}
			} else {
				FileStorePath fullthumb= BitmapUtils.getThumbnailPath(path.getPath(), getTransferLimit());
				FileTransferManager.getInstance().sendFileWithTech(contactUri, filepath, type, fullthumb, tech, null);
			}
			return false;
		} else {
			return true;
		}
	}

	private void sendFileToUri(ChatMessage.Tech tech, FileStorePath filepath, MediaType type,
			URI gcUri, FileStorePath thumbUri) {
		// A group chat gets one send with the given tech. Otherwise every contact in contactUris,
		// which must then be non-null, gets its own send, as IM when filterChatAll keeps that
		// contact and as XMS otherwise, whatever tech was passed.
		if(gcUri != null) {
			FileTransferManager.getInstance().sendFileWithTech(gcUri, filepath, type, thumbUri, tech, null);
		} else {
			for(URI uri : contactUris) {
				List<URI> available = CapabilityFilter.filterChatAll(CollectionUtils.newArrayList(new URI[]{uri}));
				boolean isMessagingAvailable = available != null && !available.isEmpty();
				FileTransferManager.getInstance().sendFileWithTech(uri, filepath, type,
						thumbUri, isMessagingAvailable ? ChatMessage.Tech.TECH_IM : ChatMessage.Tech.TECH_XMS, null);
			}
		}
	}

	/**
	 * Resends a stored transfer. The branches are tried in order: MMS files are sent as they are,
	 * restricted techs compress images or check the size, vCards are rebuilt from the file,
	 * stickers are re-sent as stickers, and anything else takes the normal path flow.
	 */
	void sendFileTransferAgain(FileTransferInfo ft, final ChatMessage.Tech tech,
			final EventSubscription subscription) {
		String path= FileStore.fullpath(ft.getFilePath());

		// MMS files are resent unchanged and without a thumbnail.
		if(MediaTypeUtils.isMmsFile(ft.getFileName())) {
			FileTransferManager.getInstance().sendFileWithTech(contactUri, ft.getFilePath(),
					ft.getFileType(), null, tech, subscription);
		} else if(FileTransferUtils.isTechRestricted(tech)) {
			FileStorePath filepath;
			// Images are compressed with a limit of 256000 instead of being size-checked.
			if(MediaTypeUtils.isImageFile(path)) {
				File file= new File(path);
				File imagecompressed= new File(StorageManager.getInstance().getCompressedPath(file,
						256000L));
				filepath= new FileStorePath(imagecompressed.getPath(),
						FileStorePath.View.ORIGINAL);
			} else {
				if(!checkFileSize(ft.getFilePath(), ft.getFileType(), tech, null)) {
					// When the size is refused, the caller's subscription is released because no
					// transfer will follow.
					EventUnsubscriber.unsubscribeFileTransfer(subscription);
					return;
				}
				filepath = ft.getFilePath();
			}
			if(filepath != null) {
				FileStorePath thumbpath= BitmapUtils.getThumbnailPath(path, getTransferLimit());
				FileTransferManager.getInstance().sendFileWithTech(contactUri, filepath,
						ft.getFileType(), thumbpath, tech, subscription);
			}
		} else if(MediaTypeUtils.isVcardFile(path)) {
			// Only the first card is resent, saved again to a temporary .vcf file.
			List<VCard> vCards= VCard.loadFromFile(path);
			if(!vCards.isEmpty()) {
				FileTransferManager.getInstance().sendFileWithTech(contactUri, saveVCardToFile(vCards.get(0)),
						MediaTypeUtils.getMediaTypeFromPath(path), null, tech, subscription);
			}
		} else if(MediaTypeUtils.isSelfieSticker(ft.getFileType())) {
			handleSticker(tech, ft.getFilePath(), ft.getThumbnailPath().getPath(), true, null);
		} else if (MediaTypeUtils.isSticker(ft.getFileType())) {
			handleSticker(tech, ft.getFilePath(), ft.getThumbnailPath().getPath(), false, null);
		} else {
			// Passes the transfer's peer in the group-chat parameter.
			sendFileByPath(tech, ft.getPeer(), ft.getFilePath().getPath());
		}
	}

	/**
	 * Drops the head of the queue and schedules the new head. A head that resolves to a file goes
	 * to handleFileTransfer with resizeNeeded true; one that does not goes through
	 * handleGalleryFile with requestCode. Only a call made on an already empty queue finishes the
	 * composer. Example: [a,b] becomes [b] and b is scheduled; the next call leaves [] and does
	 * nothing more; a call after that opens the chat.
	 */
	void startNextFileTransfer(final ChatMessage.Tech tech, final int requestCode,
			final URI gcUri) {
		if(pendingFiles != null && !pendingFiles.isEmpty()) {
			pendingFiles.remove(0);
			if(!pendingFiles.isEmpty()) {
				// Queue names are parsed as URIs, so plain paths and content URIs both work.
				Uri uri = Uri.parse(pendingFiles.get(0).getName());
				FileTransferUtils.submitFileTask(uri, file -> {
					UiLog.debug("FileTransferController", "startNextFileTransfer | next file transfer uri: " + uri
							+ " | " + "startNextFileTransfer file=" + DebugStrings.fileStorePathToString(file));
					if(file == null) {
						handleGalleryFile(uri, tech, requestCode, gcUri);
					} else {
						handleFileTransfer(file, null, MediaTypeUtils.getMediaType(file.getPath()),
								tech, gcUri, true);
					}
				});
			}
		} else if(callback != null && callback.getActivity() instanceof BaseChatComposerActivity) {
			// Finalizes the process and returns to the chat
			Intent intentResult = IntentCreator.ChatIntents.openChat(callback.getActivity(), contactUri);
			// Opens the chat with contactUri and finishes the composer activity.
			startActivity(intentResult);
			callback.getActivity().finish();
		}
	}

	/**
	 * Runs these steps in order: MMS support check, null-path error, block check, MMS conversion,
	 * then either restricted-tech compression or size check and direct send, or the normal flow.
	 * The failure branches here advance the queue so later files still go; a refused size check
	 * leaves that to the size dialog.
	 */
	private void handleFileTransfer(final FileStorePath path, final FileStorePath thumb,
			final MediaType mediaType, final ChatMessage.Tech tech, final URI gcUri, final boolean resizeNeeded) {
		FileStorePath filepath= path;
		// A file that is not media on a restricted tech shows the unsupported dialog and is
		// skipped.
		if(checkMmsFileSupport(path, tech)) {
			startNextFileTransfer(tech, -1, gcUri);
			return;
		}
		String fullThumbPath= null;
		String filename;
		String fullPath;

		if(path != null) {
			// An unreadable path shows an error and moves on to the next file; callback must be
			// non-null here.
			if(path.getPath() == null) {
				UiLog.debug("FileTransferController", "handleFileTransfer | filePath=" +
						DebugStrings.fileStorePathToString(path));
				startNextFileTransfer(tech, -1, gcUri);
				SnackbarUtils.showShortRes(callback.getActivity().findViewById(android.R.id.content), R.string.error_code_error);
				return;
			}
			filename= FileStore.filename(path);
			fullPath= FileStore.fullpath(path);
		} else {
			filename= null;
			fullPath= null;
		}

		if(thumb != null) {
			fullThumbPath= FileStore.fullpath(thumb);
		}
		// A blocked contact gets a dialog; when its listener reports true, the whole method runs
		// again on the UI handler.
		if(contactUri != null && BlackListManager.getInstance().isBlocked(contactUri)) {
			BlackListUtils.showBlockedContactDialog(contactUri, (uri, blocked) -> {
				if(blocked && callback != null) {
					TaskExecutors.getUiHandler().post(() ->
							handleFileTransfer(path, thumb, mediaType, tech, gcUri, resizeNeeded));
				}
			});
			return;
		}
		// MMS files are converted by MmsFileConverter and sent only if conversion returns a path,
		// with no thumbnail and no queue advance.
		if(MediaTypeUtils.isMmsFile(filename)) {
			String pathReturned= MmsFileConverter.convertFileWithFragment(fullPath, contactUri, callback);
			if(pathReturned != null) {
				FileStorePath tmpPath = new FileStorePath(pathReturned, FileStorePath.View.ORIGINAL);
				FileTransferManager.getInstance().sendFileWithTech(contactUri, tmpPath, mediaType, null, tech, null);
			}
			return;
		}
		if (FileTransferUtils.isTechRestricted(tech)) {
			// Images are compressed with a limit of 256000; other files must pass the size check.
			if (MediaTypeUtils.isImageFile(filename)) {
				File file = new File(fullPath);
				File imagecompressed = new File(StorageManager.getInstance().getCompressedPath(file, 256000L));
				filepath = new FileStorePath(imagecompressed.getPath(), FileStorePath.View.ORIGINAL);
			} else if (!checkFileSize(path, mediaType, tech, gcUri)) {
				return;
			}
			// This branch sends only to contactUri and then advances the queue.
			if (filepath != null && contactUri != null) {
				if (TextUtils.isEmpty(filepath.getPath())) {
					if (callback.getActivity() != null) {
						SnackbarUtils.showShortRes(callback.getActivity().findViewById(android.R.id.content), R.string.error_code_error);
					}
					startNextFileTransfer(tech, -1, gcUri);
					return;
				}
				FileStorePath fullthumb = BitmapUtils.getThumbnailPath(filename, getTransferLimit());
				FileTransferManager.getInstance().sendFileWithTech(contactUri, filepath, mediaType, fullthumb, tech, null);
				startNextFileTransfer(tech, -1, gcUri);
			}
		} else {
			// Stickers skip the empty-file check. BIG and TOO_BIG are left to later steps.
			if(!MediaTypeUtils.isSticker(mediaType) && !checkSingleFileSize(path, tech, gcUri)) {
				return;
			}
			UiLog.debug("FileTransferController", "handleFileTransfer | fullPath: "
					+ fullPath + " | fullPathThumb: " + fullThumbPath + " | contentType: " + mediaType);
			// resizeNeeded means the caller already queued the chosen view, so the file goes to
			// the dispatch task; otherwise sendFileByPath runs the resize flow.
			if(!MediaTypeUtils.isSticker(mediaType) && !resizeNeeded) {
				sendFileByPath(tech, gcUri, path.getPath());
			} else {
				sendFileAsync(fullPath, mediaType, tech, gcUri);
			}
		}
	}

	/**
	 * Rejects only EMPTY files, with a dialog whose Cancel skips to the next file; every other
	 * status passes.
	 */
	private boolean checkSingleFileSize(final FileStorePath path, final ChatMessage.Tech tech, final URI gcUri) {
		if(callback == null) {
			return false;
		}
		FileTransferUtils.FileSizeStatus sizeStatus= FileTransferUtils.checkFileSizeLimit(
				FileStore.size(path), tech);
		switch(sizeStatus) {
			case EMPTY:
				ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 2);
				builder.setPrefix("File size allowed_"+path.getPath());
				builder.setSubject(callback.getActivity().getString(R.string.chat_file_transfer_warning_title));
				builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
				builder.setTitle(callback.getActivity().getString(R.string.chat_file_transfer_empty_file));
				builder.setPriority(true, 1);
				builder.addSecondaryItem(callback.getActivity().getString(R.string.dialog_cancel),
						0, (uiEvent) -> startNextFileTransfer(tech, -1, gcUri));
				// "Pick another" is offered only without a recipient set, the same as in
				// checkUriSize.
				if(null == contactUris) {
					builder.addSecondaryItem(callback.getActivity().getString(R.string.dialog_pick_another),
							2, (uiEvent) ->
							{
								if(shareAction != 14)
								{
									callback.setMode(shareAction);
								}
								else
								{
									shareToSelectedContact(shareFilter, tech);
								}
							});
				}
				DialogManager.get().createDialogFromRequest(builder.build());
				return false;
			default:
				return true;
		}
	}

	/**
	 * Returns true, after showing a dialog, when a restricted tech is asked to send something that
	 * is not a media file.
	 */
	private boolean checkMmsFileSupport(final FileStorePath path, final ChatMessage.Tech tech) {
		if(FileTransferUtils.isTechRestricted(tech) && !MediaTypeUtils.isMediaFile(FileStore.filename(path))) {
			String techName= COMLibApp.getContext().getString(R.string.chat_tech_mms);
			String message= COMLibApp.getContext().getString(R.string.chat_file_not_supported_message, techName);
			ListItemConfig.Builder builder= new ListItemConfig.Builder(0, 0);
			builder.setPrefix("Unsupported file_" + path);
			builder.setSubject(COMLibApp.getContext().getString(R.string.chat_file_not_supported_title,
					FileStore.filename(path)));
			builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationDialogIcon));
			builder.setTitle(message);
			builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_ok), 2);
			DialogManager.get().createDialogFromRequest(builder.build());
			return true;
		}
		return false;
	}

	/**
	 * The thumbnail width from FileTransferManager, used as the size argument for every thumbnail
	 * path.
	 */
	private int getTransferLimit() {
		return FileTransferManager.getInstance().getThumbnailWidth(COMLibApp.getContext());
	}

	public void openFileBrowser(String path) {
		if(callback != null && callback.getActivity() != null && !callback.getActivity().isFinishing()) {
			// Request code 18 brings the chosen path back to dispatchActivityResult, which reads
			// FILE_PATH.
			launchIntent(new Intent(callback.getActivity(), com.calmetra.wmc.filebrowser.FileBrowserActivity.class)
					.putExtra("com.calmetra.wmc.intent.extra.FILE_BROWSER_LOCATION", path)
					.putExtra("com.calmetra.wmc.intent.extra.EXTRA_FILE_BROWSER_CHOICE_MODE", com.calmetra.wmc.filebrowser.FileBrowserActivity.FileBrowserChoiceMode.SINGLE_FILE), 18);
		}
	}

	/**
	 * Returns true when the action is one of the five handled here, even if nothing was sent. It
	 * returns false for other actions, a missing view, a failed default-SMS check, or unavailable
	 * storage on the sticker path. showSizeAlert and currentTech are set before any branch runs.
	 */
	public boolean handleExternalAction(final String action, final Bundle extras,
			final ChatMessage.Tech tech) {
		if(callback == null) {
			return false;
		}
		showSizeAlert= true;
		currentTech= tech;
		if("com.galsavik.join.intent.action.ACTION_START_FT_FROM_URI".equals(action)) {
			if(isBlockedNotDefaultSms(tech)) {
				return false;
			}
			ArrayList<Uri> uris= extras.getParcelableArrayList("com.galsavik.join.intent.extra.FILE_URI");
			if(uris != null && !uris.isEmpty()) {
				// More than 10 URIs shows the maximum-files dialog instead of sending.
				if(uris.size() > 10) {
					// Clear the UI and show an alert
					UiLog.errorMessage("FileTransferController", "handleExternalActions | " + "selected number of images is higher than limit");
					clearTransferUi();
					return true;
				} else if(!StorageManager.getInstance().isAvailable()) {
					DialogManager.get().createDialogFromRequest(ChatUtils.createSdCardUnmountedDialog(callback.getActivity()));
					return true;
				}
				// A PHONE_NUMBERS set wins. Otherwise a single PHONE_NUMBER is wrapped into a set
				// and kept as the group chat only if it is a group chat URI. Example: one plain
				// number gives the set {number} and no group chat, so a direct send follows.
				contactUris= (HashSet)extras.getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBERS");
				URI gcUri;
				if(contactUris == null || contactUris.isEmpty()) {
					gcUri= (URI)extras.getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBER");
					if(gcUri == null) {
						return true;
					}
					contactUris = new HashSet<URI>();
					contactUris.add(gcUri);
					if(!GroupChatUtils.isGroupChatURI(gcUri)) {
						gcUri= null;
					}
				} else {
					gcUri= null;
				}
				if(extras.getBoolean("com.galsavik.join.intent.extra.EXTRA_FROM_QUICK_SHARE")) {
					FileTransferConfig.ThumbnailSize size = (FileTransferConfig
							.ThumbnailSize)extras.getSerializable("com.galsavik.join.intent.extra.IMAGE_SIZE");
					// Quick share sends only the first URI and passes no group chat.
					quickShareSend(uris.get(0), tech, size == null
							? FileTransferConfig.ThumbnailSize.ORIGINAL : size, null);
				} else {
					// Sized to the list so toArray fills this array.
					Uri[] stuff = new Uri[uris.size()];
					sendUris(tech, gcUri, uris.toArray(stuff));
				}
			}
			return true;
		} else if("com.galsavik.join.intent.action.ACTION_START_DROPBOX_FT".equals(action)) {
			if(isBlockedNotDefaultSms(tech)) {
				return false;
			}
			List<Uri> uris = extras.getParcelableArrayList("com.galsavik.join.intent.extra.FILE_URI");
			// -1 marks a missing size, and in that case nothing is done.
			long dropboxFileSize = extras.getLong("com.galsavik.join.intent.extra.EXTRA_DROPBOX_FILE_SIZE", -1);
			if(uris != null && !uris.isEmpty() && dropboxFileSize >= 0) {
				contactUris= (HashSet)extras.getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBERS");
				URI gcUri;
				if(contactUris == null || contactUris.isEmpty()) {
					gcUri= (URI)extras.getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBER");
					if(gcUri == null) {
						return true;
					}
					contactUris = new HashSet<URI>();
					contactUris.add(gcUri);
					if(!GroupChatUtils.isGroupChatURI(gcUri)) {
						gcUri= null;
					}
				} else {
					gcUri= null;
				}
				handleDropboxTransfer(uris, dropboxFileSize, gcUri, tech);
			}
			return true;
		} else if("com.galsavik.join.intent.action.START_FT_FILE_PICKER".equals(action)) {
			if (isBlockedNotDefaultSms(tech)) {
				return false;
			}
			// Opens the share sheet only when the view reports a chat session.
			if (callback.getChatSession() != ChatType.NONE) {
				shareToSelectedContact(callback.getChatSession(), tech);
			}
			return true;
		} else if("com.galsavik.join.intent.action.ACTION_START_STICKER_FT".equals(action)) {
			if(isBlockedNotDefaultSms(tech)) {
				return false;
			}
			// Stickers need storage, and this branch returns false without it.
			if(!StorageManager.getInstance().isAvailable()) {
				DialogManager.get()
						.createDialogFromRequest(ChatUtils.createSdCardUnmountedDialog(callback.getActivity()));
				return false;
			}
			handleStickerIntent(tech, extras);
			return true;
		} else if("com.galsavik.join.intent.extra.ACTION_START_GOOGLE_IMAGES_FT".equals(action)) {
			if(isBlockedNotDefaultSms(tech)) {
				return false;
			}
			// Null extras are accepted and nothing is sent.
			if(extras != null) {
				ArrayList<ImageLink> links = extras.getParcelableArrayList("com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_SHARE");
				if(links == null) {
					UiLog.errorMessage("FileTransferController", "handleExternalActions | null google image list, " +
							"impossible to share");
					return true;
				} else if(links.size() > 10) {
					UiLog.errorMessage("FileTransferController", "handleExternalActions | selected number " +
							"of images is higher than limit");
					clearTransferUi();
					return true;
				}
				UiLog.debug("FileTransferController", "handleExternalActions | request share " +
						links.size() + " google images");
				// Each link is sent to contactUri as remote links, with no size check.
				for(ImageLink link : links) {
					UiLog.debug("FileTransferController", "handleExternalActions | request share google image: "
							+ link);
					FileStorePath originalPath = new FileStorePath(link.getLink(), FileStorePath.View.ORIGINAL);
					FileStorePath thumbPath = new FileStorePath(link.getThumbnailLink(), FileStorePath.View.ORIGINAL);
					FileTransferManager.getInstance()
							.sendFileUris(contactUri, originalPath, null, thumbPath, false,
									tech, null);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Checks if the application is currently the default sms application of the device.
	 *
	 * @param tech The tech of the action
	 * @return {@code true} in case the application is not the default app on the device, otherwise {@code false}
	 */
	private boolean isBlockedNotDefaultSms(ChatMessage.Tech tech) {
		if(ChatUtils.needToShowKitKatBar(tech)) {
			UiLog.info("FileTransferController", "handleExternalActions | Application is not the default SMS app. "
					+ "Discarding message.");
			// callback must be non-null, because the rollout bar is shown on its fragment.
			RolloutHelper.showRolloutBar(callback.getFragment());
			return true;
		}
		return false;
	}

	private void handleStickerIntent(final ChatMessage.Tech tech, final Bundle extras) {
		// extras must be non-null. A missing selfie flag counts as a basic sticker.
		boolean selfie= extras.getBoolean("com.galsavik.join.intent.extra.SELFIE_STICKER", false);
		String path= extras.getString("com.galsavik.join.intent.extra.STICKER");
		String thumbnailPath= extras.getString("com.galsavik.join.intent.extra.EXTRA_STICKER_PREVIEW");
		handleSticker(tech, new FileStorePath(path, FileStorePath.View.ORIGINAL), thumbnailPath, selfie, null);
	}

	private void handleSticker(final ChatMessage.Tech tech, FileStorePath fileStorePath,
			final String thumbnailPath, final boolean selfie, final String stickerId) {
		// Restricted techs cannot send stickers.
		if(FileTransferUtils.isTechRestricted(tech)) {
			UiLog.warnMessage("FileTransferController",
					"handleSticker | Current tech not supported for sending stickers. | tech=" + tech);
			return;
		}
		// A remote basic sticker not yet on disk is found by its preview path, resolved from the
		// store URL and copied to the target path before sending.
		if(!selfie && FileStore.isHTTP(fileStorePath) && !FileStore.exists(fileStorePath)) {
			Sticker sticker= StoreManager.getInstance().getSticker(StickerPackage.PackageType.STICKERS, thumbnailPath);
			if(sticker == null) {
				UiLog.errorMessage("FileTransferController",
						"handleSticker | Failed preparing the sticker for sharing it");
				return;
			}
			FileStorePath tmp= StoreUtils.resolvePath(sticker.getStickerUrl(), fileStorePath, false);
			AppUtils.copyFile(FileStore.fullpath(tmp), FileStore.fullpath(fileStorePath));
		}
		MediaType contentType= MediaTypeUtils.getMediaTypeFromPath(fileStorePath.getPath());
		// The subtype marks the file as a selfie sticker or a basic sticker; the type from the
		// path must be non-null.
		contentType.setSubtype(selfie ? "selfie-sticker" : "basic-sticker");

		// A non-empty sticker id travels as metadata on the path.
		if(!TextUtils.isEmpty(stickerId)) {
			HashMap<FileStorePath.MetadataType, String> metadataMap= new HashMap<FileStorePath.MetadataType, String>();
			metadataMap.put(FileStorePath.MetadataType.METADATA_TYPE_NOT_MANAGED, stickerId);
			fileStorePath.setMetadata(metadataMap);
		}
		FileTransferManager.getInstance().sendFileUris(contactUri, fileStorePath,
				contentType, null, false, tech, null);
	}

	private void handleIntentFileUri(final Intent data, final ChatMessage.Tech tech, final URI gcUri,
			final int requestCode) {
		// The file type is checked only once the path is resolved. A mismatch shows a snackbar,
		// and callback must be non-null here.
		final Uri uri= data.getData();
		FileTransferUtils.submitFileTask(uri, filePath -> {
			if (filePath != null && !isMediaAllowedForRequest(MediaTypeUtils.getMediaType(filePath.getPath()),
					requestCode)) {
				if(callback.getActivity() != null) {
					SnackbarUtils.showShortRes(callback.getActivity().findViewById(android.R.id.content),
							R.string.chat_file_transfer_incorrect_type);
				}
				return;
			}
			if(filePath == null) {
				// Unresolved URIs take the gallery flow with code 5, which accepts any type and
				// ends in sendUris.
				handleGalleryFile(uri, tech, 5, gcUri);
			} else if(uri.getAuthority() != null && uri.getAuthority()
					.contains("com.google.android.apps.docs")) {
				// Google Docs URIs go through sendUris so a local copy is made first.
				sendUris(tech, gcUri, uri);
			} else {
				handleFileTransfer(filePath, null,
						MediaTypeUtils.getMediaType(filePath.getPath()),
						tech, gcUri, false);
			}
		});
	}

	/**
	 * Lets callers check the type before routing; a null intent or an unresolvable URI returns
	 * false.
	 */
	public boolean isIntentFileTypeAllowed(final Intent data, final int requestCode) {
		if(data == null) {
			return false;
		}
		FileStorePath path= AppUtils.toFileStorePath(data.getData());
		if(path == null) {
			return false;
		}
		MediaType type = MediaTypeUtils.getMediaType(path.getPath());
		return isMediaAllowedForRequest(type, requestCode);
	}

	private boolean isMediaAllowedForRequest(final MediaType type, final int requestCode) {
		// 5 accepts any type, 47 audio, 49 video, and 25 and 48 images; every other code is
		// refused.
		switch(requestCode) {
			case 5:
				return true;
			case 47:
				return MediaTypeUtils.isAudio(type);
			case 49:
				return MediaTypeUtils.isVideo(type);
			case 25:
			case 48:
				return MediaTypeUtils.isImage(type);
			default:
				return false;
		}
	}

	/**
	 * Shows the share sheet for contactUri, which must be non-null; without storage it shows the
	 * SD card dialog instead.
	 */
	public void sendToContact(final ChatType shareFilter, final ChatMessage.Tech currentTech) {
		this.shareFilter= shareFilter;
		if(StorageManager.getInstance().isAvailable()) {
			sendToContacts(shareFilter, CollectionUtils.newArrayList(new URI[]{resolveContactUri()}), currentTech);
		} else if(callback != null && callback.getActivity() != null) {
			DialogManager.get().createDialogFromRequest(ChatUtils.createSdCardUnmountedDialog(callback.getActivity()));
		}
	}

	public void sendToSelectedContact(final ChatType shareFilter, final ChatMessage.Tech currentTech) {
		this.shareFilter= shareFilter;
		if(StorageManager.getInstance().isAvailable()) {
			// The SD card dialog is closed first. This variant refreshes an open sheet instead of
			// opening one, and does nothing with a null contactUri.
			DialogManager.get().removeDialogById("SD card unmounted");
			if(contactUri != null) {
				updateShareDialog(shareFilter, CollectionUtils.newArrayList(new URI[]{resolveContactUri()}), null,
						currentTech);
			}
		} else if(callback != null && callback.getActivity() != null) {
			DialogManager.get()
					.createDialogFromRequest(ChatUtils.createSdCardUnmountedDialog(callback.getActivity()));
		}
	}

	private URI resolveContactUri() {
		// Repeats the constructor's alias rule, because selectSimForTech may have rewritten
		// contactUri since then.
		if(PhoneNumberUtils.isValidNumber(contactUri.getUsername()))
		{
			return UriManager.getInstance().makeAliasUri(contactUri.getUsername(), contactUri.getAlias());
		}
		return contactUri;
	}

	private void sendToGroupChatParticipants(final ChatType shareFilter,
			final ChatMessage.Tech currentTech) {
		// Remote lookup to get group chat participant list
		GroupChatInfoCache.getInstance().requestGroupChatInfo(contactUri, (groupChatInfo) -> {
			// The sheet opens only when the group chat info arrives.
			showShareDialog(shareFilter, ChatUtils.getParticipantUriList(groupChatInfo.getParticipants()), groupChatInfo, currentTech);
		});
	}

	private void sendToContacts(ChatType shareFilter, List<URI> contactUris,
			ChatMessage.Tech currentTech) {
		showShareDialog(shareFilter, contactUris, null, currentTech);
	}

	public void shareToSelectedContact(final ChatType shareFilter,
			final ChatMessage.Tech currentTech) {
		this.shareFilter= shareFilter;
		if(StorageManager.getInstance().isAvailable()) {
			// A group chat URI needs a participant lookup before the sheet can open; other URIs
			// open it at once.
			if(GroupChatUtils.isGroupChatURI(contactUri)) {
				sendToGroupChatParticipants(shareFilter, currentTech);
			} else {
				sendToContacts(shareFilter, CollectionUtils.newArrayList(new URI[]{resolveContactUri()}),
						currentTech);
			}
		} else if(callback != null && callback.getActivity() != null) {
			DialogManager.get().createDialogFromRequest(ChatUtils.createSdCardUnmountedDialog(callback.getActivity()));
		}
	}

	public void sendToGroupChat(final ChatType shareFilter, final ChatMessage.Tech currentTech,
			final GroupChatInfo info) {
		this.shareFilter= shareFilter;
		if(StorageManager.getInstance().isAvailable()) {
			DialogManager.get().removeDialogById("SD card unmounted");
			// Refreshes an open sheet using every participant URI from info.
			updateShareDialog(shareFilter, ChatUtils.getAllParticipantUris(info), info,
				currentTech);
		} else if(callback != null && callback.getActivity() != null) {
			DialogManager.get().createDialogFromRequest(ChatUtils.createSdCardUnmountedDialog(callback.getActivity()));
		}
	}

	public void shareToGroupChat(final ChatType shareFilter, final ChatMessage.Tech currentTech,
			final GroupChatInfo info) {
		this.shareFilter= shareFilter;
		if(StorageManager.getInstance().isAvailable()) {
			List<URI> uris = new ArrayList<URI>();
			// A null info gives an empty peer list.
			showShareDialog(shareFilter, info != null
					? ChatUtils.getParticipantUriList(info.getParticipants()) : uris, info, currentTech);
		} else if(callback != null && callback.getActivity() != null) {
			DialogManager.get().createDialogFromRequest(ChatUtils.createSdCardUnmountedDialog(callback.getActivity()));
		}
	}

	public void shareToContactList(final ChatType shareFilter, final List<URI> contactUris,
			final ChatMessage.Tech currentTech) {
		this.shareFilter= shareFilter;
		if(StorageManager.getInstance().isAvailable()) {
			sendToContacts(shareFilter, contactUris, currentTech);
		} else if(callback != null && callback.getActivity() != null) {
			DialogManager.get().createDialogFromRequest(ChatUtils.createSdCardUnmountedDialog(callback.getActivity()));
		}
	}

	private void showShareDialog(final ChatType shareFilter, final List<URI> peers,
			final GroupChatInfo info, final ChatMessage.Tech currentTech) {
		UiLog.debug("FileTransferController", "showShareDialog | shareFilter=" + shareFilter
				+ " | tech=" + currentTech);
		// A NONE filter or a finishing activity shows nothing.
		if(shareFilter == ChatType.NONE || callback == null || callback.getActivity() == null
				|| callback.getActivity().isFinishing()) {
			return;
		}
		// Inflate the menu and retrieve references
		final Menu menu = AppUtils.createMenuFromResource(COMLibApp.getContext(), R.menu.share_menu);
		// The menu comes fresh from the resource, and only the item checks below make entries
		// visible.
		setAvailableMenuItems(menu, shareFilter, peers, info, currentTech);
		// Show Share menu
		final BottomSheetBuilder builder= new BottomSheetBuilder("Bottom sheet share", 2);
		builder.setMenu(menu);
		// The listener keeps this peer list for the block check on selection.
		builder.setMenuItemClickListener(createShareMenuListener(peers));
		builder.setDivider(true);
		builder.setSubtitle(getShareTitle(currentTech));
		BottomSheetFragment.show(builder, callback.getActivity());
	}
	/**
	 * Updates the menu items from the menu displayed from the 'Share' button if it is being displayed.
	 *
	 * @param shareFilter The chat type that is being used in the message field.
	 * @param peers The peers of the conversation.
	 * @param groupChatInfo The info of the group chat.
	 * @param currentTech Tech of the chat type.
	 */
	private void updateShareDialog(final ChatType shareFilter, final List<URI> peers,
			final GroupChatInfo groupChatInfo, final ChatMessage.Tech currentTech) {
		UiLog.debug("FileTransferController", "updateShareDialog | shareFilter=" + shareFilter
				+ " | tech=" + currentTech);
		if(callback == null || callback.getActivity() == null || callback.getActivity().isFinishing()) {
			return;
		}
		BottomSheetFragment shareFragment= BottomSheetUtils.getBottomSheet(callback.getActivity());
		// Without an open sheet nothing changes.
		if(shareFragment != null) {
			// Update the menu items in the 'Share' button bottom sheet menu
			Menu menu= AppUtils.createMenuFromResource(COMLibApp.getContext(), R.menu.share_menu);
			setAvailableMenuItems(menu, shareFilter, peers, groupChatInfo, currentTech);
			shareFragment.updateMenuItems(menu);
		}
	}

	/**
	 * Gets the title for the share bottom sheet with the share subtitle.
	 *
	 * @param currentTech Tech of the chat type.
	 * @return The subtitle for the share bottom sheet.
	 */
	private String getShareTitle(ChatMessage.Tech currentTech) {
		String title = callback.getActivity().getString(R.string.tab_share);
		// Restricted techs add the MMS label to the title.
		return FileTransferUtils.isTechRestricted(currentTech)
				? title +" "+ callback.getActivity().getString(R.string.chat_share_by_mms)
				: title;
	}

	private MenuItem.OnMenuItemClickListener createShareMenuListener(final List<URI> peers) {
		return item -> {
			// Each menu item maps to a fixed mode number passed to setMode; unknown items return
			// false so the click is not consumed.
			switch (item.getItemId()) {
				case R.id.action_dropbox:
					requestShareAction(9, peers);
					return true;
				case R.id.action_google_images:
					requestShareAction(11, peers);
					return true;
				case R.id.action_record_video:
					requestShareAction(1, peers);
					return true;
				case R.id.action_youtube:
					requestShareAction(10, peers);
					return true;
				case R.id.action_share_audio:
					requestShareAction(7, peers);
					return true;
				case R.id.action_share_file:
					requestShareAction(8, peers);
					return true;
				case R.id.action_share_gallery:
					requestShareAction(2, peers);
					return true;
				case R.id.action_share_image:
					requestShareAction(5, peers);
					return true;
				case R.id.action_share_location:
					requestShareAction(4, peers);
					return true;
				case R.id.action_share_photo:
					requestShareAction(0, peers);
					return true;
				case R.id.action_share_sketch:
					requestShareAction(12, peers);
					return true;
				case R.id.action_share_sticker:
					requestShareAction(13, peers);
					return true;
				case R.id.action_share_vcard:
					requestShareAction(3, peers);
					return true;
				case R.id.action_share_video:
					requestShareAction(6, peers);
					return true;
				default:
					return false;
			}
		};
	}

	private void requestShareAction(final int mode, final List<URI> peers) {
		// Only a single blocked peer triggers the dialog, whose listener retries on the UI handler
		// when it reports true. peers must be non-null.
		if(peers.size() == 1 && BlackListManager.getInstance().isBlocked(peers.get(0))) {
			BlackListUtils.showBlockedContactDialog(peers.get(0), (uri, blocked) -> {
				if(!blocked) {
					return;
				}
				TaskExecutors.getUiHandler().post(() -> requestShareAction(mode, peers));
			});
		} else {
			if (callback != null) {
				callback.setMode(mode);
			}
		}
	}

	/**
	 * Checks which menu items are available to display in the update and, depending on the status,
	 * programs these menu items to be displayed and enabled or disabled.
	 *
	 * @param menu      The sharing menu.
	 * @param chatType  The type of chat of the conversation.
	 * @param peers     The peers.
	 * @param groupChatInfo The group info object
	 * @param currentTech Tech of the chat type.
	 */
	private void setAvailableMenuItems(Menu menu, final ChatType chatType, final List<URI> peers,
			final GroupChatInfo groupChatInfo, final ChatMessage.Tech currentTech) {
		// Show the buttons according to the chat type
		boolean isGroupChat = chatType == ChatType.GROUP_SMS || chatType == ChatType.GROUP_CHAT;
		// Check if the current tech is SMS or MMS
		boolean isXmsChat = FileTransferUtils.isTechRestricted(currentTech);
		// Check if we are on call
		boolean isOnCall = CallsManager.getInstance().isInCall()
				|| CallHandlerHolder.getInstance().isCsCallActive()
				|| ConferenceManager.getInstance().hasActiveConference();
		// Check if the file share options are to be limited
		boolean isSystemApp = WmcApplication.getInstance().isDebuggable();
		// Limited sharing applies only in debuggable builds, when isMiFiAvailable is false or the
		// limited size is not positive. It hides the file, YouTube, Google Images, Dropbox,
		// sticker and sketch items.
		boolean isLimitedShare = isSystemApp &&(
				!ServiceStatusHelper.instance.isMiFiAvailable() ||
						PreferencesProvider.getDefaultPreferences().getLimitedShareSize() <= 0);
		UiLog.debug("FileTransferController", "setAvailableMenuItems | isGroup=" + isGroupChat
				+ " | isXms=" + isXmsChat + " | isOnCall=" + isOnCall + " | isSystemApp=" + isSystemApp
				+ " | isLimitedShare=" + isLimitedShare);

		// Filter the peers by the capabilities needed for each content type
		List<URI> peersWithFileTransfer;
		// The peer filter depends on the chat: group chats, restricted techs and other chats each
		// use their own capability filter. Location uses a separate filter over all peers.
		if(isGroupChat) {
			peersWithFileTransfer = CapabilityFilter.filterBroadcastGroup(peers, groupChatInfo);
		} else if(isXmsChat) {
			peersWithFileTransfer = CapabilityFilter.filterChatCapable(peers);
		} else {
			peersWithFileTransfer = CapabilityFilter.filterChatAll(peers);
		}

		List<URI> peersWithLocationPush = CapabilityFilter.filterStorageTransfer(peers);

		UiLog.debug("FileTransferController", "setAvailableMenuItems | peersWithFileTransfer="
				+ DebugStrings.uriListToString(peersWithFileTransfer)
				+ "peersWithLocationPush=" + DebugStrings.uriListToString(peersWithLocationPush));

		MenuItem menuItem;
		// Items are only made visible here and never hidden, so anything not matched keeps its
		// visibility from the menu resource.
		if(canSharePhoto(peersWithFileTransfer, chatType, isXmsChat)) {
			menuItem = menu.findItem(R.id.action_share_photo);
			if (menuItem != null) {
				menuItem.setVisible(true);
				// Photo is enabled only when no video call, video conference or video share is
				// active.
				menuItem.setEnabled(isVideoShareIdle());
			}
		}
		if (canRecordVideo(peersWithFileTransfer, chatType, isXmsChat)) {
			menuItem = menu.findItem(R.id.action_record_video);
			if (menuItem != null) {
				menuItem.setVisible(true);
				// Recording video and audio are disabled during any call or conference.
				menuItem.setEnabled(!isOnCall);
			}
		}
		if (canShareGallery(peersWithFileTransfer, chatType, isXmsChat)) {
			menuItem = menu.findItem(R.id.action_share_gallery);
			if (menuItem != null) {
				menuItem.setVisible(true);
			}
		}
		if (canShareImage(peersWithFileTransfer, chatType, isXmsChat)) {
			menuItem = menu.findItem(R.id.action_share_image);
			if (menuItem != null) {
				menuItem.setVisible(true);
			}
		}
		if (canShareVideo(peersWithFileTransfer, chatType, isXmsChat)) {
			menuItem = menu.findItem(R.id.action_share_video);
			if (menuItem != null) {
				menuItem.setVisible(true);
			}
		}
		if(canShareFile(peersWithFileTransfer, chatType, isXmsChat) && !isLimitedShare) {
			menuItem= menu.findItem(R.id.action_share_file);
			if(menuItem != null) {
				menuItem.setVisible(true);
			}
		}
		if(canShareYoutube(peersWithFileTransfer, chatType, isXmsChat) && !isLimitedShare) {
			menuItem= menu.findItem(R.id.action_youtube);
			if(menuItem != null) {
				menuItem.setVisible(true);
			}
		}
		if(canShareGoogleImages(peersWithFileTransfer, chatType, isXmsChat) && !isLimitedShare) {
			menuItem= menu.findItem(R.id.action_google_images);
			if(menuItem != null) {
				menuItem.setVisible(true);
			}
		}
		// isGroupChat is passed in the last slot, so group chats allow Dropbox even with no
		// capable peers.
		if(canShareDropbox(peersWithFileTransfer, chatType, isGroupChat) && !isLimitedShare) {
			menuItem= menu.findItem(R.id.action_dropbox);
			if(menuItem != null) {
				menuItem.setVisible(true);
			}
		}
		// vCard uses the raw peers and its own messaging filters.
		if(canShareVcard(peers, chatType, groupChatInfo, isGroupChat, isXmsChat)) {
			menuItem= menu.findItem(R.id.action_share_vcard);
			if(menuItem != null) {
				menuItem.setVisible(true);
			}
		}
		if (canShareAudio(peersWithFileTransfer, chatType, isXmsChat)) {
			menuItem = menu.findItem(R.id.action_share_audio);
			if (menuItem != null) {
				menuItem.setVisible(true);
				menuItem.setEnabled(!isOnCall);
			}
		}
		if (canShareLocation(peersWithLocationPush, chatType, isXmsChat)) {
			menuItem = menu.findItem(R.id.action_share_location);
			if (menuItem != null) {
				menuItem.setVisible(true);
			}
		}
		if(canShareSticker(peersWithFileTransfer, chatType, isXmsChat) && !isLimitedShare) {
			menuItem= menu.findItem(R.id.action_share_sticker);
			if(menuItem != null) {
				menuItem.setVisible(true);
			}
		}
		if(canShareSketch(peersWithFileTransfer, chatType, isXmsChat) && !isLimitedShare) {
			menuItem= menu.findItem(R.id.action_share_sketch);
			if(menuItem != null) {
				menuItem.setVisible(true);
			}
		}
	}


	/**
	 * Dropbox needs a single or group chat and a supported Dropbox service, plus either the last
	 * flag or at least one peer.
	 */
	private boolean canShareDropbox(List<URI> peers, ChatType shareFilter, boolean isXmsChat) {
		return ChatUtils.containsChatType("SINGLE_CHAT|GROUP_CHAT",
				shareFilter)
				&& ServiceLocator.getInstance().isSupported(callback.getActivity())
				&& (isXmsChat
				|| (peers != null && !peers.isEmpty()));
	}


	private boolean canShareVcard(List<URI> peers, ChatType shareFilter, GroupChatInfo groupChatInfo,
			boolean isGroupChat, boolean isXmsChat) {
		// Group chats and restricted techs always allow vCards; single chats need at least one
		// peer with messaging.
		if(ChatUtils.containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT", shareFilter)) {
			List<URI> contacts;
			if(isGroupChat) {
				contacts = CapabilityFilter.filterGroupMessaging(peers, groupChatInfo);
			} else {
				contacts = CapabilityFilter.filterMessaging(peers);
			}
			return isGroupChat || (contacts != null && !contacts.isEmpty()) || isXmsChat;
		}
		return false;
	}

	/**
	 * Most items follow one pattern: the filter must be among the listed type names, and either a
	 * capable peer exists or the tech is restricted.
	 */
	private boolean canShareAudio(List<URI> peersWithFileTransfer, ChatType shareFilter, boolean isXmsChat) {
		return ChatUtils.containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT|MULTIPLE_FILES|LIST_VIEW|TYPE_AUDIO|GALLERY|SHOW_FILES|GET_FILE", shareFilter)
				&& ((peersWithFileTransfer != null && !peersWithFileTransfer.isEmpty()) || isXmsChat);
	}

	private boolean canShareLocation(List<URI> peersWithLocationPush, ChatType shareFilter, boolean isXmsChat) {
		if(ChatUtils.containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT", shareFilter)) {
			// On restricted techs, location follows the account setting instead of peer
			// capabilities.
			if(isXmsChat) {
				return AccountManager.getInstance().getAccountSettings().isXmsLocationShareEnabled();
			}
			return peersWithLocationPush != null && !peersWithLocationPush.isEmpty();
		}
		return false;
	}

	/**
	 * Stickers are never offered on restricted techs and need a capable peer.
	 */
	private boolean canShareSticker(List<URI> peersWithFileTransfer, ChatType shareFilter, boolean isXmsChat) {
		return !isXmsChat && ChatUtils.containsChatType("SINGLE_CHAT|GROUP_CHAT",
				shareFilter) && (peersWithFileTransfer != null && !peersWithFileTransfer.isEmpty());
	}

	private boolean canShareSketch(List<URI> peersWithFileTransfer, ChatType shareFilter, boolean isXmsChat) {
		return ChatUtils.containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT|SINGLE_FILE|GRID_VIEW|TYPE_IMAGE|GALLERY|SHOW_FILES|GET_FILE",
				shareFilter)
				&& ((peersWithFileTransfer != null && !peersWithFileTransfer.isEmpty()) || isXmsChat);
	}

	private boolean canSharePhoto(List<URI> peersWithFileTransfer, ChatType shareFilter,
			boolean isXmsChat) {
		return ChatUtils.containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT",
				shareFilter)
				&& ((peersWithFileTransfer != null && !peersWithFileTransfer.isEmpty()) || isXmsChat);
	}

	private boolean canShareImage(List<URI> peersWithFileTransfer, ChatType shareFilter, boolean isXmsChat) {
		return ChatUtils.containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT|MULTIPLE_FILES|GRID_VIEW|TYPE_IMAGE|GALLERY|SHOW_FILES|GET_FILE",
				shareFilter)
				&& ((peersWithFileTransfer != null && !peersWithFileTransfer.isEmpty()) || isXmsChat);
	}

	private boolean canShareVideo(List<URI> peersWithFileTransfer, ChatType shareFilter, boolean isXmsChat) {
		return ChatUtils.containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT|MULTIPLE_FILES|GRID_VIEW|TYPE_VIDEO|GALLERY|SHOW_FILES|GET_FILE",
				shareFilter)
				&& ((peersWithFileTransfer != null && !peersWithFileTransfer.isEmpty()) || isXmsChat);
	}

	/**
	 * Gallery is listed only for the NONE type.
	 */
	private boolean canShareGallery(List<URI> peersWithFileTransfer, ChatType shareFilter, boolean isXmsChat) {
		return ChatUtils.containsChatType("NONE", shareFilter)
				&& ((peersWithFileTransfer != null && !peersWithFileTransfer.isEmpty()) || isXmsChat);
	}

	private boolean canShareFile(List<URI> peersWithFileTransfer, ChatType shareFilter, boolean isXmsChat) {
		return ChatUtils.containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT|MULTIPLE_FILES|SHOW_FILES|GET_FILE",
				shareFilter)
				&& ((peersWithFileTransfer != null && !peersWithFileTransfer.isEmpty()) || isXmsChat);
	}

	private boolean canShareGoogleImages(List<URI> peers, ChatType shareFilter,
			boolean isXmsChat) {
		return ChatUtils.containsChatType("SINGLE_CHAT|GROUP_CHAT",
				shareFilter)
				&& ((peers != null && !peers.isEmpty()) || isXmsChat);
	}

	private boolean canShareYoutube(List<URI> peers, ChatType shareFilter,
			boolean isXmsChat) {
		// && binds tighter than ||, so a restricted tech returns true whatever the type or peers.
		return ChatUtils.containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT",
				shareFilter) && peers != null && !peers.isEmpty() || isXmsChat;
	}

	private boolean canRecordVideo(List<URI> peersWithFileTransfer, ChatType shareFilter,
			boolean isXmsChat) {
		return ChatUtils.containsChatType("SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT", shareFilter)
				&& ((peersWithFileTransfer != null && !peersWithFileTransfer.isEmpty()) || isXmsChat);
	}

	/**
	 * Checks whether the camera can be used to take a photo: no video call, conference or
	 * video share is active.
	 */
	private boolean isVideoShareIdle() {
		// Idle means no call, handler call or conference at all, or none of them is video and no
		// video share exists. Any video call returns false.
		CallInfo call = CallsManager.getInstance().getCurrentCall();
		CallInfo handlerCall = CallHandlerHolder.getInstance().getCurrentCall();
		ConferenceCallData conference = ConferenceManager.getInstance().getCurrentConference();
		boolean idle = false;
		if(call == null && handlerCall == null && conference == null) {
			idle = true;
		} else if((call == null || !call.isVideo()) && (handlerCall == null || !handlerCall.isVideo())
				&& (conference == null || !conference.isVideoCall())) {
			ContentShareFilter filter = new ContentShareFilter();
			filter.setType(ShareItem.ShareType.VIDEO_SHARE);
			idle = ContentShareManager.getInstance().getContentShares(filter).isEmpty();
		}
		return idle;
	}

	/**
	 * Adapts the contact URI to the given tech and, when needed, asks for the SIM to use.
	 *
	 * @return {@code true} if the action can proceed right away, {@code false} if it waits for the SIM selection
	 */
	private boolean selectSimForTech(final ChatMessage.Tech tech, final SimCardUtils.SimSlotCallback listener) {
		// A null contactUri returns false without calling the listener.
		if(contactUri == null) {
			return false;
		}
		// XMS-compatible techs switch the URI to the MMS schema; other techs normalize it.
		contactUri = TechUtils.isXmsCompatible(tech)
				? UriManager.getInstance().convertSchema(contactUri, URI.Schema.SCHEMA_MMS)
				: UriManager.getInstance().normalizeUri(contactUri);
		if(FileTransferUtils.isTechRestricted(tech)) {
			// With fewer than two active SIMs the first ready slot is used at once; otherwise the
			// picker's listener finishes the action later.
			if(SimCardUtils.getActiveSimCount() < 2) {
				contactUri = SimCardUtils.addSlotParameter(contactUri, SimCardUtils.getFirstReadySlotId());
				return true;
			}
			SimCardUtils.showSimSlotPicker(listener);
			return false;
		}
		// Techs that are not restricted drop any slot parameter and proceed.
		contactUri = SimCardUtils.removeSlotParameter(contactUri);
		return true;
	}

	public void takePhoto() {
		if(callback != null && callback.getActivity() != null && !callback.getActivity().isFinishing()) {
			if(PermissionUtils.areAllPermissionsGrantedFor(callback.getActivity(),
					new String[]{"android.permission.CAMERA"})) {
				// Request code 2 brings the picture back to the camera branch of
				// dispatchActivityResult; without permission, request code 56 asks for it.
				launchIntent(IntentCreator.MediaIntents.cameraPicture(callback.getActivity()), 2);
			} else {
				PermissionUtils.requestPermissions(56, callback.getActivity(), "android.permission.CAMERA");
			}
		}
	}

	public void recordVideo(final FragmentActivity activity, final boolean forMms) {
		if(PermissionUtils.areAllPermissionsGrantedFor(activity, "android.permission.CAMERA",
				"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")) {
			// MMS recordings get a limit of 256000 and LOW quality; otherwise the account's
			// maximum size and MEDIUM quality. Request code 3 returns the result.
			launchIntent(IntentCreator.MediaIntents.cameraVideo(activity,
					forMms ? 256000L : AccountManager.getInstance().getFileTransferSettings().getMaxFileSize(), -1,
					forMms ? CameraController.Quality.LOW : CameraController.Quality.MEDIUM), 3);
		} else {
			PermissionUtils.requestPermissions(56, activity, "android.permission.CAMERA",
					"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
		}
	}

	public void takePicture(final FragmentActivity activity) {
		if(PermissionUtils.areAllPermissionsGrantedFor(activity,
				new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
			launchIntent(IntentCreator.MediaIntents.cameraPicture(activity), 2);
		} else {
			PermissionUtils.requestPermissions(56, activity, "android.permission.CAMERA",
					"android.permission.WRITE_EXTERNAL_STORAGE");
		}
	}

	public void captureVideo(final FragmentActivity activity, final boolean forMms) {
		// The limit is multiplied by 1024 before it is passed; for MMS that gives 256000 × 1024 =
		// 262144000. No request code is used, and callback must be non-null.
		Intent intent= IntentCreator.MediaIntents.videoRecorderLimits(activity,
				(forMms ? 256000 : AccountManager.getInstance().getFileTransferSettings().getMaxFileSize()) * 1024,
				120000);
		if(callback.getFragment() != null) {
			ActivityLauncher.startIntent(callback.getFragment(), intent);
		} else if(callback.getActivity() != null) {
			ActivityLauncher.startIntentFromActivity(callback.getActivity(), intent);
		}
	}

	/**
	 * Any value other than 14 makes "pick another" return to that mode instead of reopening the
	 * share sheet.
	 */
	public void setShareAction(int shareAction) {
		this.shareAction= shareAction;
	}

	private void startActivity(final Intent intent) {
		launchIntent(intent, -1);
	}

	/**
	 * The fragment is preferred so results reach it. -1 starts without a result. A missing target
	 * activity is only logged.
	 */
	private void launchIntent(final Intent intent, final int requestCode) {
		if(intent == null || callback == null) {
			return;
		}
		try {
			if(callback.getFragment() != null) {
				if(requestCode == -1) {
					callback.getFragment().startActivity(intent);
				} else {
					callback.getFragment().startActivityForResult(intent, requestCode);
				}
			} else if(callback.getActivity() != null) {
				if(requestCode == -1) {
					callback.getActivity().startActivity(intent);
				} else {
					callback.getActivity().startActivityForResult(intent, requestCode);
				}
			}
		} catch(ActivityNotFoundException e) {
			UiLog.warnMessage("FileTransferController",
					"startActivity | Activity not found for intent: " + DebugStrings.intentToString(intent));
		}
	}

	private FileStorePath saveVCardToFile(final VCard card) {
		String temporaryFilesPath= StorageManager.getInstance().getTemporaryFilesPath();
		// Makes sure the directory ends with a slash before the file name is appended.
		if(temporaryFilesPath.charAt(temporaryFilesPath.length() - 1) != '/') {
			temporaryFilesPath= temporaryFilesPath + "/";
		}
		String name;
		if(card.getName() == null) {
			name= VCardUtils.getDisplayName(card);
		} else {
			name= card.getName();
		}
		if(!TextUtils.isEmpty(name)) {
			// Only ASCII letters and digits remain, and an empty result becomes "vcard". Example:
			// "Ann O'Neil" gives AnnONeil.vcf.
			name= name.replaceAll("[^A-Za-z0-9]", "");
		}
		String fileName= TextUtils.isEmpty(name) ? "vcard" : name;
		String filePath= StorageManager.getInstance().getDirectory(temporaryFilesPath + fileName + ".vcf");
		// Passes 30 to saveToFile; a failed save returns null.
		if(!card.saveToFile(filePath, 30)) {
			UiLog.warnMessage("FileTransferController",
					"saveVCardToFile | Error saving vcard file to path. | filePath=" + filePath);
			return null;
		}
		return new FileStorePath(filePath, FileStorePath.View.ORIGINAL);
	}

	public boolean canForwardChatItem(final FileTransferInfo transfer, final ChatItem item) {
		if(callback != null && callback.getActivity() != null && !callback.getActivity().isFinishing()) {
			if(MediaTypeUtils.isSticker(transfer.getFileType())) {
				return false;
			}
			if(!FileStore.exists(transfer.getFilePath())) {
				return false;
			}
			// Completed transfers can be forwarded unless the item is a link preview; anything
			// else only if it was outgoing.
			if(!(item instanceof LinkPreviewItem) && FileTransferUtils.isCompleted(transfer)) {
				return true;
			}
			return !transfer.isIncoming();
		}
		return false;
	}

	/**
	 * Fallback needs a live activity, a one-to-one entry, an outgoing transfer not yet delivered
	 * or displayed, an existing file and the account's fallback setting.
	 */
	public boolean canSendAsFallback(final HistoryEntry entry, final FileTransferInfo transfer) {
		return callback != null && callback.getActivity() != null && !callback.getActivity().isFinishing()
				&& !entry.isGC()
				&& !transfer.isIncoming()
				&& transfer.getDispositionState() != FileTransferInfo.DispositionState.DISPOSITION_STATE_DELIVERED
				&& transfer.getDispositionState() != FileTransferInfo.DispositionState.DISPOSITION_STATE_DISPLAYED
				&& FileStore.exists(transfer.getFilePath())
				&& AccountManager.getInstance().getAccountSettings().isFileTransferFallbackEnabled();
	}

	public void sendAsFallback(final FileTransferInfo transfer, final ChatItem item, final ChatBaseFragment fragment) {
		if(callback != null && callback.getActivity() != null && !callback.getActivity().isFinishing()) {
			if(ChatUtils.needToShowKitKatBar(TechUtils.getCurrentTech())) {
				RolloutHelper.showRolloutBar(fragment);
				return;
			}
			// run() is called directly, so the task executes on the calling thread.
			new FallbackResendTask(this, fragment, transfer, fragment, item).run();
		}
	}

	/**
	 * Only incoming transfers waiting for acceptance qualify, and never in a closed group chat.
	 */
	public boolean canAcceptTransfer(final FileTransferInfo transfer, final ChatBaseFragment fragment) {
		return callback != null && callback.getActivity() != null && !callback.getActivity().isFinishing()
				&& (!(fragment instanceof GroupChatFragment) || ((GroupChatFragment) fragment).canLoadMessages()
						.getState() != GroupChatInfo.GroupChatState.GC_STATE_CLOSED)
				&& transfer.getState() == FileTransferInfo.State.FT_STATE_PENDING_ACCEPT && transfer.isIncoming();
	}

	/**
	 * Rejects through the API by transfer id; nothing happens without an API.
	 */
	public void rejectTransfer(final HistoryEntry entry) {
		if(callback != null && callback.getActivity() != null && !callback.getActivity().isFinishing()) {
			FileTransferInfo ft= (FileTransferInfo)((HistoryEntryData)entry).getData();
			FileTransferAPI api= AccountApiProvider.getFileTransferApi();
			if(api != null) {
				api.rejectFileTransfer(ft.getId());
			}
		}
	}

	public boolean isActivityAvailable() {
		return callback != null && callback.getActivity() != null && !callback.getActivity().isFinishing();
	}

	/**
	 * Only completed incoming files that are neither MMS nor stickers, with Dropbox supported and
	 * a network connection.
	 */
	public boolean canSaveToDropbox(final FileTransferInfo transfer) {
		return callback != null && callback.getActivity() != null && !callback.getActivity().isFinishing()
				&& ServiceLocator.getInstance().isSupported(callback.getActivity()) && transfer != null
				&& !MediaTypeUtils.isMmsFile(transfer.getFileName())
				&& !MediaTypeUtils.isSticker(transfer.getFileType()) && transfer.isIncoming()
				&& FileTransferUtils.isCompleted(transfer) && NetworkObserver.get().isConnected();
	}


	@Override public void onEventFileTransferAdded(final FileTransferInfo fileTransferInfo) {
		UiLog.debug("FileTransferController", "onEventFileTransferAdded | ftMessage="
				+ DebugStrings.fileTransferInfoToString(fileTransferInfo));
		if(callback == null) {
			UiLog.debug("FileTransferController",
					"onEventFileTransferAdded | mFileTransferControllerCallback is NULL");
			return;
		}
		callback.onEventFileTransferAdded(fileTransferInfo);
		// Once a transfer ends, any "No space available" dialog is closed.
		if(FileTransferUtils.isTerminated(fileTransferInfo)) {
			DialogManager.get().removeDialogById("No space available");
		}
	}

	@Override public void onEventFileTransferStateChanged(final FileTransferInfo fileTransferInfo) {
		UiLog.debug("FileTransferController", "onEventFileTransferStateChanged | ftMessage="
				+ DebugStrings.fileTransferInfoToString(fileTransferInfo));
		if(callback == null) {
			UiLog.debug("FileTransferController",
					"onEventFileTransferStateChanged | mFileTransferControllerCallback is NULL");
			return;
		}
		callback.onEventFileTransferStateChanged(fileTransferInfo);
		if(FileTransferUtils.isTerminated(fileTransferInfo)) {
			DialogManager.get().removeDialogById("No space available");
		}
	}

	@Override public void onEventIncomingFileTransfer(final FileTransferInfo fileTransferInfo,
			final int result) {
		UiLog.debug("FileTransferController", "onEventIncomingFileTransfer | fileTransferInfo="
				+ DebugStrings.fileTransferInfoToString(fileTransferInfo)
				+ " | flags=" + result);
		if (callback == null)
		{
			UiLog.warnMessage("FileTransferController",
					"onEventIncomingFileTransfer | mFileTransferControllerCallback is null");
			return;
		}
		// A not-enough-space status asks the view to show the transfer; every other status is
		// forwarded as a state change.
		if(result == FileTransferDefinitions.FileTransferAdditionalStatusCode.FT_NOT_ENOUGH_SPACE_AVAILABLE.value()) {
			callback.showFileTransfer(fileTransferInfo);
		} else {
			callback.onEventFileTransferStateChanged(fileTransferInfo);
		}
	}

	public boolean canForwardTransfer(final FileTransferInfo transfer) {
		// Stickers cannot be forwarded
		if(MediaTypeUtils.isSticker(transfer.getFileType())) {
			// Same rules as canForwardChatItem, without the activity and link-preview checks.
			return false;
		}
		// Message has to exist in the device
		if(!FileStore.exists(transfer.getFilePath())) {
			return false;
		}
		// Completed state
		if(FileTransferUtils.isCompleted(transfer)) {
			return true;
		}
		// Sent and failed up to retry
		return !transfer.isIncoming();
	}

	/**
	 * Passing null makes most entry points and event handlers do nothing.
	 */
	public synchronized void setCallback(ChatFileTransferView callback) {
		UiLog.debug("FileTransferController", "setFileTransferControllerCallback | callback=" + callback);
		this.callback= callback;
	}
}
