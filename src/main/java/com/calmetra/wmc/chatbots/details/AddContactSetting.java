/*
 * Backs the chatbot's add-to-contacts popup entry. populate looks up a contact by the chatbot's
 * phone number and opens that contact's sheet if one exists. Otherwise it loads the chatbot icon
 * asynchronously, and AvatarBitmapCallback then opens a contact-insert screen. The pending flag,
 * shared with that callback, keeps isEnabled false while the load runs.
 */
package com.calmetra.wmc.chatbots.details;

import android.content.res.Resources;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.components.glide.GlideUtils;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ContactUtils;

import unnamed.Contact;
import unnamed.CustomPopupBuilder;
import unnamed.PreferenceItem;
import unnamed.Chatbot;

final class AddContactSetting extends CustomPopupBuilder.PopupContent {

    final Chatbot chatbot;

    /**
     * Set in populate before the load starts and cleared by AvatarBitmapCallback whether or not
     * the bitmap arrives.
     */
    boolean pending;

    AddContactSetting(Chatbot chatbot) {
        this.chatbot = chatbot;
    }

    @Override
    protected void populate(androidx.fragment.app.Fragment fragment, CustomPopupBuilder builder) {
        URI uri = UriManager.getInstance().fromPhoneNumber(chatbot.getPhoneNumber());
        Contact contact = ContactUtils.getContactByUri(uri);
        if (contact == null) {
            pending = true;
            // Notified after pending is set, so a redraw of this row already sees isEnabled as
            // false.
            ChatbotDetailsSettingsBuilder.notifySettingChanged(fragment, "chatbot_add_to_contacts");

            Resources rs = WmcApplication.getInstance().getResources();
            int size = rs.getDimensionPixelSize(R.dimen.toolbar_center_image_size);

            GlideUtils.loadBitmapAsync(chatbot.getIcon(), size, size, new AvatarBitmapCallback(this, fragment));
        } else {
            ContactUtils.showContactSheet(fragment.getActivity(), contact);
        }
    }

    @Override
    public CharSequence getDescription(androidx.fragment.app.Fragment fragment, PreferenceItem item) {
        // Repeats the lookup from populate so the label matches what a tap will do.
        URI uri = UriManager.getInstance().fromPhoneNumber(chatbot.getPhoneNumber());
        Contact contact = ContactUtils.getContactByUri(uri);
        if (contact == null) {
            return WmcApplication.getInstance().getString(R.string.chat_more_option_add_contact);
        }

        return WmcApplication.getInstance().getString(R.string.chat_more_option_go_to_contact);
    }

    @Override
    public boolean isEnabled() {
        return !pending;
    }
}
