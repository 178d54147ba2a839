/*
 * Maps integer call types to accounts and call technologies, and builds call-log dialogs through a
 * single Companion instance. Each dialog assembles its title, icon and entries in a
 * ListItemConfig.Builder and passes the result to DialogManager. showCallFromLogDialog is the
 * exception: without a long action it either places the call directly or forwards the config to an
 * already open dialog with the id "Call from log". showCallFromLogDialog$default fills in an
 * omitted isLongAction flag from a bit mask.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.capabilities.BaseAccountCapabilities;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;

import java.util.Objects;

public final class CallLogDialogs {
    /**
     * The Companion constructor is private, so this field holds the only instance.
     */
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Types 4 and 5 resolve to the primary account, types 1, 2, 3 and 6 to the active account;
         * any other value, such as 0, returns null.
         */
        public final Account getAccountForCallType(int type) {
            switch (type) {
                case 4:
                case 5:
                    AccountManager2 instance = AccountManager.getInstance();
                    return instance.getPrimaryAccount();
                case 1:
                case 2:
                case 3:
                case 6:
                    return AccountManager.getInstance().getActiveAccount();
                default:
                    return null;
            }
        }

        /**
         * Type 0 maps to VoIP and 1 to circuit-switched; 2 and every other value map to
         * TECH_UNKNOWN.
         */
        public final Call.Tech techForCallType(int type) {
            if (type == 0) {
                return Call.Tech.TECH_VOIP;
            }
            if (type != 1) {
                if (type == 2) {
                    return Call.Tech.TECH_UNKNOWN;
                }
                return Call.Tech.TECH_UNKNOWN;
            }
            return Call.Tech.TECH_CS;
        }

        /**
         * Inverse of techForCallType for types 0 to 2: for example type 1 gives TECH_CS, which
         * gives index 1 again, while null and TECH_UNKNOWN give 2.
         */
        public final int getTechIndex(Call.Tech type) {
            if (type == null) {
                return 2;
            }
            switch (type) {
                case TECH_VOIP:
                    return 0;
                case TECH_CS:
                    return 1;
                default:
                    return 2;
            }
        }

        public final void showCallDetailsDialog(CallLogItem callLogItem) {
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
            builder.setPrefix("Call details");
            builder.setSubject(ResourceHelperKt.getStringResource(R.string.chat_dialog_details));
            builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogChatListIcon));
            builder.addSecondary(ResourceHelperKt.getStringResource(R.string.dialog_close), 1);
            // When the date and time formatters return the same text for the timestamp, the date
            // part is replaced by the localized "today" string.
            String formatDate = AppUtils.formatDate(callLogItem.getHistoryTimestamp());
            String formatTimestamp = AppUtils.formatTimestamp(callLogItem.getHistoryTimestamp(), true);
            if (Objects.equals(formatDate, formatTimestamp)) {
                formatDate = ResourceHelperKt.getStringResource(R.string.chat_timestamp_today);
            }
            // Builds a single line of the form "<date> <at> <time>" from the two formatted parts.
            StringBuilder sb = new StringBuilder();
            sb.append(formatDate);
            sb.append(" ");
            sb.append(ResourceHelperKt.getStringResource(R.string.chat_message_at));
            sb.append(" ");
            sb.append(formatTimestamp);
            String sb2 = sb.toString();
            // A missed call shows only its voice or video description with an empty value; any
            // other call shows a duration label with the duration in hours, minutes and seconds.
            boolean isMissedCall = callLogItem.isMissed();
            String stringResource;
            if (isMissedCall) {
                if (callLogItem.isVideoCall()) {
                    stringResource = ResourceHelperKt.getStringResource(R.string.call_missed_call_video_full);
                } else {
                    stringResource = ResourceHelperKt.getStringResource(R.string.call_missed_call_voice_full);
                }
            } else {
                stringResource = AppUtils.formatSecondsHms(callLogItem.getDuration());
            }
            builder.addPair(ResourceHelperKt.getStringResource(R.string.dialog_details_call_date_time), sb2);
            // Missed calls show their description alone, other calls show the duration
            builder.addPair(isMissedCall ? stringResource : ResourceHelperKt.getStringResource(R.string.dialog_details_call_duration),
                    isMissedCall ? "" : stringResource);
            DialogManager.get().createDialogFromRequest(builder.build());
        }

        public final void showConferenceDialog(Activity activity, CallLogItem callLogItem, boolean isLongAction) {
            // The timestamp line is built the same way as in showCallDetailsDialog and shown in
            // the inflated conference layout instead of in label-value pairs.
            String formatDate = AppUtils.formatDate(callLogItem.getHistoryTimestamp());
            String formatTimestamp = AppUtils.formatTimestamp(callLogItem.getHistoryTimestamp(), true);
            if (Objects.equals(formatDate, formatTimestamp)) {
                formatDate = ResourceHelperKt.getStringResource(R.string.chat_timestamp_today);
            }
            StringBuilder sb = new StringBuilder();
            sb.append(formatDate);
            sb.append(" ");
            sb.append(ResourceHelperKt.getStringResource(R.string.chat_message_at));
            sb.append(" ");
            sb.append(formatTimestamp);
            String sb2 = sb.toString();
            String formatSecondsHms = AppUtils.formatSecondsHms(callLogItem.getDuration());
            // Inflated without a parent, then handed to the builder as the dialog's custom view.
            View inflate = LayoutInflater.from(ResourceHelperKt.getContext()).inflate(R.layout.conference_log, null);
            TextView textView = (FontTextView) inflate.findViewById(ViewIds.tv_timestamp);
            textView.setText(sb2);
            TextView textView2 = (FontTextView) inflate.findViewById(ViewIds.tv_duration);
            textView2.setText(formatSecondsHms);
            ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
            builder.setPrefix("Conference from chat");
            builder.setSubject(ResourceHelperKt.getStringResource(isLongAction ? R.string.call_dialog_title_long_action : R.string.chat_dialog_details));
            builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogCallIcon));
            builder.setCustomView(inflate);
            // On a long action, the group voice and group video entries each need their own group
            // capability plus conference availability, so the dialog may end up with no entries.
            if (isLongAction) {
                AccountManager2 instance = AccountManager.getInstance();
                BaseAccountCapabilities capabilities = instance.getJioSelfCapabilities();
                if (capabilities.isGroupVoiceCallSupported() && capabilities.isConferenceCallAvailable()) {
                    builder.addEntryWithListener(ResourceHelperKt.getStringResource(R.string.conference_call_group_call), new GroupCallClickListener(builder, activity, callLogItem));
                }
                if (capabilities.isGroupVideoCallSupported() && capabilities.isConferenceCallAvailable()) {
                    builder.addEntryWithListener(ResourceHelperKt.getStringResource(R.string.conference_call_group_call_video), new GroupVideoCallClickListener(builder, activity, callLogItem));
                }
            } else {
                // Without a long action, the only entry opens the participant view through
                // ShareActivityListener.
                builder.addEntryWithListener(ResourceHelperKt.getStringResource(R.string.conference_call_participants), new ShareActivityListener(callLogItem, activity));
            }
            DialogManager.get().createDialogFromRequest(builder.build());
        }

        public static /* synthetic */ void showCallFromLogDialog$default(Companion companion, Activity activity, CallLogItem callLogItem, boolean isLongAction, int mask, Object marker) {
            // Bit 4 of mask marks isLongAction as omitted, which defaults it to true; for example
            // a mask of 4 forces true whatever value was passed, and marker is ignored.
            companion.showCallFromLogDialog(activity, callLogItem, (mask & 4) != 0 ? true : isLongAction);
        }

        public final void showCallFromLogDialog(Activity activity, CallLogItem callLogItem, boolean isLongAction) {
            ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
            builder.setPrefix("Call from log");
            builder.setSubject(ResourceHelperKt.getStringResource(R.string.call_dialog_title_long_action));
            builder.setShowing(false);
            builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogCallIcon));
            // Voice, video and circuit-switched options are all added from the item's URI before
            // the long-action branch decides how the config is used.
            CallUtils.addCallOption(builder, callLogItem.getUri(), isLongAction);
            CallUtils.addVideoCallOption(builder, callLogItem.getUri(), null, isLongAction);
            CallUtils.addCsCallOption(activity, builder, null, callLogItem.getUri());
            if (!isLongAction) {
                // The short-action path needs an open dialog with this id; if none exists the
                // method returns without showing anything.
                BaseFragment dialogById = DialogManager.get().getDialogById("Call from log");
                if (dialogById == null) {
                    return;
                }
                AccountManager2 instance = AccountManager.getInstance();
                AccountCapabilities capabilities = instance.getJioSelfCapabilities();
                // With extended capability the call is placed directly and the built options are
                // discarded; otherwise the existing dialog receives the config through
                // onNavigationEvent.
                if (capabilities.isExtendedAvailable()) {
                    CallUtils.makeCall(callLogItem.getUri());
                } else {
                    dialogById.onNavigationEvent(builder.build());
                }
            } else {
                // A long action always opens a new dialog containing the call options.
                DialogManager.get().createDialogFromRequest(builder.build());
            }
        }
    }
}
