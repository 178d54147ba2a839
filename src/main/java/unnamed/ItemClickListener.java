/*
 * Forwards a click on an adapter row to the owning adapter's item listener, passing the
 * SelfieSticker at the holder's current position.
 */
package unnamed;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final StickerAdapter owner;
    private final StickerAdapter.StickerViewHolder holder;

    ItemClickListener(StickerAdapter owner,
                      StickerAdapter.StickerViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int clickedPosition = holder.getAdapterPosition();
        // A position of -1 means the holder no longer maps to a row, so indexing items here would
        // fail.
        if (clickedPosition == -1) {
            return;
        }
        SelfieSticker targetSticker = owner.items.get(clickedPosition);
        owner.itemListener.onPrimaryEvent(targetSticker);
    }
}
