/*
 * Builds Android notifications for chat data of types 7 and 8, either one at a time or merged into
 * a cluster. buildNotification casts the data to ChatNotification and lays out a base builder. For
 * type 7 only, it also adds a style chosen by the concrete class (one-to-one file transfer item,
 * group file transfer, or plain big picture), a reply action and a lock-screen public version; it
 * then applies the base class's settings and the tap intent. buildClusterNotification folds a list
 * into one inbox-style notification whose title counts the messages of every item. Summary counts
 * come from the shared NotificationCounter, and action buttons fire explicit broadcasts to
 * NotificationBroadcastReceiver that carry action strings and extras.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.libs.notifications.NotificationData;
import com.calmetra.libs.notifications.NotificationHandler;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.components.glide.GlideUtils;
import com.calmetra.wmc.notifications.NotificationBroadcastReceiver;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.privacy.AppPrivacySettings;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.util.List;

/**
 * Handle chat, chatbot and group chat notification styling
 */
public class ChatNotificationHandler extends BaseNotificationHandler implements NotificationHandler {

    /**
     * Any other type is refused here, and buildNotification returns null for one that gets
     * through, so both builders expect data that passed this check.
     */
    @Override
    public boolean canHandle(NotificationData notification) {
        // Both builders cast the data to ChatNotification without checking, so a type 7 or 8
        // object of another class would throw ClassCastException there.
        int type = notification.getType();
        return type == 7 || type == 8;
    }

    @Override
    public NotificationCompat.Builder buildNotification(NotificationData notification, NotificationData lastNotification) {
        // lastNotification may be null: casting null succeeds, and the null is passed on to
        // prepareNotifications and applyNotificationSettings.
        ChatNotification chatNotification = (ChatNotification) notification;
        ChatNotification lastChatNotification = (ChatNotification) lastNotification;

        // Runs before any builder is made, on the new data and the previous one;
        // buildClusterNotification calls it with the unfocused and focused group data instead.
        prepareNotifications(notification, lastChatNotification);

        NotificationCompat.Builder notificationBuilder;
        // Type 7 gets the full layout: a style by data class, a reply action and a public summary.
        // Type 8 keeps only the base layout from buildChatNotification.
        switch (chatNotification.getType()) {
            case 7:
                notificationBuilder = buildChatNotification(chatNotification);
                // addStyle runs before addCountSummary and applyNotificationSettings. A style or
                // action set here stays unless a later call replaces it.
                addStyle(notificationBuilder, chatNotification);
                addCountSummary(notificationBuilder, chatNotification);
                break;
            case 8:
                notificationBuilder = buildChatNotification(chatNotification);
                break;
            default:
                return null;
        }
        // The item's ticker is the text handed to the shared settings. The cluster builder passes
        // its formatted count title in this place instead.
        applyNotificationSettings(notificationBuilder, chatNotification, lastChatNotification, chatNotification.getTicker());

        // With no action intent, the builder gets no tap intent, and auto-cancel keeps whatever
        // value earlier steps left.
        Intent actionIntent = chatNotification.getActionIntent();
        if (actionIntent != null) {
            applyActionIntent(notificationBuilder, actionIntent);
            notificationBuilder.setAutoCancel(chatNotification.isOngoing());
        }
        return notificationBuilder;
    }

    /**
     * Add the conversation's contact to notification
     *
     * @param notificationBuilderBuilder an instance of {@link androidx.core.app.NotificationCompat.Builder}
     * @param chatNotification an instance of {@link ChatNotification}
     */
    private void addUriAction(
            @NonNull NotificationCompat.Builder notificationBuilderBuilder,
            @NonNull ChatNotification chatNotification) {
        // Adds the contact from getMessageUri. Data that is neither ChatbotView nor GroupChatItem
        // gets no contact.
        URI uri = getMessageUri(chatNotification);
        if (uri != null) {
            NotificationUtils.addContactPerson(notificationBuilderBuilder, uri);
        }
    }

    @Nullable
    private URI getMessageUri(@NonNull ChatNotification chatNotification) {
        // ChatbotView is tested first, so an object of both types yields the chatbot URI. Group
        // chats give their selected URI, not the group URI used for replies.
        if (chatNotification instanceof ChatbotView) {
            return ((ChatbotView) chatNotification).getChatbotUri();
        } else if (chatNotification instanceof GroupChatItem) {
            return ((GroupChatItem) chatNotification).getSelectedUri();
        }
        return null;
    }

    /**
     * If the uri is contactable, add quick reply or open conversation action to notification
     *
     * @param builder an instance of {@link androidx.core.app.NotificationCompat.Builder}
     * @param chatNotification an instance of {@link ChatNotification}
     */
    private void addReplyAction(NotificationCompat.Builder builder, ChatNotification chatNotification) {
        // Uses the reply target from getFallbackUri, which can be null. ChatUtils.isContactableURI
        // alone decides whether any reply button is added.
        URI uri = getFallbackUri(chatNotification);
        if (!ChatUtils.isContactableURI(uri)) {
            return;
        }

        // Inline reply through RemoteInput is used only on Android N or later and only when no app
        // passcode is set. Otherwise the button reopens the item's own action intent with a
        // keyboard flag, or no button is added if that intent is null.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.N)
                && !AppPrivacySettings.isPasscodeDefined()) {
            builder.addAction(buildQuickReplyAction(uri));
        } else {
            Intent intent = chatNotification.getActionIntent();
            if (intent == null) {
                return;
            }
            // putExtra changes the Intent that getActionIntent returned before it is wrapped in a
            // PendingIntent.
            intent.putExtra("com.galsavik.join.intent.extra.CHAT_SHOW_KEYBOARD", true);
            // The wrapping is left to NotificationUtils.createPendingIntent, unlike the broadcast
            // intents that this class builds itself.
            PendingIntent pendingIntent = NotificationUtils.createPendingIntent(intent);
            builder.addAction(R.drawable.join_wit_white_notification_reply,
                    COMLibApp.getContext().getString(R.string.notification_reply_action).toUpperCase(),
                    pendingIntent);
        }
    }

    /**
     * Reply target: ChatbotView uses the same URI as getMessageUri, and group chats use getGroupChatUri.
     * Anything else gives null.
     */
    private URI getFallbackUri(ChatNotification chatNotification) {
        // Matches getMessageUri except for group chats: replies go to getGroupChatUri, while the
        // contact comes from getSelectedUri.
        if (chatNotification instanceof ChatbotView) {
            return ((ChatbotView) chatNotification).getChatbotUri();
        } else if (chatNotification instanceof GroupChatItem) {
            return ((GroupChatItem) chatNotification).getGroupChatUri();
        }
        return null;
    }

    /**
     * Create Quick Reply Action for Notification Builder
     *
     * @param uri Destination URI
     * @return Action to be added to notification
     */
    private NotificationCompat.Action buildQuickReplyAction(URI uri) {
        // Builds one action that pairs a RemoteInput text field with a broadcast PendingIntent
        // aimed at the quick-reply receiver.
        Context context = COMLibApp.getContext();
        // Intent fired by direct reply action
        Intent quickReplyIntent = buildQuickReplyIntent(uri);
        // The request code is the current time truncated to int. Android matches PendingIntents by
        // request code plus intent identity, not extras, so replies built in different
        // milliseconds stay apart, and FLAG_UPDATE_CURRENT refreshes extras on a match.
        PendingIntent replyPendingIntent = PendingIntent.getBroadcast(context,
                (int) System.currentTimeMillis(), quickReplyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Typed reply text comes back in the broadcast's RemoteInput results under this key
        // string.
        RemoteInput.Builder remoteInputBuilder =
                new RemoteInput.Builder("com.galsavik.join.intent.result.RESULT_KEY_QUICK_REPLY");
        // The field hint uses the same string resource as the button, but the button label is
        // upper-cased and the hint is not.
        remoteInputBuilder.setLabel(COMLibApp.getContext().getString(R.string.notification_reply_action));
        RemoteInput remoteInput = remoteInputBuilder.build();

        // Build an action for the direct reply
        NotificationCompat.Action.Builder actionBuilder =
                new NotificationCompat.Action.Builder(R.drawable.join_wit_white_notification_reply,
                        COMLibApp.getContext().getString(R.string.notification_reply_action).toUpperCase(), replyPendingIntent);
        actionBuilder.addRemoteInput(remoteInput);

        return actionBuilder.build();
    }

    /**
     * Create reply intent
     *
     * @param uri Destination URI
     * @return {@link Intent} instance
     */
    private Intent buildQuickReplyIntent(URI uri) {
        // Explicit intent to NotificationBroadcastReceiver. The action string selects the
        // quick-reply branch, and the destination URI travels as the notification_quick_reply_uri
        // extra.
        Intent quickReplyIntent = new Intent(COMLibApp.getContext(), NotificationBroadcastReceiver.class);
        quickReplyIntent.setAction("notification_quick_reply");
        quickReplyIntent.putExtra("notification_quick_reply_uri", uri);
        return quickReplyIntent;
    }

    /**
     * Merges several chat items into one inbox notification. Its title shows the message total,
     * its lines show up to five item titles, and its tap intent depends on the first item's type.
     */
    @Override
    @SuppressLint("StringFormatMatches")
    public NotificationCompat.Builder buildClusterNotification(
            List<NotificationData> notificationsList,
            NotificationData groupUnfocusedNotification,
            NotificationData groupFocusedNotification) {
        // notificationsList must not be empty. The first item decides the whole cluster's channel
        // (its getChannelId is the channel id), icons, title and type-dependent behaviour.
        ChatNotification firstNotification = (ChatNotification) notificationsList.get(0);

        // Shared preparation runs on the group's unfocused and focused data rather than on list
        // items.
        prepareNotifications(groupUnfocusedNotification, groupFocusedNotification);

        // Channel, icons and content text come from the first item only. Later items add only
        // inbox lines, counts and, for type 8, entries in the dialog arrays.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(COMLibApp.getContext(), firstNotification.getChannelId());
        notificationBuilder.setOngoing(false);
        notificationBuilder.setLargeIcon(firstNotification.getLargeIcon());
        notificationBuilder.setSmallIcon(firstNotification.getIconRes());
        CharSequence title = firstNotification.getDisplayTitle();
        unwrapText(title);
        notificationBuilder.setContentText(title);
        // When is set to zero and hidden, so the cluster shows no timestamp.
        notificationBuilder.setWhen(0L);
        notificationBuilder.setShowWhen(false);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setColor(androidx.core.content.ContextCompat.getColor(COMLibApp.getContext(), R.color.notification_bg_message));

        // Add inbox style
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        // Caps the expanded view at five lines. With 8 items, indexes 0 to 4 get a line and 5 to 7
        // only add to the count.
        final int NOTIFICATIONS_TO_SHOW_ON_EXPAND = 5;
        int entries = 0;
        // Every item adds its count to entries, but only items with index below
        // NOTIFICATIONS_TO_SHOW_ON_EXPAND get an inbox line. For example, 8 items of 2 messages
        // each give entries 16.
        for (int i = 0; i < notificationsList.size(); i++) {
            if (i < NOTIFICATIONS_TO_SHOW_ON_EXPAND) {
                CharSequence text = notificationsList.get(i).getDisplayTitle();
                unwrapText(text);
                inboxStyle.addLine(text);
            }
            entries += notificationsList.get(i).getNumber();
        }
        // The format string gets the total from the loop. For example, three items with counts 1,
        // 2 and 4 give entries 7.
        String title2 = COMLibApp.getContext().getString(R.string.notification_title_joyn_chat_messages, entries);
        // Group settings are applied only when unfocused data is given. Because setNumber and
        // setContentTitle come after it, the count and title set below win over any value it sets
        // for those fields.
        if (groupUnfocusedNotification != null) {
            applyNotificationSettings(notificationBuilder, (ChatNotification) groupUnfocusedNotification, (ChatNotification) groupFocusedNotification, title2);
        }
        notificationBuilder.setNumber(entries);
        notificationBuilder.setContentTitle(title2);
        // Only type 7 clusters get the summary line and public version. These use
        // NotificationCounter totals, not the entries summed above, so the two numbers can differ.
        if (firstNotification.getType() == 7) {
            // Add messages and conversations count
            inboxStyle.setSummaryText(NotificationCounter.getMessageCount() + " " + COMLibApp.getContext().getString(R.string.notification_message_from)
                    + " " + NotificationCounter.getConversationCount() + " " + COMLibApp.getContext().getString(R.string.notification_conversations));
            addCountSummary(notificationBuilder, firstNotification);
        }
        notificationBuilder.setStyle(inboxStyle);
        // The contact person also comes from the first item alone.
        addUriAction(notificationBuilder, firstNotification);

        // Set action intent
        Intent actionIntent;
        // Type 8 clusters open a dialog built from every item's id and text, not only the first
        // five. All other types open the recent tab.
        if (firstNotification.getType() != 8) {
            actionIntent = IntentCreator.HomeIntents.recentTab(COMLibApp.getContext());
        } else {
            // The two arrays are parallel: index i holds the id and the text of the same list
            // item.
            int[] flashMessagesIds = new int[notificationsList.size()];
            String[] flashMessageTexts = new String[notificationsList.size()];
            for (int i = 0; i < notificationsList.size(); i++) {
                flashMessagesIds[i] = notificationsList.get(i).getId();
                flashMessageTexts[i] = notificationsList.get(i).getText();
            }
            actionIntent = IntentCreator.FlashMessageIntents.flashMessagesDialog(COMLibApp.getContext(), flashMessagesIds, flashMessageTexts);
        }
        applyActionIntent(notificationBuilder, actionIntent);
        // Auto-cancel is set to true after the tap intent is applied, as it was at the start.
        notificationBuilder.setAutoCancel(true);

        return notificationBuilder;
    }

    /**
     * Base layout shared by types 7 and 8. getChannelId is used as the channel id.
     */
    private NotificationCompat.Builder buildChatNotification(ChatNotification chatNotification) {
        // Shared by both types: channel from getChannelId, title, text and colour. It also adds
        // the contact person and shows the message count.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(COMLibApp.getContext(), chatNotification.getChannelId());
        notificationBuilder.setOngoing(false);
        notificationBuilder.setLargeIcon(chatNotification.getLargeIcon());
        notificationBuilder.setSmallIcon(chatNotification.getIconRes());
        notificationBuilder.setContentTitle(chatNotification.getTitle());
        String text = chatNotification.getText();
        unwrapText(text);
        notificationBuilder.setContentText(text);
        notificationBuilder.setColor(androidx.core.content.ContextCompat.getColor(COMLibApp.getContext(), R.color.notification_bg_message));
        addUriAction(notificationBuilder, chatNotification);

        // A count of 1 shows the new-message string; any other count shows its digits, so 3 shows
        // "3" and 0 shows "0".
        int number = chatNotification.getNumber();
        notificationBuilder.setNumber(number);
        String numberString;
        if (number == 1) {
            numberString = COMLibApp.getContext().getString(R.string.notifications_new_message);
        } else {
            numberString = Integer.toString(number);
        }
        // On Android N or later the count goes to the ticker; on older versions it goes to the
        // sub-text line.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.N)) {
            notificationBuilder.setTicker(numberString);
        } else {
            notificationBuilder.setSubText(numberString);
        }
        return notificationBuilder;
    }

    /**
     * Add a summary of messages and conversations as the public version of the notification
     *
     * @param notificationBuilder the {@link androidx.core.app.NotificationCompat.Builder}
     * @param chatNotification an instance of {@link ChatNotification}
     */
    private void addCountSummary(NotificationCompat.Builder notificationBuilder, ChatNotification chatNotification) {
        // The channel id is passed as the first argument of buildSummaryNotification, which uses
        // it as the public version's channel.
        String text = chatNotification.getChannelId();

        int conversations = NotificationCounter.getConversationCount();

        // Count the current group chat as one more conversation when flagged
        if (chatNotification instanceof GroupChatItem && ((GroupChatItem) chatNotification).isRecentChat()) {
            conversations++;
        }

        notificationBuilder.setPublicVersion(buildSummaryNotification(text, chatNotification.getIconRes(), NotificationCounter.getMessageCount(), conversations));
    }

    /**
     * Add chat notification style. This style will depend on the message format.
     *
     * @param notificationBuilder the {@link androidx.core.app.NotificationCompat.Builder}
     * @param chatNotification an instance of {@link ChatNotification}
     */
    private void addStyle(NotificationCompat.Builder notificationBuilder, ChatNotification chatNotification) {
        // FileTransferNotificationItem is tested first, so an object of both types takes the one-to-one path.
        // The reply action is added whichever branch runs.
        if (chatNotification instanceof FileTransferNotificationItem) {
            FileTransferNotificationItem fileTransferItem = (FileTransferNotificationItem) chatNotification;
            addFileTransferActions(notificationBuilder, chatNotification, fileTransferItem);
        } else if (chatNotification instanceof FileTransferNotification) {
            FileTransferNotification fileTransferNotification = (FileTransferNotification) chatNotification;
            addGroupFileTransferActions(notificationBuilder, chatNotification, fileTransferNotification);
        } else {
            addBigPictureStyle(notificationBuilder, chatNotification);
        }
        addReplyAction(notificationBuilder, chatNotification);
    }

    /**
     * Add the notification's big picture, if there is one and notifications are enabled
     *
     * @param builder the {@link androidx.core.app.NotificationCompat.Builder}
     * @param chatNotification an instance of {@link ChatNotification}
     */
    private void addBigPictureStyle(NotificationCompat.Builder builder, ChatNotification chatNotification) {
        // No style is set when notifications are disabled or no bitmap is attached, so the default
        // text layout stays.
        if (NotificationUtils.isNotificationsEnabled() && chatNotification.getBigPicture() != null) {
            // The summary line under the picture repeats the item's text.
            NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
            bigStyle.setSummaryText(chatNotification.getText());
            bigStyle.bigPicture(chatNotification.getBigPicture());
            builder.setStyle(bigStyle);
        }
    }

    /**
     * Add action buttons or preview for a group chat file transfer
     *
     * @param builder the {@link androidx.core.app.NotificationCompat.Builder} instance
     * @param notificationItem an instance of {@link ChatNotification}
     * @param fileTransferNotification the file transfer notification
     */
    private void addGroupFileTransferActions(
            final NotificationCompat.Builder builder,
            final ChatNotification notificationItem,
            final FileTransferNotification fileTransferNotification) {
        // Data that is not auto-downloaded shows an indeterminate progress bar. Accept and reject
        // buttons appear only while the transfer is not yet accepted.
        if (!fileTransferNotification.isAutoDownload()) {
            builder.setProgress(0, 0, true);

            // Set accept and reject actions
            if (!fileTransferNotification.isAccepted()) {
                // The id extra comes from updateAvatar(), and the file path goes with the accept
                // intent only.
                Intent intentAccept = buildAcceptIntent(fileTransferNotification.updateAvatar(), fileTransferNotification.getFilePath());
                if (intentAccept != null) {
                    // Both buttons mark the broadcast as coming from a group chat, so the receiver
                    // can tell them from one-to-one transfers.
                    intentAccept.putExtra("notification_is_group_chat", true);
                }
                Intent intentReject = buildRejectIntent(fileTransferNotification.updateAvatar());
                if (intentReject != null) {
                    intentReject.putExtra("notification_is_group_chat", true);
                }
                // Both PendingIntents may get the same time-based request code, but their actions
                // differ, so Android keeps them as separate PendingIntents.
                PendingIntent pendingIntentAccept = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), intentAccept, PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent pendingIntentReject = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), intentReject, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(R.drawable.join_wit_white_notification_accept,
                        COMLibApp.getContext().getString(R.string.dialog_accept),
                        pendingIntentAccept);
                builder.addAction(R.drawable.join_wit_white_notification_dismiss,
                        COMLibApp.getContext().getString(R.string.dialog_reject),
                        pendingIntentReject);

                if (NotificationUtils.isNotificationsEnabled()) {
                    addBigPictureStyle(builder, fileTransferNotification);
                }
            }
        } else if (fileTransferNotification.isTransferring()) {
            // With no path or with notifications disabled, nothing more is added, not even a
            // style.
            if (TextUtils.isEmpty(fileTransferNotification.getFilePath()) ||
                    !NotificationUtils.isNotificationsEnabled()) {
                return;
            }

            // Set bigPicture or video thumbnail
            if (MediaTypeUtils.isImageFile(fileTransferNotification.getFileName())) {
                // Set bigStyle notification picture
                try {
                    NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
                    // The preview is 300 dp wide, turned into pixels, with height width/1.79. At a
                    // density of 2.0 that is 600 × 335, because 600/1.79 ≈ 335.2 and the cast
                    // truncates.
                    int pictureWidth = (int) AppUtils.dpToPx(300.0f);
                    int pictureHeight = (int) (pictureWidth / 1.79f);
                    Bitmap picture;
                    // GIF files are decoded to their first frame through Glide at the target size;
                    // other images go through BitmapUtils.
                    if (MediaTypeUtils.isGifFile(fileTransferNotification.getFilePath())) {
                        picture = GlideUtils.decodeFirstBitmap(fileTransferNotification.getFilePath(), pictureWidth, pictureHeight);
                    } else {
                        picture = BitmapUtils.decodeBitmap(fileTransferNotification.getFilePath(), pictureWidth, pictureHeight);
                    }
                    if (picture != null) {
                        bigStyle.setSummaryText(fileTransferNotification.getText());
                        bigStyle.bigPicture(picture);
                        // The decoded bitmap is also stored on the notification data, so later
                        // big-picture styling can reuse it through getBigPicture.
                        notificationItem.setBigPicture(picture);
                        builder.setStyle(bigStyle);
                    }
                } catch (OutOfMemoryError error) {
                    UiLog.errorMessage("ChatNotificationsHandler", "Error creating bigStyle bitmap");
                }
            } else if (MediaTypeUtils.isVideoFile(fileTransferNotification.getFileName())) {
                try {
                    NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
                    // MINI_KIND asks for a small frame from the video; a null result leaves the
                    // notification without a picture.
                    Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(fileTransferNotification.getFilePath(),
                            MediaStore.Video.Thumbnails.MINI_KIND);
                    if (videoThumbnail != null) {
                        bigStyle.setSummaryText(fileTransferNotification.getText());
                        bigStyle.bigPicture(videoThumbnail);
                        notificationItem.setBigPicture(videoThumbnail);
                        builder.setStyle(bigStyle);
                    }
                } catch (OutOfMemoryError e) {
                    UiLog.errorMessage("ChatNotificationsHandler", "Error creating bigStyle bitmap from video");
                }
            }
        }
    }

    /**
     * Add action buttons for file transfer message
     *
     * @param builder an instance of {@link androidx.core.app.NotificationCompat.Builder}
     * @param notificationItem an instance of {@link ChatNotification}
     * @param fileTransferItem an instance of {@link FileTransferNotificationItem}
     */
    private void addFileTransferActions(
            final NotificationCompat.Builder builder,
            final ChatNotification notificationItem,
            final FileTransferNotificationItem fileTransferItem) {

        // One-to-one transfers that cannot be opened yet show an indeterminate progress bar,
        // except for GIFs.
        if (!fileTransferItem.isOpenable()) {
            if (!MediaTypeUtils.isGif(fileTransferItem.getFileTransferInfo().getFileType())) {
                builder.setProgress(0, 0, true);
            }

            // Set accept and reject actions
            if (!fileTransferItem.isAccepted()) {
                // The id extra here comes from updateText(), where the group path uses
                // updateAvatar().
                Intent intentAccept = buildAcceptIntent(fileTransferItem.updateText(), fileTransferItem.getFilePath());
                if (intentAccept != null) {
                    intentAccept.putExtra("notification_is_group_chat", false);
                }
                PendingIntent pendingIntentAccept = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), intentAccept, PendingIntent.FLAG_UPDATE_CURRENT);

                // For GIFs the accept button is labelled as a download and no reject button
                // follows; other files get accept and reject.
                builder.addAction(R.drawable.join_wit_white_notification_accept,
                        COMLibApp.getContext().getString(
                                MediaTypeUtils.isGif(fileTransferItem.getFileTransferInfo().getFileType())
                                        ? R.string.chat_file_transfer_download
                                        : R.string.dialog_accept),

                        pendingIntentAccept);

                // Only non-GIF transfers get a reject button, so an unaccepted GIF ends up with a
                // single action.
                if (!MediaTypeUtils.isGif(fileTransferItem.getFileTransferInfo().getFileType())) {
                    Intent intentReject = buildRejectIntent(fileTransferItem.updateText());
                    if (intentReject != null) {
                        intentReject.putExtra("notification_is_group_chat", false);
                    }
                    PendingIntent pendingIntentReject = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), intentReject, PendingIntent.FLAG_UPDATE_CURRENT);

                    builder.addAction(R.drawable.join_wit_white_notification_dismiss,
                            COMLibApp.getContext().getString(R.string.dialog_reject),
                            pendingIntentReject);
                }
                if (NotificationUtils.isNotificationsEnabled()) {
                    addBigPictureStyle(builder, fileTransferItem);
                }
            }
        } else if (fileTransferItem.isTransferred() && !TextUtils.isEmpty(fileTransferItem.getFilePath())
                && NotificationUtils.isNotificationsEnabled()) {
            // Set bigPicture or video thumbnail
            if (MediaTypeUtils.isImageFile(fileTransferItem.getFileName())) {
                // Set bigStyle notification picture
                try {
                    // Same preview sizing and decoding as the group path: 300 dp wide with height
                    // width/1.79, and GIFs reduced to their first frame.
                    NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
                    int pictureWidth = (int) AppUtils.dpToPx(300.0f);
                    int pictureHeight = (int) (pictureWidth / 1.79f);
                    Bitmap picture;
                    if (MediaTypeUtils.isGifFile(fileTransferItem.getFilePath())) {
                        picture = GlideUtils.decodeFirstBitmap(fileTransferItem.getFilePath(), pictureWidth, pictureHeight);
                    } else {
                        picture = BitmapUtils.decodeBitmap(fileTransferItem.getFilePath(), pictureWidth, pictureHeight);
                    }
                    if (picture != null) {
                        bigStyle.setSummaryText(fileTransferItem.getText());
                        bigStyle.bigPicture(picture);
                        // Stores the preview on the data, as the group path does.
                        notificationItem.setBigPicture(picture);
                        builder.setStyle(bigStyle);
                    }
                } catch (OutOfMemoryError error) {
                    UiLog.errorMessage("ChatNotificationsHandler", "Error creating bigStyle bitmap");
                }
            } else if (MediaTypeUtils.isVideoFile(fileTransferItem.getFileName())) {
                try {
                    NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
                    // A null thumbnail leaves the builder without this style.
                    Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(fileTransferItem.getFilePath(),
                            MediaStore.Video.Thumbnails.MINI_KIND);
                    if (videoThumbnail != null) {
                        bigStyle.setSummaryText(fileTransferItem.getText());
                        bigStyle.bigPicture(videoThumbnail);
                        notificationItem.setBigPicture(videoThumbnail);
                        builder.setStyle(bigStyle);
                    }
                } catch (OutOfMemoryError e) {
                    UiLog.errorMessage("ChatNotificationsHandler", "Error creating bigStyle bitmap from video");
                }
            }
        }

        // GIFs: set the subtext as the notification's big text
        if (MediaTypeUtils.isGif(fileTransferItem.getFileTransferInfo().getFileType())) {
            // This runs after every branch above. For a GIF with a non-empty sub-text, the
            // big-text style replaces any picture style set earlier, because the last setStyle
            // wins.
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            if (!TextUtils.isEmpty(notificationItem.getSubtext())) {
                style.bigText(notificationItem.getSubtext());
                builder.setStyle(style);
            }
        }
    }

    /**
     * Create reject intent
     *
     * @param notificationId file transfer id
     * @return {@link Intent} instance
     */
    private Intent buildRejectIntent(int notificationId) {
        // Explicit broadcast to the receiver. The action string picks the reject branch, and the
        // id travels as notification_ft_id, the same key that the accept intent uses.
        Intent rejectIntent = new Intent(COMLibApp.getContext(), NotificationBroadcastReceiver.class);
        rejectIntent.setAction("notification_ft_reject");
        rejectIntent.putExtra("notification_ft_id", notificationId);
        return rejectIntent;
    }

    /**
     * Create accept intent
     *
     * @param fileTransferId file transfer id
     * @param path file path
     * @return {@link Intent} instance
     */
    private Intent buildAcceptIntent(int fileTransferId, String path) {
        // Shares the id key with the reject intent and adds the file path, which may be null or
        // empty.
        Intent acceptIntent = new Intent(COMLibApp.getContext(), NotificationBroadcastReceiver.class);
        acceptIntent.setAction("notification_ft_accept");
        acceptIntent.putExtra("notification_ft_id", fileTransferId);
        acceptIntent.putExtra("notification_ft_file_path", path);
        return acceptIntent;
    }

    /**
     * Build summary group notification
     *
     * @param uri the notification channel id
     * @param icon the notification icon
     * @param chatNumber number of messages from chat items
     * @param conversationNumber number of conversations
     * @return a {@link Notification} instance
     */
    private Notification buildSummaryNotification(String uri, int icon, int chatNumber, int conversationNumber) {
        // More than one conversation uses the plural word. For example, 5 messages in 2
        // conversations give "5 <notification_message_from> 2 <notification_conversations>", and 0
        // messages give just "2 <notification_conversations>".
        String text = "";
        if (conversationNumber > 1) {
            text = chatNumber > 0 ?
                    (chatNumber + " " + COMLibApp.getContext().getString(R.string.notification_message_from) + " "
                            + conversationNumber + " " + COMLibApp.getContext().getString(R.string.notification_conversations)) :
                    (conversationNumber + " " + COMLibApp.getContext().getString(R.string.notification_conversations));

        } else {
            // One conversation or fewer uses the singular conversation word, with the message word
            // plural only above one message. So 1 message gives "1
            // <notification_message_from_single> 1 <notification_conversation>", and 0 messages
            // with 0 conversations give "0 <notification_conversation>".
            String messageText = chatNumber > 1 ? COMLibApp.getContext().getString(R.string.notification_message_from)
                    : COMLibApp.getContext().getString(R.string.notification_message_from_single);
            text = chatNumber > 0 ?
                    (chatNumber + " " + messageText + " " + conversationNumber + " " + COMLibApp.getContext().getString(R.string.notification_conversation)) :
                    (conversationNumber + " " + COMLibApp.getContext().getString(R.string.notification_conversation));
        }

        String title = COMLibApp.getContext().getString(R.string.app_name);
        // The uri parameter holds a channel id (addCountSummary passes getChannelId), and it is
        // used here as the channel of the public version.
        NotificationCompat.Builder manager = new NotificationCompat.Builder(COMLibApp.getContext(), uri);
        manager.setOngoing(false);
        manager.setSmallIcon(icon);
        manager.setContentTitle(title);
        manager.setContentText(text);
        // An empty pattern is passed to setVibrate for this public version.
        manager.setVibrate(new long[0]);
        manager.setWhen(0L);
        manager.setShowWhen(false);
        manager.setColor(CompatibilityUtils.getColorCompat(R.color.notification_bg_message));
        return manager.build();
    }

    private CharSequence unwrapText(CharSequence text) {
        return text;
    }
}
