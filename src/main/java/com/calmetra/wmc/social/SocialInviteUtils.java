/*
 * Static helpers for social sharing and inviting: tweeting an invite text, inviting chosen
 * contacts, mapping addresses to usernames and opening a video in an external player.
 * startInviteSms picks its route from the participant count and the account's capabilities. A
 * single contact goes to a one-to-one chat, behind a blocked-contact dialog when needed, while
 * several go to a broadcast group chat over SMS addresses. Either route falls back to composing a
 * group SMS when the capability is missing. Launch failures are logged and sometimes reported with
 * a toast.
 */
package com.calmetra.wmc.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.galsavik.join.R;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.uri.UriProvider;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.Dimensions;
import unnamed.UiLog;
import unnamed.YoutubeClient;

public class SocialInviteUtils {

    public static Dimensions helper = new Dimensions();

    /**
     * Share the social invite text via twitter
     *
     * @param fragment The fragment.
     */
    public static void shareViaTwitter(androidx.fragment.app.Fragment fragment) {
        String text = fragment.getString(R.string.social_invite_contact_twitter);
        try {
            // The text is URL-encoded as UTF-8 so spaces and symbols survive inside the query
            // parameter; the app's package name and the URL both go to externalViewApp.
            String url = String.format("https://twitter.com/intent/tweet?text=%s", URLEncoder.encode(text, "UTF-8"));
            fragment.getActivity().startActivity(
                    IntentCreator.GoogleImagesIntents.externalViewApp(
                            fragment.getActivity(),
                            "com.twitter.android",
                            url));

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run, and it only logs.
            UiLog.errorMessage("SocialInviteUtils",
                    String.format("UTF-8 should always be supported URLEncoder.encode() failed for text[%s]", text));

        } catch (ActivityNotFoundException e) {
            UiLog.error("SocialInviteUtils", "Activity not found", e);
            // The error toast appears only when BaseActivity reports a current activity.
            if (BaseActivity.getCurrentActivity() != null) {
                ToastUtils.showShortToastResId(R.string.open_url_error);
            }
        }
    }

    /**
     * Check if the active client account is ready to use
     */
    public static boolean isAccountReady() {
        return AccountManager.getInstance().getActiveAccount().isReady();
    }

    public static void startInviteSms(final Activity activity, final HashSet<URI> participants,
                                      String message, Account activeAccount) {
        // A missing or unloaded account only logs, and nothing is launched or shown.
        if (activeAccount == null || !activeAccount.isLoaded()) {
            UiLog.debug("SocialInviteUtils", "startInviteSMS | Account not ready");
        } else if (participants.size() == 1) {
            if (activeAccount.getCapabilitiesHelper().isOneToOneChatSupported()) {
                final URI uri = participants.iterator().next();
                // A blocked contact gets a dialog first, and BlackListCheckCallback is given the
                // activity, the address and the message for what follows.
                if (BlackListManager.getInstance().isBlocked(uri)) {
                    BlackListUtils.showBlockedContactDialog(
                            uri,
                            new BlackListCheckCallback(activity, uri, message));
                } else {
                    activity.startActivity(IntentCreator.ChatIntents.openChat(activity, uri, 0, null,
                            TechUtils.getCurrentTech(), message, -1, false));
                }
            } else {
                // Without one-to-one chat support, even a single contact goes to the group SMS
                // composer.
                activity.startActivity(IntentCreator.ComposeIntents.composeGroupSms(participants, message));
            }
        } else {
            if (activeAccount.getCapabilitiesHelper().isGroupChatSupported()) {
                final Set<URI> smsParticipants = new HashSet<>();
                final UriProvider uriManager = UriManager.getInstance();
                for (URI uri : participants) {
                    // Each address is converted to the SMS schema, and the set drops any that
                    // convert to the same URI.
                    smsParticipants.add(uriManager.convertSchema(uri, URI.Schema.SCHEMA_SMS));
                }

                // Creates a broadcast group with an empty byte array; GroupChatCreatedCallback
                // receives the activity and message for when the group is created.
                activeAccount.getGroupChatApi().startGroupChat(new GroupChatCreatedCallback(activity, message),
                        GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST, smsParticipants, new byte[0]);
            } else {
                activity.startActivity(IntentCreator.ComposeIntents.composeGroupSms(participants, message));
            }
        }
    }

    /**
     * Keeps the input's order and size, one username per URI including duplicates, so an empty
     * list yields an empty list.
     */
    public static List<String> toUsernames(List<URI> uris) {
        List<String> usernames = new ArrayList<>();

        for (URI uri : uris) {
            usernames.add(uri.getUsername());
        }
        return usernames;
    }

    /**
     * Open a youtube video on default device player
     *
     * @param context The activity used to start the player
     * @param uri     The uri of the youtube video to play
     */
    public static void openYoutubePlayer(Activity context, String uri) {
        // A null activity makes the call a silent no-op.
        if (context == null) {
            return;
        }

        try {
            String videoId = YoutubeClient.extractVideoId(uri);
            // Without an extractable id the method only logs and returns, with no toast.
            if (videoId == null) {
                UiLog.errorMessage("SocialInviteUtils", "invalid youtube id, impossible to open player for uri: " + null);
                return;
            }

            // The player opens a watch URL rebuilt from the id alone, so nothing else from the
            // incoming string is passed on.
            String url = YoutubeClient.buildWatchUrl(videoId);
            UiLog.debug("SocialInviteUtils", "request open youtube player for uri: " + url);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // A plain VIEW intent lets the system pick the handler; when none exists a toast
            // reports the failure.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UiLog.error("SocialInviteUtils", "Youtube player activity not found, impossible to play video", e);
            ToastUtils.showShortToastResId(R.string.open_url_error);
        }
    }

}
