/*
 * Forwards a click on an emoticon grid cell to the adapter's listener as a tertiary event, finding
 * the emoticon from the holder's position at the moment of the click.
 */
package unnamed;

import android.view.View;

final class AdapterItemClickListener implements View.OnClickListener {
    final EmoticonsGridAdapter.EmoticonViewHolder holder;
    final EmoticonsGridAdapter adapter;

    @Override
    public final void onClick(View view) {
        int position = this.holder.getAdapterPosition();
        // A position of -1 means the holder has no adapter position, so the click is ignored
        // instead of indexing the list.
        if (position != -1) {
            ContentCallback listener = this.adapter.getListener();
            Object emoticon = this.adapter.getEmoticons().get(position);
            listener.onTertiaryEvent((Emoticon) emoticon);
        }
    }

     AdapterItemClickListener(EmoticonsGridAdapter.EmoticonViewHolder holder, EmoticonsGridAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }
}
