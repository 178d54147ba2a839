/*
 * Renders loaded vCards into a message balloon. When the contact list arrives, it clears the
 * container and inflates one card per contact, using the left or right layout by the incoming
 * flag. Each card shows name, phone and email, or a placeholder for a null entry. It also requests
 * its photo at index startIndex plus its position and opens the entry's file on click.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.vcard.VCard;

import java.util.List;

/**
 * Defines an implementation of the {@link OnContactsLoadedListener} callback to handle the load of the views for a list of {@link VCard}.
 */
class VCardListCallback implements OnContactsLoadedListener {

    final MmsIncomingFileTransferBalloon owner;
    final ViewGroup container;
    final boolean incoming;
    final VCardPart entry;
    final int startIndex;

    VCardListCallback(MmsIncomingFileTransferBalloon owner, ViewGroup container, boolean incoming, VCardPart entry, int startIndex) {
        this.owner = owner;
        this.container = container;
        this.incoming = incoming;
        this.entry = entry;
        this.startIndex = startIndex;
    }

    @Override
    public void onContactsLoaded(List<VCard> contacts) {
        // A null or empty list only logs a warning and leaves the current views in place.
        if (contacts == null || contacts.isEmpty()) {
            UiLog.warnMessage(owner.logTag, "the vcards are unavailable");
            return;
        }

        // Nothing is drawn when the chat screen is gone or unusable, since the inflater needs its
        // activity.
        if (owner.chatScreen == null || !owner.chatScreen.isFragmentUsable()) {
            return;
        }

        // Old views are removed so a repeated load replaces the cards instead of adding
        // duplicates.
        container.removeAllViews();

        final LayoutInflater inflater = LayoutInflater.from(owner.chatScreen.getActivity());

        for (int i = 0; i < contacts.size(); i++) {
            RelativeLayout view = (RelativeLayout) inflater.inflate(incoming ? R.layout.chat_mms_vcard_left : R.layout.chat_mms_vcard_right, container, false);

            // Get VCard card views
            TextView contactVCardName = (TextView) view.findViewById(R.id.tv_vcard_contact_name);
            TextView contactVPhoneNumber = (TextView) view.findViewById(R.id.tv_vcard_phone_number);
            TextView contactVEmail = (TextView) view.findViewById(R.id.tv_vcard_email);

            VCard vCard = contacts.get(i);

            if (vCard != null) {
                contactVCardName.setText(VCardUtils.getDisplayName(vCard));
                // VCard phone number
                contactVPhoneNumber.setText(VCardUtils.getTelephoneNumber(vCard));
                // VCard Email
                contactVEmail.setText(VCardUtils.getEmail(vCard));
            } else {
                // A null vCard shows a placeholder name and hides the phone and email lines.
                contactVCardName.setText(R.string.empty_vcard);
                contactVPhoneNumber.setVisibility(View.GONE);
                contactVEmail.setVisibility(View.GONE);
            }

            ImageView contactVCardImage = (ImageView) view.findViewById(R.id.iv_vcard_photo);
            // The photo index is offset by startIndex. For example, with startIndex 3 the second
            // contact, i = 1, asks for photo 4.
            VCardLoader.getInstance().loadVCardPhoto(entry.getValue(), startIndex + i, new VCardAvatarCallback(VCardListCallback.this, contactVCardImage));

            // Every card opens the same file, built from the entry's value.
            FileStorePath filePath = new FileStorePath(entry.getValue());
            view.setOnClickListener(owner.createOpenListener(filePath));
            container.addView(view);
        }
    }
}
