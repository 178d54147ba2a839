/*
 * Turns a list of loaded chat history entries into the styled body text of a chat notification,
 * then posts that notification. onChatLoaded appends one bold sender label and the message text
 * per entry, sets the built text on the held notification, and passes the notification with the
 * held filter to NotificationHelper's manager.
 */
package com.calmetra.wmc.notifications;

import android.text.SpannableStringBuilder;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.utils.StringFormatter;

import java.util.List;

import unnamed.CallerNameFormatter;
import unnamed.ChatNotification;
import unnamed.NotificationFilter;
import unnamed.UiLog;

/**
 * Chat history loading callback
 */
final class ChatHistoryCallback implements HistoryAPI.ChatLoadedCallback
{
    final ChatNotification notification;
    final NotificationFilter filter;

    ChatHistoryCallback(ChatNotification notification, NotificationFilter filter)
    {
        this.notification = notification;
        this.filter = filter;
    }

    @Override
    public void onChatLoaded(List<HistoryEntry> entries)
    {
        UiLog.debug("NotificationManager", "onHistoryLoaded message count=" + entries.size());
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // When 21 entries were loaded, mark the truncation and skip the first entry
        int limit = 0;
        // Only a count of exactly 21 triggers this: those 21 entries give an ellipsis plus indices
        // 1 to 20. Counts of 20 or 22 start at index 0 with no ellipsis.
        if (entries.size() == 21)
        {
            ssb.append("…");
            limit = 1;
        }

        // Iterate all messages
        for (int i = limit; i < entries.size(); i++)
        {
            // Get entry and message info
            HistoryEntry entry = entries.get(i);

            boolean isIncoming = HistoryEntryUtils.isEntryIncoming(entry);
            CharSequence message = HistoryEntryUtils.getEntryText(entry);

            // Create message author
            CharSequence sender;
            // Incoming entries are labelled with a name formatted from the sender URI, and
            // outgoing ones with a localized string, both in bold.
            if (isIncoming)
            {
                CallerNameFormatter.Builder nameFormatterBuilder = new CallerNameFormatter.Builder();
                nameFormatterBuilder.setUri(NotificationHelper.getSenderUri(entry));
                nameFormatterBuilder.setStyle(StringFormatter.FormatStyle.BOLD);

                sender = CallerNameFormatter.format(nameFormatterBuilder);
            }
            else
            {
                String self = COMLibApp.getContext().getString(R.string.pronoun_second_person_singular_and_plural);
                sender = StringFormatter.format(self, StringFormatter.FormatStyle.BOLD, false);
            }

            // An entry with a null label or null text adds nothing, not even its separator.
            if (sender != null && message != null)
            {
                ssb.append("\n\n");
                ssb.append(sender).append(" ");
                ssb.append(message);
            }
        }

        // An empty entry list still sets empty text and posts the notification.
        notification.setStyledText(ssb);
        NotificationHelper.getManager().postChatNotification(notification, filter);
    }
}
