/*
 * Media-exchange list item for a shared vCard file. bindView shows the placeholder at once and
 * then loads the vCard photo asynchronously, falling back to a themed icon when there is none. It
 * then loads the file's first contact and puts its display name, phone number or email, in that
 * order, in the bottom header. Both loads go through the VCardLoader singleton and write into the
 * holder passed to bindView.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.vcard.VCard;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.Date;

public class VCardShareBalloon extends FileTransferItem {

    /**
     * The icon is resolved from the current theme once, when the item is created.
     */
    private int placeholderIconResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewVCardShareBalloonIcon);

    public VCardShareBalloon(HistoryID id, Date d, String conversationUri, FileTransferInfo fileTransferInfo) {
        super(id, d, conversationUri, fileTransferInfo);
    }

    @Override
    public void bindView(MediaExchangeAdapter.BaseViewHolder holder, MediaExchangeFragment fragment) {
        super.bindView(holder, fragment);
        // The cast throws ClassCastException if the adapter binds this item to any other holder
        // type.
        final MediaExchangeAdapter.GenericViewHolder vcardHolder = (MediaExchangeAdapter.GenericViewHolder) holder;

        // The placeholder is shown before the asynchronous photo load, so the slot is never left
        // hidden while loading.
        vcardHolder.placeholder.setVisibility(View.VISIBLE);

        VCardLoader.getInstance().loadVCardPhoto(filePath, -1, bitmap -> {
            if (bitmap == null) {
                vcardHolder.placeholder.setImageResource(placeholderIconResId);
            } else {
                vcardHolder.placeholder.setImageBitmap(bitmap);
            }
        });

        loadContactInfo(vcardHolder);
    }

    @Override
    public int getType() {
        return 1;
    }

    private void loadContactInfo(MediaExchangeAdapter.GenericViewHolder vcardHolder) {
        VCardLoader.getInstance().loadVCard(filePath, multiVCards -> {
            // Only the first vCard in a multi-contact file is shown. A null or empty result leaves
            // the header unchanged.
            VCard vcard = multiVCards != null && !multiVCards.isEmpty() ? multiVCards.get(0) : null;
            if (vcard != null) {
                setContactText(vcardHolder, buildDisplayName(vcard));
            }
        });
    }

    private void setContactText(MediaExchangeAdapter.GenericViewHolder holder, CharSequence text) {
        holder.bottomHeader.setText(text);
        holder.bottomHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Example: a vCard with an empty name and number "555" yields "555". The email is tried only
     * if both the name and the number are empty.
     */
    private CharSequence buildDisplayName(VCard vcard) {
        String name = VCardUtils.getDisplayName(vcard);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        CharSequence number = VCardUtils.getTelephoneNumber(vcard);
        if (!TextUtils.isEmpty(number)) {
            return number;
        }
        CharSequence email = VCardUtils.getEmail(vcard);
        if (!TextUtils.isEmpty(email)) {
            return email;
        }
        // With no name, number or email, the header is still made visible, but with empty text.
        return "";
    }
}
