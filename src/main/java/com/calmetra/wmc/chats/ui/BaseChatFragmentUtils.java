package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.GroupChatAction;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.utils.AppUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CallSeparatorEntry;
import unnamed.ChatItem;
import unnamed.HistoryEntryCallback;
import unnamed.HistoryItemFactory;
import unnamed.UiLog;

/**
 * Helper methods to filter history entries and group them into chat items
 */
public class BaseChatFragmentUtils {

    /**
     * Remove all the History Entries that do not have a valid state
     *
     * @param historyEntryList    The List of History Entries
     */
    public static void removeInvalidEntries(List<HistoryEntry> historyEntryList) {
        // Removal goes through Iterator.remove, so the list must support it or
        // UnsupportedOperationException is thrown. Invalid entries are dropped in place, and the
        // order of the rest is kept.
        for (Iterator<HistoryEntry> iterator = historyEntryList.iterator(); iterator.hasNext(); ) {
            HistoryEntry entry = iterator.next();
            if (!isValidEntry(entry)) {
                iterator.remove();
            }
        }
    }

    /**
     * Update the grouping state of the given {@link ChatItem} based on the previous chat entry
     *
     * @param previousItem   The adapter item for the previous chat entry
     * @param item   The adapter item for the chat entry being processed
     */
    public static void updateGroupState(ChatItem previousItem, ChatItem item) {
        // Highlighted marks the first item of a group. A following item is selected only when
        // canGroup also agrees, and canGroup additionally needs both entries displayed.
        boolean isNewGroup = needsNewGroup(previousItem, item);
        item.setHighlighted(isNewGroup);
        if (isNewGroup) {
            item.setSelected(false);
        } else {
            item.setSelected(canGroup(previousItem, item));
        }
    }

    /**
     * Check if the History Entry can be added to the chat list
     *
     * @param entry    The HistoryEntry
     * @return         boolean
     */
    public static boolean isValidEntry(HistoryEntry entry) {
        // Any entry type not listed here is always valid. Each listed type casts its data to a
        // fixed class, so the data must match its entry type.
        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_GC_INFO: {
                GroupChatInfo info = (GroupChatInfo)((HistoryEntryData)entry).getData();

                // Type 512 entries are kept only for RCS group chats.
                if (info.getType() != GroupChatInfo.GroupChatType.GC_TYPE_RCS) {
                    UiLog.warnMessage("BaseChatFragmentUtils", "isValidEntry. Found an invalid ENTRY_GROUP_CHAT_INFO entry: " +
                            entry.getHistoryId().getEntryId());
                    return false;
                }
                break;

            } case HistoryDefinitions.HISTORY_ENTRY_GC_ACTION: {
                GroupChatAction action = (GroupChatAction)((HistoryEntryData)entry).getData();

                // Type 1024 entries are dropped only for the PARTICIPANT_ADDED action; all other
                // actions stay.
                if (action.getActionType() == GroupChatAction.ActionType.PARTICIPANT_ADDED) {
                    // Do not add participant added entries to the chat list
                    UiLog.warnMessage("BaseChatFragmentUtils", "isValidEntry. Found an invalid ENTRY_PARTICIPANTS entry: " +
                            entry.getHistoryId().getEntryId());
                    return false;
                }
                break;

            } case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER: {
                EnrichedCallingCallComposerFT ft = (EnrichedCallingCallComposerFT)((HistoryEntryData)entry).getData();

                // Type 65536 call composer transfers without enriched content are dropped.
                if (!EnrichedCallUtils.hasEnrichedContentFt(ft)) {
                    UiLog.warnMessage("BaseChatFragmentUtils", "isValidEntry. Found an invalid ENTRY_ENRICHEDCALLING_CALLCOMPOSER entry: " +
                            entry.getHistoryId().getEntryId());
                    return false;
                }
                break;
            }
        }
        return true;
    }

    /**
     * Check if the item needs to start a new group instead of following the previous item
     *
     * @param previousItem   The Previous Entry be processed
     * @param item   The Entry being processed
     * @return       boolean
     */
    private static boolean needsNewGroup(ChatItem previousItem, ChatItem item) {
        // The checks run in order, and the first difference starts a new group.
        if (previousItem == null) {
            // Cannot group, probably because the ChatItem is null
            return true;
        }

        if (ChatUtils.isSpecialEvent(previousItem)) {
            // We do not group special events
            return true;
        }

        HistoryEntry previous = previousItem.getHistoryEntry();
        HistoryEntry entry = item.getHistoryEntry();
        if (previous == null || entry == null) {
            // Cannot group, probably because one of the entries are null
            return true;
        }

        // Check if the entries have the same direction
        if (HistoryEntryUtils.isEntryIncoming(previous) != HistoryEntryUtils.isEntryIncoming(entry)) {
            return true;
        }

        if (previousItem.isBotConversation() != item.isBotConversation()) {
            return true;
        }

        // Within group chats, a change of sender starts a new group even when the direction
        // matches. A group entry next to a one-to-one entry does not.
        if (previous.isGC() && entry.isGC()) {
            return !URIUtils.compare(HistoryEntryUtils.getEntrySender(previous), HistoryEntryUtils.getEntrySender(entry));
        }

        return false;
    }

    /**
     * Go through all entries and add them to the global chat items list
     *
     * @param fn      The implementation instance
     * @param entries List of history entries
     * @return        List<ChatItem>
     */
    public static List<ChatItem> buildGroups(ChatBaseFragment fn, List<HistoryEntry> entries) {
        // Iterators of this list work on a snapshot, so readers never get
        // ConcurrentModificationException while items are added.
        List<ChatItem> items = new CopyOnWriteArrayList<>();
        // Null or empty input gives an empty list, never null.
        if (entries == null || entries.isEmpty()) {
            return items;
        }

        // Always add the first item and use it as the base to process the remaining entries
        ChatItem baseItem = HistoryItemFactory.create(fn, entries.get(0));
        items.add(baseItem);
        if (entries.size() == 1) {
            return items;
        }

        for (int i = 1; i < entries.size(); i++) {
            // Try to create ChatItem to build the group
            HistoryEntry entry = entries.get(i);
            // Null entries are skipped, and the base item stays the same.
            if (entry == null) {
                continue;
            }

            // A merged call creates no item and leaves the base unchanged, so consecutive calls
            // collapse. Example: a call separator followed by three matching calls on the same day
            // gives one item.
            if (isCallEntryGroupable(baseItem, entry)) {
                // This call entry can be merge into the base item
                ((HistoryEntryCallback)baseItem).onEntry(entry);

            } else {
                // Create the adapter item for this history entry and add to the items list
                ChatItem item = HistoryItemFactory.create(fn, entry);
                items.add(item);

                // Update the grouping state based on the previous entry added
                updateGroupState(baseItem, item);

                // Update the reference to the base item for the incoming iteration
                baseItem = item;
            }
        }
        return items;
    }

    /**
     * Check if the previous call item and the current entry can be grouped in the same item
     * @param previousItem The base item
     * @param entry        The history entry to check
     */
    public static boolean isCallEntryGroupable(ChatItem previousItem, HistoryEntry entry) {
        // Only a base of view type 20 can absorb entries, and only entry types 8, 16 and 32
        // qualify. Those casts rely on exactly these types.
        if (previousItem == null || previousItem.getViewType() != 20 || entry == null ||
                (entry.getHistoryId().getEntryType() != HistoryDefinitions.HISTORY_ENTRY_CALL && entry.getHistoryId().getEntryType() != HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_BEGIN &&
                entry.getHistoryId().getEntryType() != HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_END)) {
            return false;
        }

        CallSeparatorEntry callItem = (CallSeparatorEntry)previousItem;
        Call call = (Call)((HistoryEntryData)entry).getData();
        // An incoming separator must pass all three checks below. An outgoing separator accepts
        // any outgoing call, whatever its state.
        if (callItem.isIncoming()) {
            // only incoming, disconnected entries with the same missed state are allowed to be grouped
            if (!call.getIncoming()) {
                return false;
            }

            if (callItem.isMissed() != call.getMissed()) {
                return false;
            }

            if (call.getState() != Call.State.STATE_DISCONNECTED) {
                return false;
            }
        } else {
            // Allow only outgoing related entries into the group
            if (call.getIncoming()) {
                return false;
            }
        }
        // The account config decides which timestamp is compared, and it must fall on the same day
        // as the separator.
        Date date = AccountManager.getInstance().getConfig().useHistoryTimestamp() ? entry.getHistoryTimestamp() : HistoryEntryUtils.getEntryTimestamp(entry);
        return AppUtils.isSameDay(callItem.getDate(), date);
    }

    /**
     * Check if two items can be contained inside a group
     *
     * @param previousItem   First entry
     * @param item   Second entry
     * @return       boolean
     */
    public static boolean canGroup(ChatItem previousItem, ChatItem item) {
        if (previousItem == null) {
            // Cannot group, probably because the first item is null
            return false;
        }

        if (ChatUtils.isSpecialEvent(previousItem)) {
            // We do not group special events
            return false;
        }

        HistoryEntry first = previousItem.getHistoryEntry();
        HistoryEntry second = item.getHistoryEntry();
        if (first == null || second == null) {
            // Cannot group, probably because one of the items is null
            return false;
        }

        // Check if the items have the same direction
        if (HistoryEntryUtils.isEntryIncoming(first) != HistoryEntryUtils.isEntryIncoming(second)) {
            return false;
        }

        // Entries that pass every earlier check but are not both displayed still cannot group.
        if (HistoryEntryUtils.isEntryDisplayed(first) && HistoryEntryUtils.isEntryDisplayed(second)) {

            if (previousItem.isBotConversation() != item.isBotConversation()) {
                return false;
            }

            if (first.isGC() && second.isGC()) {
                return URIUtils.compare(HistoryEntryUtils.getEntrySender(first), HistoryEntryUtils.getEntrySender(second));
            }

            return true;
        }

        return false;
    }

    /**
     * Remove the repeated entries from the start of the list
     *
     * @param historyEntryList    The List
     * @param lastItem            The last item that was added to this list
     */
    public static void removeRepeatedEntriesFromStart(List<HistoryEntry> historyEntryList, ChatItem lastItem) {
        // With no last item or no history entry, the list is left unchanged.
        if (lastItem == null) {
            return;
        }

        HistoryEntry lastItemEntry = lastItem.getHistoryEntry();
        if (lastItemEntry == null) {
            return;
        }
        ListIterator<HistoryEntry> iterator = historyEntryList.listIterator();
        while (iterator.hasNext()) {
            HistoryEntry entry = iterator.next();
            // Only the leading run equal to the last item's history id is removed. Example: [A, A,
            // B, A] with last item A becomes [B, A].
            if (!entry.getHistoryId().equals(lastItemEntry.getHistoryId())) {
                // We are done, no more repeated items
                break;
            }
            // Remove the repeated entry, because it is already in the chat
            UiLog.warnMessage("BaseChatFragmentUtils", "removeExistentEntries. Removing a repeated entry: " + entry.getHistoryId().getEntryId());
            iterator.remove();
        }
    }

    /**
     * Remove the repeated entries from the end of the list
     *
     * @param historyEntryList    The List
     * @param lastItem            The last item that was added to this list
     */
    public static void removeRepeatedEntriesFromEnd(List<HistoryEntry> historyEntryList, ChatItem lastItem) {
        if (lastItem == null) {
            return;
        }

        HistoryEntry lastItemEntry = lastItem.getHistoryEntry();
        if (lastItemEntry == null) {
            return;
        }
        // The walk starts past the last element and moves backwards. Example: [A, B, B] with last
        // item B becomes [A].
        ListIterator<HistoryEntry> iterator = historyEntryList.listIterator(historyEntryList.size());
        while (iterator.hasPrevious()) {
            HistoryEntry entry = iterator.previous();
            if (!entry.getHistoryId().equals(lastItemEntry.getHistoryId())) {
                // We are done, no more repeated items
                break;
            }
            // Remove the repeated entry, because it is already in the chat
            UiLog.warnMessage("BaseChatFragmentUtils", "removeExistentEntries. Removing a repeated entry: " + entry.getHistoryId().getEntryId());
            iterator.remove();
        }
    }

}
