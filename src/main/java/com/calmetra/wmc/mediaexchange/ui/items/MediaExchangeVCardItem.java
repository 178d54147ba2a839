package com.calmetra.wmc.mediaexchange.ui.items;

import android.text.TextUtils;
import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.vcard.VCard;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeItemListener;
import com.calmetra.wmc.mediaexchange.ui.viewholders.MediaExchangeThumbnailViewHolder;
import com.calmetra.wmc.mediaexchange.ui.viewholders.MediaExchangeViewHolder;
import com.calmetra.wmc.themes.AttributeManager;

import java.util.Date;

import unnamed.VCardLoader;
import unnamed.VCardUtils;

/**
 * A media exchange item for vcard type files
 */
public class MediaExchangeVCardItem extends MediaExchangeGridItem {

    /**
     * Theme resource id, resolved once per item and shown whenever the vcard yields no thumbnail
     * path.
     */
    int mPlaceHolder = 0;

    public MediaExchangeVCardItem(HistoryID idMessage, Date dtMessage, String filePath,
                                  FileTransferInfo info) {
        super(idMessage, dtMessage, filePath, info);
        mPlaceHolder = AttributeManager.INSTANCE.getAttributeId(R.attr.imageViewVCardShareBalloonIcon);
    }

    /**
     * A null or empty thumbnail path sets the placeholder and stops there, so the view does not
     * keep an image from an earlier bind in that case.
     */
    private void loadVCardThumbnail(final MediaExchangeThumbnailViewHolder viewHolder) {
        //Load vcard thumbnail
        VCardLoader.getInstance().loadThumbnail(mFilePath, thumbnailPath -> {
            //Fall back to the placeholder if there is no thumbnail
            if (TextUtils.isEmpty(thumbnailPath)) {
                viewHolder.thumbnail.setImageResource(mPlaceHolder);
                return;
            }
            com.bumptech.glide.n.c(viewHolder.thumbnail.getContext()).a(thumbnailPath).
                    f().a(viewHolder.thumbnail);
        });
    }

    @Override
    public void onBindViewHolder(MediaExchangeViewHolder holder, MediaExchangeItemListener listener) {
        super.onBindViewHolder(holder, listener);
        // Holders bound to this item must be thumbnail holders; any other holder type throws
        // ClassCastException here.
        final MediaExchangeThumbnailViewHolder viewHolder = (MediaExchangeThumbnailViewHolder) holder;

        viewHolder.thumbnail.setVisibility(View.VISIBLE);

        // A null vcard leaves the caption untouched. A vcard with no usable name still makes the
        // caption visible, with empty text.
        VCardLoader.getInstance().loadVCard(mFilePath, -1, vCard -> {
            //Set vcard info if we have display name
            if (vCard != null) {
                setCaption(viewHolder, getVCardDisplayName(vCard));
            }
        });

        loadVCardThumbnail(viewHolder);
    }

    /**
     * Keep this distinct from the values other item types return (video returns 4), since
     * onBindViewHolder casts the holder and relies on the types matching.
     */
    @Override
    public int getViewType() {
        return 1;
    }

    /**
     * Sets the vcard caption
     *
     * @param caption The caption
     */
    final void setCaption(MediaExchangeThumbnailViewHolder viewHolder, CharSequence caption) {
        viewHolder.caption.setText(caption);
        viewHolder.caption.setVisibility(View.VISIBLE);
    }

    /**
     * Tries to extract the vcard's display name
     * according to preference order: formatted name,
     * name, and then an alternative name.
     *
     * @param vCard The vcard
     * @return empty string if no contact info is present otherwise
     * display name
     */
    private CharSequence getVCardDisplayName(VCard vCard) {
        // A candidate counts only when it is non-null and non-empty. For example, formatted name
        // "" and name "A B" returns "A B".
        String formattedName = VCardUtils.getFormattedName(vCard);

        if (!TextUtils.isEmpty(formattedName)) {
            return formattedName;
        }

        //Let's try the name next
        CharSequence name = VCardUtils.getName(vCard);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        CharSequence alternativeName = VCardUtils.getAlternativeName(vCard);
        if (!TextUtils.isEmpty(alternativeName)) {
            return alternativeName;
        }
        // Returns empty rather than null, so setCaption always receives a non-null caption.
        return "";
    }
}
