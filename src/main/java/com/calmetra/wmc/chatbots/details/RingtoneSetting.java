/*
 * Popup content for a chatbot's message sound. populate requires permission to write system
 * settings, then either starts the ringtone picker directly or shows a two-entry dialog that
 * offers a reset to the default sound or a pick. The picker result arrives in the fragment's
 * onActivityResult under request code 37, which ChatbotDetailsFragment handles. getSummary shows
 * the title of the sound resolved for the chatbot's service id.
 */
package com.calmetra.wmc.chatbots.details;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.CustomPopupBuilder;
import unnamed.DialogManager;
import unnamed.InstanceProvider;
import unnamed.ListItemConfig;
import unnamed.PreferenceItem;
import unnamed.Chatbot;
import unnamed.UriResolver;

final class RingtoneSetting extends CustomPopupBuilder.PopupContent {

    final Chatbot chatbot;
    /**
     * The chatbot URI, passed to the reset entry so the cleared sound is stored under it.
     */
    final URI uri;

    RingtoneSetting(Chatbot chatbot, URI uri) {
        this.chatbot = chatbot;
        this.uri = uri;
    }

    /**
     * Both entries get the same fragment; the pick entry is seeded with ringtoneUri, and the reset
     * entry gets chatbotUri.
     */
    private ListItemConfig buildRingtoneDialog(androidx.fragment.app.Fragment fragment, Uri ringtoneUri,
                                               @NonNull URI chatbotUri) {

        ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);

        builder.setPrefix("Choose ringtone calls");
        builder.setSubject(COMLibApp.getContext().
                getString(R.string.setting_global_alert_sound_title));

        builder.addEntryWithListener(
                COMLibApp.getContext().getString(
                        R.string.setting_notification_display_ringtone_title_set_default),

                new SetDefaultRingtoneAction(this, chatbotUri, fragment));

        builder.addEntryWithListener(
                COMLibApp.getContext().getString(
                        R.string.setting_notification_display_ringtone_title_pick_file),

                new RingtonePickAction(this, ringtoneUri, fragment));

        return builder.build();
    }

    @Override
    protected void populate(androidx.fragment.app.Fragment fragment, CustomPopupBuilder builder) {
        // Without the permission, populate shows the request dialog and returns, so the user has
        // to tap again after granting it.
        if (!PermissionUtils.canWriteSettings(COMLibApp.getContext())) {
            PermissionUtils.showRequestPermissionDialog(COMLibApp.getContext());
            return;
        }

        Uri ringtoneUri = InstanceProvider.getInstance().findUri(chatbot.getServiceId());
        // With no sound of its own, the picker opens directly, seeded with the general chatbot
        // sound. Otherwise the two-entry dialog is shown.
        if (ringtoneUri == null) {
            Uri source = InstanceProvider.getInstance().getChatbotRingtoneUri();
            Intent intent = IntentCreator.MediaIntents.ringtonePicker(
                    2, source
            );

            if (!ActivityUtils.startFragmentForResultSafe(fragment, intent, 37)) {
                ToastUtils.showShortToastResId(R.string.generic_action_error_message);
            }
        } else {
            // Here uri is the field holding the chatbot URI, while ringtoneUri is this chatbot's
            // stored sound.
            ListItemConfig itemConfig = buildRingtoneDialog(fragment, ringtoneUri, uri);
            DialogManager.get().createDialogFromRequest(itemConfig);
        }
    }

    @Override
    public String getSummary(PreferenceItem item) {
        // Resolved through UriResolver rather than findUri; when RingtoneManager yields no
        // ringtone, the summary is an empty string.
        Uri uri = UriResolver.resolveUriString(chatbot.getServiceId());

        Ringtone ringtone = RingtoneManager.getRingtone(COMLibApp.getContext(), uri);
        return ringtone == null ? "" : ringtone.getTitle(COMLibApp.getContext());
    }
}
