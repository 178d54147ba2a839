package unnamed;

import android.view.View;

/**
 * Hands the clicked sticker of the picker grid to the adapter's callback: a selfie sticker as the
 * primary event, any other sticker as the secondary one.
 */
final class StickerClickListener implements View.OnClickListener {

    final StickerPickerAdapter adapter;
    final StickerPickerAdapter.ViewHolder holder;

    StickerClickListener(StickerPickerAdapter adapter, StickerPickerAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // -1 means the holder is not bound to a position; the click is ignored.
        if (position == -1 || adapter.callback == null) {
            return;
        }
        Sticker sticker = adapter.items.get(position);
        if (sticker instanceof SelfieSticker) {
            adapter.callback.onPrimaryEvent((SelfieSticker) sticker);
        } else {
            adapter.callback.onSecondaryEvent(sticker);
        }
    }
}
