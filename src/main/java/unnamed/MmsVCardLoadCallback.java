/*
 * Fills an MMS vCard balloon once its contacts load. If the list has entries and the chat fragment
 * is usable, the container is cleared and one row per vCard is inflated, left or right by message
 * direction. Each row gets name, phone and email, a photo request and a click that opens the
 * stored vCard file. A null or empty list only logs a warning, and an unusable fragment leaves the
 * container untouched.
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

class MmsVCardLoadCallback implements OnContactsLoadedListener {
    final MmsOutgoing owner;
    final ViewGroup container;
    final boolean isIncoming;
    final VCardPart vcard;
    final int targetId;

    MmsVCardLoadCallback(MmsOutgoing outer, ViewGroup viewGroup, boolean incoming, VCardPart textHolder2, int id) {
        owner = outer;
        container = viewGroup;
        isIncoming = incoming;
        vcard = textHolder2;
        targetId = id;
    }

    @Override
    public void onContactsLoaded(List<VCard> vCardList) {
        if (vCardList == null || vCardList.isEmpty()) {
            UiLog.warnMessage(owner.logTag, "the vcards are unavailable");
        } else if (owner.chatScreen != null && owner.chatScreen.isFragmentUsable()) {
            // Cleared first, so a repeated callback replaces the rows instead of appending a
            // second set.
            this.container.removeAllViews();
            LayoutInflater from = LayoutInflater.from(owner.chatScreen.getActivity());
            for (int index = 0; index < vCardList.size(); index++) {
                RelativeLayout mmsLyt= (RelativeLayout) from.inflate(this.isIncoming ? R.layout.chat_mms_vcard_left : R.layout.chat_mms_vcard_right, this.container, false);
                TextView vcardName = (TextView) mmsLyt.findViewById(R.id.tv_vcard_contact_name);
                TextView phoneNumber = (TextView) mmsLyt.findViewById(R.id.tv_vcard_phone_number);
                TextView vcardEmail = (TextView) mmsLyt.findViewById(R.id.tv_vcard_email);
                VCard vCard = vCardList.get(index);
                if (vCard != null) {
                    vcardName.setText(VCardUtils.getDisplayName(vCard));
                    phoneNumber.setText(VCardUtils.getTelephoneNumber(vCard));
                    vcardEmail.setText(VCardUtils.getEmail(vCard));
                } else {
                    vcardName.setText(R.string.empty_vcard);
                    // GONE, so a null card shows only the placeholder name.
                    phoneNumber.setVisibility(View.GONE);
                    vcardEmail.setVisibility(View.GONE);
                }
                // Each row asks for a photo from the same vCard file under its own id; e.g.
                // targetId 40 with three cards gives ids 40, 41 and 42.
                VCardLoader.getInstance().loadVCardPhoto(this.vcard.getValue(), this.targetId + index, new MmsVCardAvatarCallback(this, (ImageView) mmsLyt.findViewById(R.id.iv_vcard_photo)));
                // Every row opens the same file path, not a per-contact file.
                mmsLyt.setOnClickListener(owner.createPathClickListener(new FileStorePath(this.vcard.getValue())));
                this.container.addView(mmsLyt);
            }
        }
    }
}
