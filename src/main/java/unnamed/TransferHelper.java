package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.calmetra.wmc.utils.SimCardUtils;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.vcard.VCard;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class that handles transfers like file sharing and vCard sharing.
 */
public class TransferHelper
{
    private static final String TAG = "TransferHelper";

    /**
     * Converts the given uris into the uris used for sharing, skipping call uris
     *
     * @param uris   List of uris
     * @param feature The feature used to send file
     * @param slotID The SIM slot ID to use to send file
     * @return List with uris
     */
    public static List<URI> filterUrisForShare( List<URI> uris,
                                                int feature, int slotID ) {

        // The output keeps input order. Call uris, uris without a tech and unlisted features are
        // dropped, so the result can be shorter or empty.
        List<URI> sharingUris = new ArrayList<>();
        ChatMessage.Tech tech;
        for ( URI uri : uris ) {
            // it is not a call uri
            if ( !CallInfo.isRestrictedUri( uri ) ) {
                UiLog.debug( TAG, "getConvertedURIsForShare | capabilityService=" +
                    feature + " slotID=" + slotID);
                // Each feature uses its own group and one-to-one tech lookups. Feature 2 also
                // requires canSendOverSim for the slot. Only feature 7 passes fileTransfer as true
                // to resolveTargetUri.
                switch ( feature )
                {
                    case 2:
                        if ( GroupChatUtils.isGroupChatURI( uri ) ) {
                            tech = TechResolver.getGroupTech( uri );
                        } else {
                            tech = TechResolver.resolveTech( uri );
                        }
                        if ( tech != ChatMessage.Tech.TECH_NONE && ChatUtils.
                                canSendOverSim( uri, tech, slotID ) ) {
                            sharingUris.add( resolveTargetUri( uri, tech, false, slotID ) );
                        }
                        break;
                    case 7:
                        if ( GroupChatUtils.isGroupChatURI( uri ) ) {
                            tech = TechResolver.getGroupFileTransferTech( uri );
                        } else {
                            tech = TechResolver.getOneToOneTech( uri );
                        }
                        if ( tech != ChatMessage.Tech.TECH_NONE ) {
                            sharingUris.add( resolveTargetUri( uri, tech, true, slotID ) );
                        }
                        break;
                    case 8:
                        if ( GroupChatUtils.isGroupChatURI( uri ) ) {
                            tech = TechResolver.getGroupSpecialTech( uri );
                        } else {
                            tech = TechResolver.getOneToOneFileTech( uri );
                        }
                        if ( tech != ChatMessage.Tech.TECH_NONE ) {
                            sharingUris.add( resolveTargetUri( uri, tech, false, slotID ) );
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return sharingUris;
    }

    /**
     * Gets the list of {@link FileStorePath} of original view from the {@link Uri} list
     *
     * @param files The list of {@link Uri}
     * @return      The stored file paths
     */
    public static List<FileStorePath> toOriginalStorePaths(
            List<Uri> files ) {
        return toFileStorePaths( files, FileStorePath.View.ORIGINAL );
    }

    /**
     * Gets the history entries of the given chat items
     *
     * @param chatItems - list of chat items from which to extract history entries.
     * @return list of history entries.
     */
    public static ArrayList<HistoryEntry> toHistoryEntries( List<ChatItem> chatItems ) {
        // This returns null rather than an empty list for null or empty input, so callers must
        // check for null.
        if (chatItems == null || chatItems.isEmpty()) {
            return null;
        }
        ArrayList<HistoryEntry> historyEntries = new ArrayList<>();
        for (ChatItem item : chatItems) {
            historyEntries.add(item.getHistoryEntry());
        }
        return historyEntries;
    }

    /**
     * Gets the vCard file paths from the given list of vCard uris
     *
     * @param vCardContacts The list of vCard uris
     * @return              The list of original paths to the generated vCard files
     */
    public static List<FileStorePath> getVCardFilePaths( List<Uri> vCardContacts ) {
        // The result is never null. One uri may yield several vCards, each saved to its own file,
        // so the output can be longer than the input.
        List<FileStorePath> vCardFiles = new ArrayList<>();
        if ( vCardContacts != null && !vCardContacts.isEmpty() ) {
            List<VCard> vCards = new ArrayList<>();
            for ( Uri uri : vCardContacts ) {
                List<VCard> uriVCards = VCardUtils.getVCardsFromUri( uri );
                if ( uriVCards != null && !uriVCards.isEmpty() ) {
                    vCards.addAll( uriVCards );
                }
            }
            for ( VCard vCard : vCards ) {
                String vCardPath = VCardUtils.saveVCardToFile( vCard );
                vCardFiles.add( new FileStorePath( vCardPath, FileStorePath.View.ORIGINAL ) );
            }
        }
        return vCardFiles;
    }

    /**
     * Checks if given list of files are allowed for share
     *
     * @param checkPhotoFilesSize whether the files are processed by the resize helper
     * @param allFiles       given list of files to be shared
     * @param uris          list of uris check
     * @param callback      callback for the result
     * @param isExternalShare   indicates is it external share
     */
    public static void checkFileSizesOrSkip(boolean checkPhotoFilesSize, List<FileData> allFiles,
                                            List<URI> uris, FileDataCallback callback,
                                            boolean isExternalShare){
        if(checkPhotoFilesSize){
            FileResizeHelper.processFiles(allFiles, uris, callback, isExternalShare);
        } else {
            checkFilesSizeAllowed(allFiles, uris, callback, isExternalShare);
        }
    }

    /**
     * Uris without a resolvable path are dropped. If none remain, the result is null, not an empty
     * list.
     */
    public static List<FileData> toFileDataFromUris( List<Uri> files ) {
        return toFileDataList( toOriginalStorePaths( files ) );
    }

    public static List<FileData> toFileDataList( List<FileStorePath> sharedFiles ) {
        // This returns null rather than an empty list for null or empty input.
        if (sharedFiles == null || sharedFiles.isEmpty()) {
            return null;
        }
        List<FileData> result = new ArrayList<>();
        for (FileStorePath item : sharedFiles) {
            FileData data = toFileDataWithMedia(item);
            result.add(data);
        }
        return result;
    }

    /**
     * Only the path is set here; the media and thumbnail fields keep FileData defaults.
     */
    public static FileData toFileData( FileStorePath sharedFile ) {
        FileData result = new FileData();
        result.setFilePath(sharedFile);
        return result;
    }

    // private methods ----------------------------------------------------------------------------

    /*
    * Converts the uri to the one used for the given tech, adding the slot id for SMS/MMS
    * */
    private static URI resolveTargetUri( URI uri, ChatMessage.Tech tech, boolean fileTransfer,
                                         int slotID ) {
        // Only TECH_XMS and TECH_XMSoIP get an SMS/MMS schema and a slot parameter. Every other
        // tech goes through getDefaultUri and ignores slotID.
        switch ( tech ) {
            case TECH_XMS:
            case TECH_XMSoIP:
                URI targetUri;
                if ( fileTransfer &&
                        AccountManager.getInstance().getSettings().isMmsSupported() ) {
                    targetUri = UriManager.getInstance().getSchemaUri( uri, URI.Schema.SCHEMA_MMS );
                } else {
                    targetUri = UriManager.getInstance().getSchemaUri( uri, URI.Schema.SCHEMA_SMS );
                }
                // A slotID of -4 or -1 is replaced by the first ready slot. Any other value is
                // used as given.
                return ( (slotID != -4) &&
                        (slotID != -1)) ?
                        SimCardUtils.addSlotParameter( targetUri, slotID ) :
                        SimCardUtils.addSlotParameter( targetUri,
                                SimCardUtils.getFirstReadySlotId() );
            default:
                break;
        }

        return UriManager.getInstance().buildUri( uri );
    }


    /*
    * Check if slot was working if not select which slot send data
    * */
    public static void checkSimSlotForShare( List<URI> uris, int feature, OnResultListener result,
                                             boolean compatibleExternal ) {
        // A single feature is wrapped in a list so it follows the multi-feature logic.
        checkSimSlotsForUris(uris,
                CollectionUtils.newArrayList(
                        feature),
                        result, compatibleExternal);
    }

    /*
    * Check if slot was working if not select which slot send data
    * */
    public static void checkSimSlotsForUris( List<URI> uris, List<Integer> features,
                                             OnResultListener result, boolean compatibleExternal ) {
        // The loop sets isFileTransfer once a feature 7 or 8 is seen. It sets
        // hasAnyPeerWithXmsTech once anySupportsService holds for any feature. It stops early only
        // when both flags are true. For example, features [2, 7] with support for 2 give true,
        // true.
        boolean hasAnyPeerWithXmsTech = false;
        boolean isFileTransfer = false;
        for (Integer feature : features) {
            if ((feature == 7)
                    || (feature == 8)) {
                if (hasAnyPeerWithXmsTech) {
                    isFileTransfer = true;
                    break;
                }
                isFileTransfer = true;
            }
            if (!TechResolver.anySupportsService(uris,
                    feature)) {
                continue;
            }
            if (isFileTransfer) {
                hasAnyPeerWithXmsTech = true;
                break;
            }
            hasAnyPeerWithXmsTech = true;
        }
        checkSimSelectionForShare(isFileTransfer, hasAnyPeerWithXmsTech, result,
                compatibleExternal);
    }

    /*
    * Check if slot was working if not select which slot send data
    * */
    public static void checkSimSelectionForShare( boolean isFileTransfer,
                                                  boolean hasAnyPeerWithXmsTech,
                                                  OnResultListener listener,
                                                  boolean isExternalShare ) {
        UiLog.debug( TAG, "checkSIMCardSlotSelectionForShare | isFileTransfer=" +
                isFileTransfer + " | hasAnyPeerWithXmsTech=" + hasAnyPeerWithXmsTech +
                " | isExternalShare=" + isExternalShare);
        if ( hasAnyPeerWithXmsTech ) {
            // Without the default messaging role, the user only sees the dialog and the listener
            // gets failure with slot -1.
            if ( !DefaultSmsAppController.getInstance().isDefaultMessagingApp() ) {
                ChatUtils.showSmsDefaultAppDialog( COMLibApp.getContext() );
                listener.onStatusChanged( false,
                        -1 );
                return;
            }
            // Any other count, zero included, goes to the picker branch below.
            if ( SimCardUtils.countReadySimSlots() == 1 ) {
                // for a file transfer the user has to confirm first
                if ( isFileTransfer ) {
                    // With exactly one ready SIM, shouldEnableMobileDataForSim never prompts,
                    // because it needs at least two ready slots. Confirming therefore reports
                    // success with the active slot id.
                    SimCardUtils.showSendFtDialogWithCancel(
                            dialog -> shouldEnableMobileDataForSim(
                                    SimCardUtils.getActiveSlotId(), true,
                                    true, listener, isExternalShare),
                            dialog -> listener.onStatusChanged( false,
                                    -1 ),
                            isExternalShare );
                } else {
                    listener.onStatusChanged(true,
                            SimCardUtils.getFirstReadySlotId());
                }
            } else {
                // for a file transfer only the ready hard SIM slots are offered
                List<SIMSlotInfo> slots = isFileTransfer ? SimCardUtils.getReadyHardSimSlots() :
                        SimCardUtils.getReadySimSlots();
                // A null selection means the picker closed without a choice. For
                // non-file-transfers, a chosen slot passes straight through as success.
                SimCardUtils.showSimPickerDialog( slots, (simSlotInfo, slotId) -> {
                            if ( simSlotInfo == null ) {
                                listener.onStatusChanged( false, -1 );
                            } else {
                                // mobile data may have to be enabled on the selected SIM
                                // to send the FT
                                shouldEnableMobileDataForSim( slotId, isFileTransfer, true,
                                        listener, isExternalShare);
                            }
                        },
                        !( isFileTransfer ),
                        true,
                        1, isExternalShare ? 1 :
                                0);
            }
        } else {
            // No address using SMS/MMS technology. No need for SIM selection.
            listener.onStatusChanged( true, -1 );
        }
    }

    /**
     * Asks the user to enable mobile data on the selected SIM when it is needed for a file transfer
     */
    private static void shouldEnableMobileDataForSim( int simSlot, boolean isFileTransfer,
                                                      boolean hasAnyPeerWithXmsTech,
                                                      OnResultListener resultHandler,
                                                      boolean isExternalShare ) {
        // With the check turned off, success is reported for the given slot whatever the
        // technology or SIM count.
        if ( !AccountManager.getInstance().getSettings().needsMobileDataCheck() ) {
            // MobileData check is disabled
            resultHandler.onStatusChanged( true,
                    simSlot );
            return;
        }
        // The mobile data prompt is considered only for a file transfer with at least two ready
        // SIMs. Every other case reports success with the given slot at the end.
        if ( isFileTransfer && hasAnyPeerWithXmsTech &&
                SimCardUtils.countReadySimSlots() >= 2 ) {
            int mobileNetworkState = SimCardUtils.getNetworkState( simSlot );
            UiLog.debug( TAG,
                    "shouldEnableMobileDataInSelectedSimCard. onSelection. mobileNetworkState=" +
                            mobileNetworkState );
            // Only states 1 and 2 trigger the prompt. Any other state is reported as success at
            // once.
            if ( mobileNetworkState == 1 ||
                    mobileNetworkState == 2 ) {
                //Show a dialog asking the user to enable mobile data
                String title = COMLibApp.getContext().getString( R.string.enable_mobile_data_in_selected_sim_title );
                // The slot is shown 1-based, so slot 0 appears as "1".
                String message = COMLibApp.getContext().getString( R.string.enable_mobile_data_in_selected_sim_message,String.valueOf(simSlot+1));
                String actionPositive = COMLibApp.getContext().getString( R.string.dialog_ok );
                String actionNegative = COMLibApp.getContext().getString( R.string.call_not_answering_dismiss );
                String DIALOG_KEY = "dialog_fragment_enable_mobile_data_on_selected_sim_card";
                ListItemConfig.Builder builder = new ListItemConfig.Builder( 7, 2 );
                builder.setPrefix(DIALOG_KEY);
                builder.setKey(DIALOG_KEY);
                builder.setPriority( true, 1 );
                builder.setPosition(isExternalShare ? 1 : 0);
                builder.setSubject(title);
                builder.setTitle(message);
                builder.setShowing( false );
                builder.setExtra( resultHandler );
                builder.setMaxLines( simSlot );
                builder.addSecondaryItem( actionPositive, 2, (oc) -> {
                    // The state is read again on each press because it can change while the dialog
                    // is open. Only state 0 closes the dialog and reports success. Otherwise the
                    // dialog stays open and the listener is not called, so the user can press
                    // again.
                    int mobileNetworkState2 = SimCardUtils.getNetworkState( simSlot );
                    UiLog.debug( TAG,
                            "shouldEnableMobileDataInSelectedSimCard. onSelection." +
                                    " mobileNetworkState=" + mobileNetworkState2 );
                    if ( mobileNetworkState2 == 0 ) {
                        //User has Enabled mobile data
                        DialogManager.get().removeDialog( oc );
                        resultHandler.onStatusChanged( true, simSlot );
                    } else {
                        //MobileData is probably still being enabled
                        SimCardUtils.notifySimChanged();
                    }
                });
                builder.addSecondaryItem( actionNegative, 0, (oc) -> {
                    //User canceled enabling mobile data - we must dismiss the Dialog
                    DialogManager.get().removeDialog( oc );
                    resultHandler.onStatusChanged( false, -1 );
                });
                DialogManager.get().createDialogFromRequest( builder.build() );

            } else {
                //MobileData is already enabled
                resultHandler.onStatusChanged( true, simSlot );
            }
        } else {
            UiLog.debug( TAG,
                    "shouldEnableMobileDataInSelectedSimCard | isFileTransfer=" +
                            isFileTransfer + " hasAnyPeerWithXmsTech=" + hasAnyPeerWithXmsTech +
                            " numHardSimReady=" + SimCardUtils.countReadySimSlots() );
            resultHandler.onStatusChanged( true, simSlot );
        }
    }

    /**
     * Checks sizes of files, processing them through the resize helper if requested
     * @param checkPhotoFilesSize whether the files are processed by the resize helper
     * @param allFiles       given list of files to be shared
     * @param uris          list of uris check
     * @param callback      callback for the result
     * @param isExternalShare   indicates is it external share
     */
    public static void checkFileSizes(boolean checkPhotoFilesSize, List<FileData> allFiles,
                                      List<URI> uris, FileDataCallback callback,
                                      boolean isExternalShare) {
        if (checkPhotoFilesSize) {
            FileResizeHelper.processFiles(allFiles, uris, callback, isExternalShare);
        } else {
            // just check files size
            checkFilesSizeAllowed(allFiles, uris, callback, isExternalShare);
        }
    }

    /**
     * Checks if given list of files are allowed for share
     * @param files       given list of files to be shared
     * @param uris          list of uris check
     * @param callback      callback for the result
     * @param isExternalShare   indicates is it external share
     */
    public static void checkFilesSizeAllowed(List<FileData> files,
                                        List<URI> uris, FileDataCallback callback,
                                        boolean isExternalShare) {

        // These counters count file and recipient pairs, not distinct receivers. Two uris each
        // getting the same BIG file make receiversWithBigFiles 2, which selects the plural dialog
        // text.
        int receiversWithTooBigFiles = 0;
        int receiversWithOnlySmsOrMms = 0;
        int receiversWithBigFiles = 0;

        // Final checked files, with an entry for each uri that has files to be sent
        HashMap<URI, List<FileData>> checkedUriFiles = new HashMap<>();
        // Null or empty input reports false with an empty map. A null callback is tolerated on
        // every path.
        if (files == null || files.isEmpty() || uris == null || uris.isEmpty()) {
            UiLog.debug( TAG, "checkFilesSizeAllowed | invalid data/peers list");
            if (callback != null) {
                callback.onFilesLoaded(false, checkedUriFiles);
            }
            return;
        }
        // Check which files are allowed to send

        // check files sizes and count the big and too big files
        for (URI uri : uris) {
            List<FileData> uriFiles = new ArrayList<>();

            for (FileData file : files) {
                if (isInvalidFile(file)) {
                    continue;
                }
                // SMS/MMS recipients are measured against the fixed 256000 limit and others
                // against the account limits. The same file can therefore be dropped for one uri
                // and kept for another.
                boolean allSmsOrMms = TechUtils.isSmsOrMmsUri(uri);
                FileTransferUtils.FileSizeStatus status =
                        getFileSizeStatus(file.getFilePath(), allSmsOrMms);
                // EMPTY and ALLOWED fall to default and are kept. TOO_BIG files are left out for
                // this uri only. BIG files are kept, pending confirmation.
                switch (status) {
                    case BIG:
                        receiversWithBigFiles++;
                        uriFiles.add(file);
                        break;
                    case TOO_BIG:
                        if (allSmsOrMms) {
                            receiversWithOnlySmsOrMms++;
                        } else {
                            receiversWithTooBigFiles++;
                        }
                        break;
                    default:
                        uriFiles.add(file);
                        break;
                }
            }

            // Uris with no sendable file get no map entry, so the callback may receive fewer keys
            // than there were uris.
            if (!uriFiles.isEmpty()) {
                checkedUriFiles.put(uri, uriFiles);
            }
        }

        // BIG wins over TOO_BIG. When any pair is BIG, the too-big alert is never shown and the
        // callback is left to the dialog buttons. Too-big files are already absent from the map.
        if (receiversWithBigFiles > 0) {
            // Ask to user for confirmation
            showBigFilesDialog(checkedUriFiles, receiversWithBigFiles, callback, isExternalShare);
            return;
        }

        // This alert only informs the user. The callback below still reports true with the
        // remaining files, even when the map ended up empty.
        if (receiversWithTooBigFiles > 0 || receiversWithOnlySmsOrMms > 0) {
            // Report the files that can't be sent to the user
            showSizeAlertDialog(receiversWithTooBigFiles, receiversWithOnlySmsOrMms, isExternalShare);
        }

        if (callback != null) {
            callback.onFilesLoaded(true, checkedUriFiles);
        }
    }

    /**
     * Displays dialog asking the user to confirm sending files bigger than the big file size limit.
     *
     * @param checkedUriFiles       The files to be sent for each uri
     * @param receiversWithBigFiles Number of files bigger than the big file size limit
     * @param callback              callback for the result
     * @param isExternalShare       indicates is it external share
     */
    private static void showBigFilesDialog(HashMap<URI, List<FileData>> checkedUriFiles,
                                           int receiversWithBigFiles,
                                           FileDataCallback callback,
                                           boolean isExternalShare) {
        int message;
        // Exactly one BIG pair gets the singular text, and more get the multiple text. Both are
        // formatted with the big file limit.
        if (receiversWithBigFiles == 1) {
            message = R.string.chat_file_transfer_send_size_alert;
        } else {
            message = R.string.chat_file_transfer_max_size_limit_multiple_generic;
        }
        String maxSize = AppUtils.formatFileSize(
                AccountManager.getInstance().getFileTransferLimits().getBigFileSizeLimit());
        String title = COMLibApp.getContext().getString( R.string.chat_file_transfer_warning_title );
        String body = COMLibApp.getContext().getString( message, maxSize );
        String actionPositive = COMLibApp.getContext().getString( R.string.dialog_ok );
        String actionNegative = COMLibApp.getContext().getString( R.string.dialog_cancel );
        // This key is the same one the size alert dialog uses.
        String DIALOG_KEY = "File size allowed";
        ListItemConfig.Builder builder = new ListItemConfig.Builder( 0, 2 );
        builder.setPrefix(DIALOG_KEY);
        builder.setSubject(title);
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
        builder.setTitle(body);
        builder.setPriority( true, 1 );
        builder.setPosition(isExternalShare ? 1 : 0);
        builder.addSecondaryItem( actionPositive, 2, (oc) -> {
            if(callback!=null) {
                callback.onFilesLoaded(true, checkedUriFiles);
            }
        });
        builder.addSecondaryItem( actionNegative, 0, (oc) -> {
            if(callback!=null){
                callback.onFilesLoaded(false, checkedUriFiles);
            }
        });
        DialogManager.get().createDialogFromRequest( builder.build() );
    }

    /**
     * Displays dialog informing the user that one or more files were too big.
     *
     * @param receiversWithTooBigFiles      Number of files bigger than the max file size
     *                                      limit for non SMS/MMS receivers
     * @param receiversWithOnlySmsOrMms     Number of files bigger than the SMS/MMS limit
     *                                      for SMS/MMS receivers
     * @param isExternalShare               indicates is it external share
     */
    private static void showSizeAlertDialog(int receiversWithTooBigFiles,
                                            int receiversWithOnlySmsOrMms,
                                            boolean isExternalShare) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder( 0, 0 );
        String DIALOG_KEY = "File size allowed";
        String title = COMLibApp.getContext().getString( R.string.file_transfer_size_exceeded );
        String actionPositive = COMLibApp.getContext().getString(R.string.dialog_ok);
        builder.setPrefix(DIALOG_KEY);
        builder.setSubject(title);
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareIcon));
        builder.setTitle(getSizeAlertMessage(receiversWithTooBigFiles, receiversWithOnlySmsOrMms));
        builder.setPriority( true, 1 );
        builder.setPosition(isExternalShare ? 1 : 0);
        builder.addSecondary( actionPositive, 0);
        DialogManager.get().createDialogFromRequest( builder.build() );
    }

    /**
     * Gets the message of the size alert dialog
     *
     * @param receiversWithTooBigFiles      Number of too big files for non SMS/MMS receivers
     * @param receiversWithOnlySmsOrMms     Number of too big files for SMS/MMS receivers
     * @return                              The message
     */
    private static String getSizeAlertMessage(int receiversWithTooBigFiles,
                                              int receiversWithOnlySmsOrMms) {
        // One nonzero count picks the single or partial text with that technology's limit. When
        // both counts are nonzero, the result is the multi-tech text with no size. Examples: (1,0)
        // uses the account max limit, (0,3) uses the partial text with 256000, and (2,1) uses the
        // multi-tech text.
        if (receiversWithTooBigFiles == 1 && receiversWithOnlySmsOrMms == 0) {
            return COMLibApp.getContext().getString(R.string.chat_file_transfer_send_max_size_alert,
                    AppUtils.formatFileSize(AccountManager.getInstance()
                            .getFileTransferLimits().getMaxFileSizeLimit()));
        }
        if (receiversWithOnlySmsOrMms == 1 && receiversWithTooBigFiles == 0) {
            return COMLibApp.getContext().getString(R.string.chat_file_transfer_send_max_size_alert,
                    AppUtils.formatFileSize(256000.0F));
        }
        if (receiversWithTooBigFiles > 1 && receiversWithOnlySmsOrMms == 0) {
            return COMLibApp.getContext().getString(R.string.file_transfer_send_partial_max_size_alert,
                    AppUtils.formatFileSize(AccountManager.getInstance()
                            .getFileTransferLimits().getMaxFileSizeLimit()));
        }
        if (receiversWithOnlySmsOrMms > 1 && receiversWithTooBigFiles == 0) {
            return COMLibApp.getContext().getString(R.string.file_transfer_send_partial_max_size_alert,
                    AppUtils.formatFileSize(256000.0F));
        }
        return COMLibApp.getContext().getString(R.string.file_transfer_send_partial_max_size_alert_multi_tech);
    }

    /**
     * Checks the size of the file against the size limits
     *
     * @param file          The file to be checked
     * @param allSmsOrMms   true if the recipient uses SMS/MMS and false otherwise
     * @return              The size status
     */
    private static FileTransferUtils.FileSizeStatus getFileSizeStatus( FileStorePath file,
                                                                       boolean allSmsOrMms ) {
        long size = FileStore.size( file );
        // A zero size returns EMPTY before any limit is applied. The caller keeps EMPTY files
        // through its default branch.
        if ( size == 0L ) {
            return FileTransferUtils.FileSizeStatus.EMPTY;
        }
        // SMS/MMS recipients never get BIG, only TOO_BIG or ALLOWED.
        if ( allSmsOrMms ) {
            if ( size > 256000L ) {
                return FileTransferUtils.FileSizeStatus.TOO_BIG;
            }
        } else {
            int maxFileSizeLimit = AccountManager.getInstance().getFileTransferLimits().getMaxFileSizeLimit();
            int bigFileSizeLimit = AccountManager.getInstance().getFileTransferLimits().getBigFileSizeLimit();
            // A limit of zero or less turns that check off. The max limit is tested before the big
            // limit, so with max 1000 and big 100, a size of 500 is BIG and 1500 is TOO_BIG.
            if ( maxFileSizeLimit > 0 && size > maxFileSizeLimit ) {
                return FileTransferUtils.FileSizeStatus.TOO_BIG;
            }
            if ( bigFileSizeLimit > 0 && size > bigFileSizeLimit ) {
                return FileTransferUtils.FileSizeStatus.BIG;
            }
        }
        return FileTransferUtils.FileSizeStatus.ALLOWED;
    }

    /**
     * Obtains the FileStorePath from content providers
     *
     * @param fileUris      The file uris to get the file paths from
     * @param originView    The view of the file paths
     * @return              The list of file paths
     */
    public static List<FileStorePath> toFileStorePaths(
            List<Uri> fileUris,
            FileStorePath.View originView ) {
        // The result is never null. Uris that resolve to an empty path are skipped, so it can be
        // shorter than the input.
        List<FileStorePath> filePaths = new ArrayList<>();
        if ( fileUris != null && !fileUris.isEmpty() ) {
            for ( Uri fileUri : fileUris ) {
                String filePath;
                String authority = fileUri.getAuthority();
                // Authorities containing the Google Drive docs package go through
                // getDriveFilePath. All others use getRealPathFromUri.
                if ( !TextUtils.isEmpty( authority ) &&
                        authority.contains( "com.google.android.apps.docs" ) ) {
                    filePath = getDriveFilePath( fileUri );
                } else {
                    filePath = AppUtils.getRealPathFromUri( fileUri );
                }
                if ( !TextUtils.isEmpty( filePath ) ) {
                    filePaths.add( new FileStorePath( filePath, originView ) );
                }
            }
        }
        return filePaths;
    }

    /**
     * Tries to get a drive file path by using the StorageManager
     *
     * @param fileUri   The file uri
     * @return          the absolute path of the drive file
     */
    private static String getDriveFilePath( Uri fileUri ) {
        // if it is from drive
        FileStorePath filePath = AppUtils.toFileStorePath( fileUri );
        // Failure yields "" rather than null, which toFileStorePaths then skips.
        if ( filePath == null ) {
            return "";
        }
        String filename = FileStore.filename( filePath );
        File file = StorageManager.getInstance().resolveFile( filename, fileUri );
        return file != null ? file.getAbsolutePath() : "";
    }

    /**
     * Gets the result in which every FileStorePath in the list is converted to a transferable file
     *
     * @param filePaths The list of file paths to send
     * @return          The files to be sent in FileStorePath format
     */
    public static List<FileData> toFileDataWithPaths( List<FileStorePath> filePaths ) {
        // This returns null rather than an empty list for null or empty input.
        if (filePaths == null || filePaths.isEmpty()) {
            return null;
        }
        List<FileData> result = new ArrayList<>();
        for (FileStorePath item : filePaths) {
            FileData data = toFileData(item);
            result.add( data );
        }
        return result;
    }

    /**
     * Gets the FileData from the FileTransferInfo of ChatItem
     *
     * @param fileTransferInfo  The info to get the data from
     * @return                  The file data
     */
    public static FileData fromTransferInfo(FileTransferInfo fileTransferInfo){
        FileData result = new FileData();
        FileStorePath path = fileTransferInfo.getFilePath();
        // The path's metadata is replaced with an empty map before the path is reused.
        if ( path != null) {
            path.setMetadata( new HashMap<>() );
        }
        // If the MMS conversion returns null, the result has no path and no media type, and
        // isInvalidFile will reject it later.
        if (MediaTypeUtils.isMmsFile(fileTransferInfo.getFileName())) {
            // Necessary to convert the file to MMS in case of reply
            String mmsStorePath = MmsFileConverter.convertFileToMms(
                    FileStore.fullpath(path), fileTransferInfo.getPeer(),
                    COMLibApp.getContext() );
            if (mmsStorePath != null) {
                result.setFilePath( new FileStorePath(mmsStorePath, FileStorePath.View.ORIGINAL ) );
            }
        } else {
            // Only the non-MMS branch carries media and thumbnail information over.
            result.setFilePath( path );
            result.setFileMediaType( fileTransferInfo.getFileType() );
            result.setThumbPath( fileTransferInfo.getThumbnailPath() );
            result.setThumbMediaType( fileTransferInfo.getThumbnailType() );
        }
        return result;
    }

    /**
     * Gets the FileData from the StickerItem
     *
     * @param stickerItem   The sticker to retrieve the data from
     * @return              The file data
     */
    public static FileData fromStickerItem(Sticker stickerItem) {
        FileStorePath stickerPath = stickerItem.getFilePath();
        // getFilePath is preferred over the url, and both branches force the ORIGINAL view.
        if ( stickerPath != null ) {
            stickerPath = new FileStorePath(stickerPath.getPath(), FileStorePath.View.ORIGINAL);
        } else {
            stickerPath = new FileStorePath(stickerItem.getUrl(), FileStorePath.View.ORIGINAL);
        }

        // An HTTP sticker missing on disk is copied from the path resolved from its url, so later
        // reads find it at stickerPath.
        if (FileStore.isHTTP(stickerPath)) {
            if (!FileStore.exists(stickerPath)) {
                // copy file to expected path
                AppUtils.copyFile(FileStore.fullpath(
                        StoreUtils.resolvePath(stickerItem.getUrl(), stickerPath, false)),
                        FileStore.fullpath(stickerPath) );
            }
        }
        MediaType mediaType = MediaTypeUtils.getMediaTypeFromPath( stickerPath.getPath() );
        // The subtype is overwritten to "basic-sticker" whatever the file type. No thumbnail is
        // set.
        mediaType.setSubtype("basic-sticker");
        return toFileDataWithType( stickerPath, mediaType );
    }

    /**
     * To file data with media.
     *
     * @param info FileStorePath information
     * @return FileData result
     */
    public static FileData toFileDataWithMedia( FileStorePath info) {
        // The thumbnail is derived from the path at the chat_ft_height pixel size, with an empty
        // thumbnail media type.
        return createFileData(info, MediaTypeUtils.getMediaTypeFromPath(info.getPath()),
                BitmapUtils.getThumbnailPath(info.getPath(),
                        CompatibilityUtils.getDimensionPixels(R.dimen.chat_ft_height)),
                new MediaType());
    }

    /**
     * To file data with type.
     *
     * @param info    FileStorePath information
     * @param mediaType media type value
     * @return FileData result
     */
    public static FileData toFileDataWithType(FileStorePath info, MediaType mediaType) {
        return createFileData(info, mediaType, null, new MediaType());
    }

    /**
     * To file data with media.
     *
     * @param info FileStorePath information
     * @param type media type value
     * @param thumbnailPath thumbnail path
     * @param thumbType thumbnail type
     * @return FileData result
     */
    public static FileData createFileData(
            FileStorePath info, MediaType type, FileStorePath thumbnailPath,
                                          MediaType thumbType) {
        FileData file = new FileData();
        file.setFilePath(info);
        file.setFileMediaType(type);
        file.setThumbPath( thumbnailPath );
        file.setThumbMediaType( thumbType );
        return file;
    }

    /**
     * Checks if the file has no usable path
     *
     * @param file  The file to check
     * @return      true if the file or its path is missing or empty
     */
    private static boolean isInvalidFile( FileData file ) {
        if ( file != null && file.getFilePath() != null ) {
            return TextUtils.isEmpty( FileStore.fullpath( file.getFilePath() ) );
        }
        return true;
    }

}
