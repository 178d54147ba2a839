/*
 * Forwards stored history entries to a list of recipient URIs. sendMessage asks the history API to
 * load the entries by id, with this object as the ChatLoadedCallback. onChatLoaded sorts the
 * loaded entries, sorts each one into chat messages, locations or file data, and asks
 * TransferHelper to check SIM slots for the recipients, passing the entry types found and a
 * ValueChangeForwarder for the result. forEachNumber then sends chats, locations and files in that
 * order. Each of those steps replaces the shared numbers list with its own filtered copy, so a
 * later step only sees recipients that survived the earlier filters.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.utils.CoreApiProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The three entry lists only grow as entries are classified, and nothing in this class clears
 * them.
 */
public final class ForwardHistoryEntriesWork extends BaseTransferWork implements HistoryAPI.ChatLoadedCallback {
   /**
    * Stays -1 until set through setSendMode; it is passed to every filterUrisForShare
    * call.
    */
   private int sendMode = -1;
   /**
    * Holds file data from plain file transfers, from call composer attachments, and from shared
    * map or sketch snapshots.
    */
   private List<FileData> fileTransfers = new ArrayList<>();
   private List<ChatMessage> chatMessages = new ArrayList<>();
   private List<Location> locations = new ArrayList<>();
   /**
    * A private copy of the constructor's ids, read only by sendMessage.
    */
   private final List<HistoryID> historyIds;

   /**
    * A null entry is ignored, and so are entry types not listed here. The casts assume every
    * listed type is a HistoryEntryData carrying the matching data class. A wrong payload throws
    * ClassCastException, and a null payload fails the Kotlin not-null check.
    */
   private void classifyEntry(HistoryEntry historyEntry) {
      if (historyEntry != null) {
         HistoryID historyId = historyEntry.getHistoryId();
         Intrinsics.checkExpressionValueIsNotNull(historyId, "historyEntry.historyId");
         switch(historyId.getEntryType()) {
         case HistoryDefinitions.HISTORY_ENTRY_CHAT:
            ChatMessage chatMessage = (ChatMessage)((HistoryEntryData)historyEntry).getData();
            Intrinsics.checkExpressionValueIsNotNull(chatMessage, "chatMessage");
            this.chatMessages.add(chatMessage);
            return;
         case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
            FileTransferInfo fileTransferInfo = (FileTransferInfo)((HistoryEntryData)historyEntry).getData();
            FileData fileData = TransferHelper.fromTransferInfo(fileTransferInfo);
            Intrinsics.checkExpressionValueIsNotNull(fileData, "TransferHelper.getFileData(fileTransferInfo)");
            this.fileTransfers.add(fileData);
            return;
         // A chatbot entry is unwrapped and classified again. If the unwrapped entry is null, it
         // is dropped by the null check above.
         case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
            this.classifyEntry(HistoryEntryUtils.getChatbotContentEntry(historyEntry));
            return;
         case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
            Location location = (Location)((HistoryEntryData)historyEntry).getData();
            Intrinsics.checkExpressionValueIsNotNull(location, "location");
            this.locations.add(location);
            return;
         // Only the file transfer attached to a call composer entry is forwarded, not the rest of
         // the composer data.
         case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER:
            Object composerData = ((HistoryEntryData)historyEntry).getData();
            Intrinsics.checkExpressionValueIsNotNull(composerData, "enrichedCallComposer.data");
            FileTransferInfo composerTransfer = ((EnrichedCallingCallComposerFT)composerData).getFileTransfer();
            FileData composerFileData = TransferHelper.fromTransferInfo(composerTransfer);
            Intrinsics.checkExpressionValueIsNotNull(composerFileData, "TransferHelper.getFileData(fileTransferInfo)");
            this.fileTransfers.add(composerFileData);
            return;
         // A shared map and a shared sketch are handled the same way: their final snapshot image
         // is forwarded as a file.
         case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDMAP:
         case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDSKETCH:
            Object sharedData = ((HistoryEntryData)historyEntry).getData();
            Intrinsics.checkExpressionValueIsNotNull(sharedData, "sharedData.data");
            FileStorePath snapshotPath = ((EnrichedCallingSharedModuleData)sharedData).getFinalSnapshotPath();
            FileData snapshotFileData = TransferHelper.toFileDataWithMedia(snapshotPath);
            Intrinsics.checkExpressionValueIsNotNull(snapshotFileData, "TransferHelper.getFileData(fileStorePath)");
            this.fileTransfers.add(snapshotFileData);
            return;
         default:
            return;
         }
      }

   }

   /**
    * Filters the recipients for type 7, the type collectEntryTypes reports for files. Before
    * filtering, a null numbers list throws NullPointerException through Intrinsics.throwNpe.
    */
   private void sendFileTransferEntries() {
      if (!this.fileTransfers.isEmpty()) {
         List<URI> numbers = this.getNumbers();
         if (numbers == null) {
            Intrinsics.throwNpe();
         }

         this.setNumbers(TransferHelper.filterUrisForShare(numbers, 7, this.sendMode));
         if (this.getNumbers() != null) {
            numbers = this.getNumbers();
            if (numbers == null) {
               Intrinsics.throwNpe();
            }

            // Files are only sent after the size check, and ForwardHistorySizeCheckCallback
            // receives its result. Both boolean flags are passed as false.
            if (!numbers.isEmpty()) {
               // File sizes are checked before anything is sent; the result goes to
               // ForwardHistorySizeCheckCallback.
               TransferHelper.checkFileSizes(false, this.fileTransfers, this.getNumbers(), new ForwardHistorySizeCheckCallback(this), false);
               return;
            }
         }

         // Reached when filtering returned null or an empty list.
         UiLog.debug(this.getTag(), "sendFileTransferEntries | Empty numbers list");
      } else {
         UiLog.debug(this.getTag(), "sendFileTransferEntries | Empty fileTransferInfoList");
      }
   }

   /**
    * Filters the recipients for type 8. Unlike the chat and file steps, this passes the current
    * numbers to the filter without checking them for null first.
    */
   private void sendLocationEntries() {
      if (this.locations.isEmpty()) {
         UiLog.debug(this.getTag(), "sendLocationsEntries | Empty locationList");
      } else {
         Map<URI, List<Location>> locationsMap = new HashMap<>();
         this.setNumbers(TransferHelper.filterUrisForShare(this.getNumbers(), 8, this.sendMode));
         if (this.getNumbers() != null) {
            List<URI> numbers = this.getNumbers();
            if (numbers == null) {
               Intrinsics.throwNpe();
            }

            if (!numbers.isEmpty()) {
               numbers = this.getNumbers();
               if (numbers == null) {
                  Intrinsics.throwNpe();
               }

               // Every recipient is mapped to the same locations list object. For recipients A and
               // B the map is {A: locations, B: locations}, and it is delivered in one
               // onLocationsShared call.
               for (URI uri : numbers) {
                  locationsMap.put(uri, this.locations);
               }

               TransferManagerImpl.getInstance().onLocationsShared(locationsMap);
               return;
            }
         }

         UiLog.debug(this.getTag(), "sendLocationsEntries | Empty numbers list");
      }
   }

   /**
    * Filters for type 2, then maps every remaining recipient to the one shared chatMessages list,
    * in the same way as the location step.
    */
   private void sendChatEntries() {
      if (this.chatMessages.isEmpty()) {
         UiLog.debug(this.getTag(), "sendChatEntries | Empty chatMessageList");
      } else {
         Map<URI, List<ChatMessage>> chatsMap = new HashMap<>();
         List<URI> numbers = this.getNumbers();
         if (numbers == null) {
            Intrinsics.throwNpe();
         }

         this.setNumbers(TransferHelper.filterUrisForShare(numbers, 2, this.sendMode));
         if (this.getNumbers() != null) {
            numbers = this.getNumbers();
            if (numbers == null) {
               Intrinsics.throwNpe();
            }

            if (!numbers.isEmpty()) {
               numbers = this.getNumbers();
               if (numbers == null) {
                  Intrinsics.throwNpe();
               }

               for (URI uri : numbers) {
                  chatsMap.put(uri, this.chatMessages);
               }

               TransferManagerImpl.getInstance().onChatMessagesShared(chatsMap);
               return;
            }
         }

         UiLog.debug(this.getTag(), "sendChatEntries | Empty numbers list");
      }
   }

   /**
    * Order matters, because each step overwrites the numbers list. For example, with numbers [A,
    * B] and some chat messages, if the chat filter keeps only [A], then locations and files are
    * considered for A alone. A step whose list is empty does not filter at all.
    */
   protected void forEachNumber() {
      this.sendChatEntries();
      this.sendLocationEntries();
      this.sendFileTransferEntries();
   }

   /**
    * The caller's list is sorted in place before classification, so entries are added to the three
    * lists in position order.
    */
   @Override
   public void onChatLoaded(@Nullable List<HistoryEntry> historyEntryList) {
      if (historyEntryList != null && !historyEntryList.isEmpty()) {
         Collections.sort(historyEntryList, HistoryEntryPositionComparator.INSTANCE);

         for (HistoryEntry historyEntry : historyEntryList) {
            this.classifyEntry(historyEntry);
         }

         // The order of types here is files (7), locations (8), then chats (2).
         List<Integer> entryTypeList = this.collectEntryTypes(this.fileTransfers, this.locations, this.chatMessages);
         // The SIM slot check receives the possibly narrowed numbers together with the types, and
         // reports back through a ValueChangeForwarder that wraps this work.
         TransferHelper.checkSimSlotsForUris(this.getNumbers(), entryTypeList, new ValueChangeForwarder(this), false);
      } else {
         UiLog.debug(this.getTag(), "onChatLoaded | Empty HistoryEntry list");
      }

   }

   /**
    * Passing this as the callback makes the loaded entries arrive in onChatLoaded. If the ids are
    * null or empty, or no HistoryAPI is available, the method only logs and nothing is sent.
    */
   @Override
   protected void sendMessage() {
      if (this.historyIds != null && !this.historyIds.isEmpty()) {
         HistoryAPI historyAPIInstance = CoreApiProvider.getHistoryApi();
         if (historyAPIInstance == null) {
            UiLog.debug(this.getTag(), "prepareNumbersForShare | Invalid HistoryAPI");
         } else {
            historyAPIInstance.loadEntriesIds(this, this.historyIds);
         }
      } else {
         UiLog.debug(this.getTag(), "prepareNumbersForShare | Empty historyIDList to send");
      }

   }

   /**
    * Returns one code for each non-empty list. For example, files and chats with no locations give
    * [7, 2].
    */
   private List<Integer> collectEntryTypes(List<? extends FileData> fileTransferInfoList, List<? extends Location> locationList, List<? extends ChatMessage> chatMsgList) {
      ArrayList<Integer> listToReturn = new ArrayList<>();
      if (!fileTransferInfoList.isEmpty()) {
         listToReturn.add(7);
      }

      if (!locationList.isEmpty()) {
         listToReturn.add(8);
      }

      if (!chatMsgList.isEmpty()) {
         listToReturn.add(2);
      }

      return listToReturn;
   }

   /**
    * Both lists are copied, so later changes to the caller's lists do not affect this work. Null
    * arguments are rejected by the Kotlin parameter checks.
    */
   public ForwardHistoryEntriesWork(@NotNull List<? extends HistoryID> historyIDList, @NotNull List<URI> numbers) {
      super();
      Intrinsics.checkParameterIsNotNull(historyIDList, "historyIDList");
      Intrinsics.checkParameterIsNotNull(numbers, "numbers");
      this.setTag("ForwardHistoryIDsWork");
      this.setNumbers(new ArrayList<>(numbers));
      this.historyIds = new ArrayList<>(historyIDList);
   }

   /**
    * Must be called before the send steps run for the mode to reach filterUrisForShare. Otherwise
    * they use -1.
    */
   public static final void setSendMode(ForwardHistoryEntriesWork work, int sendMode) {
      work.sendMode = sendMode;
   }
}
