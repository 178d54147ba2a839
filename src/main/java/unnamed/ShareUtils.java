package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.IntentCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

	/**
	 * Method that opens an intent to choose a contact for the given share type.
	 * 
	 * @param activity
	 *        The activity from where the contact picker will be opened
	 * @param position
	 *        The share type used to build the picker options.
	 * @param requestCode
	 *        Code to be used to retrieve the result
	 */
	public static void showAttachmentPicker(final FragmentActivity activity, final int position, final int requestCode) {

		// The same picker options are built for the activity and fragment variants.
		ActivityLauncher.startIntentResultFromActivity(activity, IntentCreator.ContactIntents.contactPicker(activity, buildPickerOptions(position)), requestCode);

	}

	/**
	 * Extract some of the types of the history entry as file paths and share them.
	 *
	 * @param activity
	 *        The hosting activity that must have called the fragment, will be parent to work on.
	 * @param historyEntries
	 *        A list history entries.
	 */
	public static void shareHistoryFiles(final FragmentActivity activity, final List<HistoryEntry> historyEntries) {
		List<String> filePaths = new ArrayList<>();
		for (HistoryEntry historyEntry : historyEntries) {
			FileStorePath filePath = null;
			// Each case casts getData() to the type that entry type carries. Any other entry type
			// contributes no path.
			switch (historyEntry.getHistoryId().getEntryType()) {
				case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
					filePath = ((FileTransferInfo) ((HistoryEntryData) historyEntry).getData()).getFilePath();
					break;
				case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL:
					final EnrichedCallingPostCallFT post = (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();
					filePath = post.getFileTransfer().getFilePath();
					break;
				case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDMAP:
				case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDSKETCH:
					final EnrichedCallingSharedModuleData sharedModuleData = (EnrichedCallingSharedModuleData) ((HistoryEntryData) historyEntry).getData();
					filePath = sharedModuleData.getFinalSnapshotPath();
					break;
			}
			// Entries with no path or an empty path are skipped, so the shared list can be shorter
			// than historyEntries.
			if (filePath != null) {
				if (!TextUtils.isEmpty(filePath.getPath())) {
					filePaths.add(FileStore.fullpath(filePath));
				}
			}
		}
		// Called even when no path was collected.
		shareFiles(activity, filePaths);
	}

	/**
	 * Share file.
	 *
	 * @param activity
	 *        The hosting activity that must have called the fragment, will be parent to work on.
	 * @param filePaths
	 *        Files to be Shared.
	 */
	public static void shareFiles(final FragmentActivity activity, final List<String> filePaths) {
		final ArrayList<Uri> uris = new ArrayList<>();
		for (final String path : filePaths) {
			// Empty paths, and paths for which AppUtils returns no Uri, are dropped without
			// notice.
			if (!TextUtils.isEmpty(path)) {
				final Uri uri = AppUtils.getFileUri(new File(path));
				if (uri != null) {
					uris.add(uri);
				}
			}
		}
		// The Uri list is built first; with a null or finishing activity nothing is started. An
		// empty list is still passed to the share intent.
		if ((activity != null) && !activity.isFinishing()) {
			activity.startActivity(IntentCreator.MediaIntents.shareMedia(activity, uris));
		}
	}

	/**
	 * Method that opens an intent to choose a contact for the given share type, starting it from a fragment.
	 * 
	 * @param fragment
	 *        The fragment from where the contact picker will be opened
	 * @param position
	 *        The share type used to build the picker options.
	 * @param requestCode
	 *        Code to be used to retrieve the result
	 */
	public static void showFragmentAttachmentPicker(final BaseFragment fragment, final int position,
			final int requestCode) {

		ActivityLauncher.startIntentResult(fragment, IntentCreator.ContactIntents.contactPicker(fragment.getActivity(), buildPickerOptions(position)), requestCode);

	}

	/**
	 * Method that creates a contact picker search filter with the given position (type) to search on. 
	 * @param position Contact type
	 * @return contact picker search filter
	 */
	private static SearchFilter buildPickerOptions(int position) {
		// Starts at 1. It becomes 0 for position 7 with location sharing enabled, or position 2
		// with contact sharing enabled.
		int displayName = 1;
		if (position == 7
				&& AccountManager.getInstance().getConfiguration().isLocationShareEnabled()) {
			displayName = 0;
		} else if (position == 2
				&& AccountManager.getInstance().getConfiguration().isContactShareEnabled()) {
			displayName = 0;
		}

		final SearchFilter.Builder builder = new SearchFilter.Builder(2);
		builder.setPosition(position);
		builder.setExpanded(true);
		builder.setCount(10);
		if (AccountManager.getInstance().getConfiguration().isOnlineStatusEnabled()) {
			// With online status enabled, id 3 is selected alongside displayName; otherwise
			// displayName is the only id.
			builder.setSelectedIds(displayName, 3);
		} else {
			builder.setSelectedIds(new int[]{displayName});
		}
		return builder.build();
	}
	
	/**
	 * Copy location.
	 *
	 * @param location
	 *        the location
	 * @return the location
	 */
	public static Location copyLocation(Location location) {
		// Only these five fields are copied; the id, account id and location label are not.
		final Location newLoc = new Location();
		newLoc.setLatitude(location.getLatitude());
		newLoc.setLongitude(location.getLongitude());
		newLoc.setPrecision(location.getPrecision());
		newLoc.setLocationType(location.getLocationType());
		newLoc.setAddress(location.getAddress());
		return newLoc;
	}

	/**
	 * Method that shares an array of URIs
	 * 
	 * @param uris
	 *            Array of URIs to be shared
	 * @param activity
	 *            The hosting activity that must have called the fragment, will be parent to work on.
	 */
	public static void shareUris(FragmentActivity activity, URI[] uris) {
		shareUriList(activity, CollectionUtils.newArrayList(uris));
	}

	/**
	 * Shares a list of URIs
	 * 
	 * @param uris
	 *            List of URIs to be shared
	 * @param activity
	 *            The hosting activity that must have called the fragment, will be parent to work on.
	 */
	public static void shareUriList(FragmentActivity activity, List<URI> uris) {
		// A null or empty list does nothing.
		if ((uris == null) || uris.isEmpty()) {
			return;
		}

		// A single URI is shared directly. With more than one, openShareIntent is called with only
		// the activity and flag.
		if (uris.size() == 1) {
			ActivityLauncher.openUriShare(activity, uris.get(0), true);
		} else {
			ActivityLauncher.openShareIntent(activity, true);
		}
	}
	
	/**
	 * Used to redirect to the account necessary when the account login is necessary
	 * 
	 * @param activity
	 *            The hosting activity that must have called the fragment, will be parent to work on.
	 */
	public static void finishShare(Activity activity) {
		// Order: account settings open first, this activity finishes, then the max-files dialog is
		// shown.
		ActivityLauncher.openAccountSettings(activity);
		ActivityUtils.finishActivityMaybeAnimate(activity, true);
		FileTransferUtils.showMaxFilesReachedDialog();
	}
	
	/**
	 * Check if the a list of files to be shared are more than the max number allowed.
	 *
	 * @param uris
	 *        the list of the files to be tested
	 * @return true, if is too many files
	 */
	public static boolean isTooManyFiles(List<Uri> uris) {
		if (uris != null) {
			// The limit is inclusive: 10 files pass, 11 are too many, and a null list is never too
			// many.
			if (uris.size() > 10) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Check list of files received to share
	 * 
	 * @param intent
	 *            Intent received for sharing files
	 * @return the shared files
	 */
	public static ArrayList<Uri> getSharedUris(Intent intent) {
		ArrayList<Uri> sharedFiles;
		final String action = intent.getAction();
		// ACTION_SEND carries one EXTRA_STREAM Uri. Other actions read a list extra, which is null
		// when the extra is absent.
		if (Intent.ACTION_SEND.equals(action)) {
			sharedFiles = new ArrayList<Uri>();
		} else {
			sharedFiles = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		}
		// Add to files to share
		if (Intent.ACTION_SEND.equals(action)) {
			// A missing stream adds a null element rather than leaving the list empty.
			sharedFiles.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
		}
		return sharedFiles;
	}

	/**
	 * Method used to convert the received Location to a Place
	 * @param location location received to convert to place
	 * @return the respective place
	 */
	public static Place toPlace(final Location location) {
		final Place place = new Place();
		place.setId(location.getId());
		place.setAccId(location.getAccId());
		// The place name falls back to the address when there is no label.
		if (!TextUtils.isEmpty(location.getLocationLabel())) {
			place.setName(location.getLocationLabel());
		} else {
			place.setName(location.getAddress());
		}
		place.setAddress(location.getAddress());
		place.setLatitude(location.getLatitude());
		place.setLongitude(location.getLongitude());
		place.setPrecision(location.getPrecision());
		return place;
	}
}
