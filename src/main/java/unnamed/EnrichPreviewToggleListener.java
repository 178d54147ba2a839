/*
 * Handles clicks on the enriched call display dialog in two steps. A click while the preview is
 * expanded collapses it back into the dialog, and a click while it is collapsed removes the dialog
 * through DialogManager.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.galsavik.join.R;

/**
 * Click listener of the enriched call display dialog: collapses the expanded preview or removes the dialog
 */
class EnrichPreviewToggleListener implements View.OnClickListener {

    final EnrichedCallDisplayDialog holder;

    EnrichPreviewToggleListener(final EnrichedCallDisplayDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.previewExpanded) {
            // The flag is cleared first, so the next click takes the else branch and closes the
            // dialog. The overlay image is then redrawn with center crop.
            holder.previewExpanded = false;
            holder.toolbar.hideMenuItem(R.id.action_open_enrich_preview);
            holder.enrichedCallDisplayView.setVisibility(View.VISIBLE);
            holder.overlayImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.overlayImageView.refreshImage();
        } else {
            DialogManager.get().removeDialog(holder);
        }
    }
}
