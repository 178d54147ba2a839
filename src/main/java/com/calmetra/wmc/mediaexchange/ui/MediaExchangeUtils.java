/*
 * Helpers for the shared-media screens. One group classifies history entries into integer
 * media-type codes, named by getMediaTypeName, that isTypeNotExcluded filters against a
 * pipe-separated list of names. Another reads MMS PDU files and extracts their displayable parts,
 * which MediaExchangeItemBuilder uses for MMS previews. The rest checks transfer completion, picks
 * preview icons, builds sender labels and dates for display, and starts the media preview activity
 * through IntentCreator. None of the methods keeps state of its own; each reads only its arguments
 * and application-wide services.
 */
package com.calmetra.wmc.mediaexchange.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryDefinitions;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.mms.util.MmsConverter;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendReq;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AudioPart;
import unnamed.DialogManager;
import unnamed.MmsPartParser;
import unnamed.Payload;
import unnamed.ServiceLocator;
import unnamed.VCardPart;
import unnamed.UiLog;

/**
 * Utility class for Shared Media Exchange
 */
public final class MediaExchangeUtils {

    /**
     * Returns a theme resource id. The tests run in a fixed order and the first match wins, so
     * audio is checked before image and video, and the specific document types come before the
     * default icon. Only image and video also accept the media type; every other test uses the
     * filename alone.
     */
    public static int getMediaPreviewIcon(String filename, MediaType mediaType) {
        if (MediaTypeUtils.isAudioFile(filename)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewAudioIcon);
        }
        if (MediaTypeUtils.isImageFile(filename) || MediaTypeUtils.isImage(mediaType)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageMediaPreviewSample);
        }
        if (MediaTypeUtils.isVideoFile(filename) || MediaTypeUtils.isVideo(mediaType)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageVideoMediaPreviewSample);
        }
        if (MediaTypeUtils.isZipFile(filename)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewCompressedIcon);
        }
        if (MediaTypeUtils.isPsdFile(filename)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewPhotoshopIcon);
        }
        if (MediaTypeUtils.isMarkupFile(filename)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewXmlIcon);
        }
        if (MediaTypeUtils.isCodeOrDocumentFile(filename)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewCodeIcon);
        }
        if (MediaTypeUtils.isSwfFile(filename)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewFlashIcon);
        }
        if (MediaTypeUtils.isExcelFile(filename)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewExcelIcon);
        }
        if (MediaTypeUtils.isPowerPointFile(filename)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewPowerpointIcon);
        }
        if (MediaTypeUtils.isWordFile(filename)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewWordIcon);
        }
        if (MediaTypeUtils.isTextFile(filename)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewTextIcon);
        }
        if (MediaTypeUtils.isIllustratorFile(filename)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewVectorIcon);
        }
        if (MediaTypeUtils.isPdfFile(filename)) {
            return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewPdfIcon);
        }
        return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewFileDefaultIcon);
    }

    /**
     * Parses the stored PDU and collects every payload, audio or vCard part in parser order. Other
     * part kinds are dropped.
     */
    public static List<Object> getPduParts(int entryId, String pduPath, boolean isIncoming) {
        List<Object> parts = new ArrayList<>();
        // A PDU that is neither a send request nor a retrieve confirmation, including a null
        // result, yields an empty list rather than null.
        GenericPdu pdu = MmsConverter.fileToPdu(COMLibApp.getContext(), pduPath);
        MmsPartParser mmsPartParser;
        if (pdu instanceof SendReq) {
            mmsPartParser = new MmsPartParser((SendReq) pdu, entryId, isIncoming);
        } else if (pdu instanceof RetrieveConf) {
            mmsPartParser = new MmsPartParser((RetrieveConf) pdu, entryId, isIncoming);
        } else {
            return parts;
        }

        for (Object p : mmsPartParser.getParts()) {
            if (p instanceof Payload || p instanceof AudioPart || p instanceof VCardPart) {
                parts.add(p);
            }
        }
        return parts;
    }

    /**
     * Gets the legacy entry type of the given {@link HistoryEntry}.
     */
    @SuppressWarnings("unchecked")
    private static int getLegacyEntryType(@NonNull HistoryEntry fileHistoryEntry) {
        // Classifies the content inside a chatbot entry into the same codes as getEntryMediaType,
        // but with fewer categories. Stickers, MMS and anything other than a file transfer or
        // location map to 16 (NONE).
        HistoryEntry entryChatbot = HistoryEntryUtils.getChatbotContentEntry(fileHistoryEntry);
        int historyEntryType = entryChatbot.getHistoryId().getEntryType();

        // 16 is the NONE code, which isTypeNotExcluded always rejects, so unmatched chatbot
        // content is never listed.
        int entryType = 16;
        switch(historyEntryType) {
            // File transfer
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
                FileTransferInfo fileTransferInfo = ((HistoryEntryData<FileTransferInfo>) entryChatbot).getData();
                String filename = fileTransferInfo.getFileName();
                // A sticker is reported as NONE before the image test runs, because a sticker
                // image could otherwise be classified as IMAGE.
                if (MediaTypeUtils.isSticker(fileTransferInfo.getFileType())) {
                    // Stickers are not listed for chatbot entries
                    entryType = 16;
                    break;
                }
                if (MediaTypeUtils.isImageFile(filename) || MediaTypeUtils.isImage(fileTransferInfo.getFileType())) {
                    entryType = 2;
                } else if (MediaTypeUtils.isVideoFile(filename) || MediaTypeUtils.isVideo(fileTransferInfo.getFileType())) {
                    entryType = 4;
                } else if (MediaTypeUtils.isAudioFile(filename)) {
                    entryType = 3;
                } else if (MediaTypeUtils.isVcardFile(filename)) {
                    entryType = 1;
                } else if(MediaTypeUtils.isMms(fileTransferInfo.getFileType())){
                    entryType = 16;
                } else {
                    // Represents a file
                    entryType = 0;
                }
                break;
            // Location
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                entryType = 5;
                break;
            default:
                entryType = 16;
                break;
        }
        return entryType;
    }

    /**
     * MMS entries show a localized label in place of their stored filename. All other files use
     * the normal display name.
     */
    public static String getDisplayName(FileTransferInfo fileInfo) {
        String filename = fileInfo.getFileName();
        if (MediaTypeUtils.isMmsFile(filename)) {
            return COMLibApp.getContext().getString(R.string.chat_tech_mms);
        }
        return FileTransferUtils.getFileNameForDisplay(fileInfo);
    }

    /**
     * Post-processing counts as transferred as well, so a file still being processed after arrival
     * already qualifies.
     */
    public static boolean isTransferred(FileTransferInfo fileInfo) {
        return fileInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED
                || fileInfo.getState() == FileTransferInfo.State.FT_STATE_POST_PROCESSING;
    }

    /**
     * A location entry is shown once its transfer has completed, as in isEntryAvailable.
     */
    public static boolean isLocationAvailable(@Nullable com.dortatra.wcl.Location location) {
        // A null location counts as unavailable.
        return location != null && FileTransferUtils.isCompleted(location);
    }

    /**
     * Checks whether the given file transfer or location entry has completed.
     */
    @SuppressWarnings("unchecked")
    public static boolean isEntryAvailable(@Nullable HistoryEntry entry) {
        // Returns true only for file-transfer or location entries whose transfer has completed.
        // Null and every other entry type give false.
        if (entry == null) {
            return false;
        }
        int entryType = entry.getHistoryId().getEntryType();
        switch (entryType) {
            // File transfer and location entries
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                return FileTransferUtils.isCompleted(((HistoryEntryData<FileTransferInfo>) entry).getData());
            default:
                return false;
        }
    }

    /**
     * Retrieves the media exchange type of a {@link HistoryEntry}
     *
     * @param entry The entry whose media exchange type we want to know
     * @return type of media exchange supported by this entry
     */
    @SuppressWarnings("unchecked")
    public static int getEntryMediaType(HistoryEntry entry) {
        // Returns one of the codes named in getMediaTypeName, using 16 (NONE) for entries with no
        // media. Each entry type is classified separately, and the codes feed isTypeNotExcluded
        // and the preview intents.
        int entryType;
        HistoryID historyId = entry.getHistoryId();
        FileTransferInfo fileTransferInfo;
        switch (historyId.getEntryType()) {
            // File transfer
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
                fileTransferInfo = ((HistoryEntryData<FileTransferInfo>) entry).getData();
                String filename = fileTransferInfo.getFileName();
                // Stickers split three ways. A GIF media type gives GIF (8). A sticker with a
                // non-empty full-screen animation path gives FULLSCREEN_STICKER (7). Any other
                // sticker gives STICKER (6).
                if (MediaTypeUtils.isSticker(fileTransferInfo.getFileType())) {
                    if(MediaTypeUtils.isGif(fileTransferInfo.getFileType())){
                        entryType = 8;
                        break;
                    }
                    String animationDir = StoreUtils.getFullScreenAnimationPath(fileTransferInfo);
                    if(!TextUtils.isEmpty(animationDir)) {
                        entryType = 7;
                        break;
                    }
                    entryType = 6;
                    break;
                }
                // The order matches buildMediaItem, so an entry and its preview item agree. For
                // example, a file that passes both the image and video tests is classified as
                // IMAGE.
                if (MediaTypeUtils.isImageFile(filename) || MediaTypeUtils.isImage(fileTransferInfo.getFileType())) {
                    entryType = 2;
                } else if (MediaTypeUtils.isVideoFile(filename) || MediaTypeUtils.isVideo(fileTransferInfo.getFileType())) {
                    entryType = 4;
                } else if (MediaTypeUtils.isAudioFile(filename)) {
                    entryType = 3;
                } else if (MediaTypeUtils.isVcardFile(filename)) {
                    entryType = 1;
                } else if (MediaTypeUtils.isMmsFile(filename)) {
                    entryType = 9;
                } else {
                    // Represents a file
                    entryType = 0;
                }
                break;

            // Location
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                entryType = 5;
                break;

            // Enriched calling call composer
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER:
                // Only call-composer entries with a pre-call file transfer count as media (10).
                // Others are NONE and so get filtered out.
                EnrichedCallingCallComposerFT fileTransfer =
                        ((HistoryEntryData<EnrichedCallingCallComposerFT>) entry).getData();
                if (EnrichedCallUtils.hasPreCallFileTransfer(fileTransfer)) {
                    // From call composer pre-call
                    entryType = 10;
                } else {
                    entryType = 16;
                }
                break;

            // Enriched calling shared sketch
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDSKETCH:
                entryType = 11;
                break;

            // Enriched calling shared map
            case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDMAP:
                entryType = 12;
                break;

            // Chatbot entries are classified by their wrapped content through getLegacyEntryType.
            case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
                //File received from Chatbots
                entryType = getLegacyEntryType(entry);
                break;

            // Any unknown type becomes NONE, which keeps it out of the media lists.
            default:
                //No multimedia for the rest, we need some default value for the entry type
                entryType = 16;
                break;
        }
        return entryType;
    }

    /**
     * Verifies if the given entry type is not excluded.
     *
     * @param excludedTypesString String containing the entry types that we do not want to return
     *         when fetching multimedia content. Example: FILE|LOCATION
     *         means it does not return Files and Locations among the retrieved multimedia content.
     * @param entryType             The entry type
     *
     * @return true if the entry type is not excluded.
     *
     * @see #getMediaTypeName(int) for all possible types
     */
    public static boolean isTypeNotExcluded(String excludedTypesString, int entryType) {
        // NONE (16) is rejected before the null check, so media-less entries are excluded even
        // when no exclusion list is given.
        if(entryType == 16){
            return false;
        }
        if (excludedTypesString == null) {
            return true;
        }

        // Converts the code to its name and compares it with each pipe-separated token. For
        // example, with "FILE|LOCATION", code 5 becomes "LOCATION", matches, and gives false; code
        // 2 becomes "IMAGE", matches nothing, and gives true. Codes outside 0 to 16 make
        // getMediaTypeName throw, and the exception escapes this method.
        String mediaTypeName = getMediaTypeName(entryType);
        String[] excludedTypes = excludedTypesString.split("\\|");
        for (String excludedType : excludedTypes) {
            if (TextUtils.equals(excludedType, mediaTypeName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps each media-type code to the name used in exclusion strings. SEPARATOR (13) and
     * LOAD_MORE (14) are never returned by getEntryMediaType.
     */
    static String getMediaTypeName(int entryType) {
        switch (entryType) {
            case 0:
                return "FILE";
            case 1:
                return "VCARD";
            case 2:
                return "IMAGE";
            case 3:
                return "AUDIO";
            case 4:
                return "VIDEO";
            case 5:
                return "LOCATION";
            case 6:
                return "STICKER";
            case 7:
                return "FULLSCREEN_STICKER";
            case 8:
                return "GIF";
            case 9:
                return "MMS";
            case 10:
                return "ENRICHEDCALLING_CALLCOMPOSER";
            case 11:
                return "ENRICHEDCALLING_SHARED_SKETCH";
            case 12:
                return "ENRICHEDCALLING_SHARED_MAP";
            case 13:
                return "SEPARATOR";
            case 14:
                return "LOAD_MORE";
            case 15:
                return "RICH_CARD_FILE";
            case 16:
                return "NONE";
            // Any value outside 0 to 16 is a caller error and throws IllegalArgumentException.
            default:
                throw new IllegalArgumentException("Media exchange type not support");
        }
    }

    /**
     * Resolves the stored file path to a full path and returns the first displayable MMS part, or
     * null.
     */
    static Object getMmsPart(FileTransferInfo fileInfo) {
        return findMmsPart(fileInfo.getId(), FileStore.fullpath(fileInfo.getFilePath()), fileInfo.isIncoming());
    }

    /**
     * Has the same parsing and filtering as getPduParts, but stops at the first payload, audio or
     * vCard part. It returns null when the PDU type is unsupported or no such part exists.
     */
    static Object findMmsPart(int entryId, String pduPath, boolean isIncoming) {
        GenericPdu pdu = MmsConverter.fileToPdu(COMLibApp.getContext(), pduPath);
        MmsPartParser mmsPartParser;
        if (pdu instanceof SendReq) {
            mmsPartParser = new MmsPartParser((SendReq) pdu, entryId, isIncoming);
        } else if (pdu instanceof RetrieveConf) {
            mmsPartParser = new MmsPartParser((RetrieveConf) pdu, entryId, isIncoming);
        } else {
            return null;
        }

        for (Object p : mmsPartParser.getParts()) {
            if (p instanceof Payload || p instanceof AudioPart || p instanceof VCardPart) {
                return p;
            }
        }
        return null;
    }

    /**
     * Uses the device's 12/24-hour setting: day without a leading zero, then a two-digit month,
     * four-digit year and time. The 12-hour form adds an AM/PM marker. A new formatter is created
     * on each call, so callers share no formatter state.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date){
        boolean is24h = android.text.format.DateFormat.is24HourFormat(COMLibApp.getContext());
        String timeFormat = is24h ? "d/MM/yyyy HH:mm" : "d/MM/yyyy hh:mm a";
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        return format.format(date);
    }

    /**
     * Open the media preview screen.
     *
     * @param prevFragment the fragment that starts the preview
     * @param conversationURI the conversation URI to which this file belongs
     * @param currentItemId the {@link HistoryID} ID of the item being previewed
     * @param previewType the preview type
     * @param filter the preview filter
     */
    public static void openMediaViewer(BaseFragment prevFragment, URI conversationURI,
                                       int currentItemId, int previewType, int filter) {
        // -1 is treated as "no item" or "no type", and the call silently does nothing.
        if (conversationURI == null || currentItemId == -1 ||
                previewType == -1) {
            return;
        }

        // Nothing is launched over a visible dialog or from a fragment that is not in a usable
        // state.
        if(prevFragment == null || !prevFragment.isFragmentUsable() ||
                DialogManager.get().isAnyDialogVisible()) {
            return;
        }

        Intent intent = IntentCreator.MediaIntents.mediaPreview(prevFragment.getActivity(),
                conversationURI, currentItemId, previewType, filter, 0, true);

        prevFragment.startActivity(intent);
    }

    /**
     * Opens the media preview for the given entry.
     */
    public static void openFullscreenMedia(Activity activity, HistoryEntry entry) {
        // A finishing activity or a null entry makes this a silent no-op.
        if (activity == null || activity.isFinishing() || entry == null) {
            return;
        }

        // The entry's own media type is sent as the preview type, so the viewer opens on the
        // matching kind of item.
        int entryType = getEntryMediaType(entry);
        // The last argument lists type names from getMediaTypeName joined by "|", the same format
        // that isTypeNotExcluded parses.
        Intent intent = IntentCreator.MediaIntents.mediaPreview(activity,
                entry.getURI(), entry.getHistoryId().getEntryId(), entryType,
                0,
                "FULLSCREEN_STICKER|FILE|VCARD|AUDIO|LOCATION");
        // Marks the preview as launched from a chat history rather than from a media gallery
        // screen.
        intent.putExtra("com.galsavik.join.intent.extra.EXTRA_HISTORY_FROM_CHAT", true);
        activity.startActivity(intent);
    }

    /**
     * Method used to open rich card file in media preview.
     *
     * @param prevFragment the fragment that starts the preview
     */
    public static void openRichCardFile(BaseFragment prevFragment,
                                        HistoryEntry historyEntry,
                                        FileTransferInfo fileTransferInfo) {
        // Returns without action when a dialog is showing, when there is no file info, or when the
        // fragment is unusable. prevFragment is dereferenced without a null check.
        if (DialogManager.get().isAnyDialogVisible() || fileTransferInfo == null ||
                !prevFragment.isFragmentUsable()) {
            return;
        }

        com.dortatra.wcl.sdk.filestore.FileStorePath filePath = fileTransferInfo.getFilePath();
        // A file removed from the store is logged as an error and not opened, so the viewer never
        // receives a missing path.
        if (!FileStore.exists(filePath)) {
            UiLog.errorMessage("MediaExchangeUtils", "openRichCardFile. File has been deleted");
            return;
        }

        UiLog.debug("MediaExchangeUtils", "openRichCardFile. " +
                    DebugStrings.fileTransferInfoToString(fileTransferInfo));

        String fullPath = FileStore.fullpath(fileTransferInfo.getFilePath());
        String mimeType = fileTransferInfo.getFileType().toString();
        boolean isIncoming = fileTransferInfo.isIncoming();
        String senderLabel = MediaExchangeItemBuilder.getSenderLabel(fileTransferInfo);
        // The timestamp comes from the history entry, while the sender label comes from the
        // transfer info.
        Date timestamp = HistoryEntryUtils.getEntryTimestamp(historyEntry);

        // 15 is the RICH_CARD_FILE code from getMediaTypeName. This overload passes a file path
        // and MIME type instead of a history id.
        Intent intent = IntentCreator.MediaIntents.mediaPreview(prevFragment.getActivity(),
                fullPath, mimeType, isIncoming, 15,
                senderLabel, timestamp);

        prevFragment.startActivity(intent);
    }

    /**
     * Delegates entirely to the service locator's support check for the application context.
     */
    public static boolean isMediaEnabled() {
        return ServiceLocator.getInstance().isSupported(COMLibApp.getContext());
    }

    /**
     * Translates media-type codes for call composer (10), shared map (12), shared sketch (11) and
     * location (5) into the corresponding entry-type values. Every other code, FILE and IMAGE
     * included, maps to 2.
     */
    public static int mapMediaTypeToEntryType(int type) {
        switch (type) {
            // Enriched calling call composer
            case 10:
                return 65536;

            // Enriched calling shared map
            case 12:
                return 262144;

            // Enriched calling shared sketch
            case 11:
                return 524288;

            // Location
            case 5:
                return 16384;

            default:
                return 2;
        }
    }
}
