package unnamed;

import android.view.View;

final class AdapterItemClickListener implements View.OnClickListener {
    final EmoticonAdapter.EmoticonViewHolder holder;
    final EmoticonAdapter adapter;

    @Override
    public final void onClick(View view) {
        int position = this.holder.getAdapterPosition();
        // -1 means the holder is not bound to any position, for example while it is being removed.
        // Such clicks are ignored.
        if (position != -1) {
            EmoticonSelectionListener listener = EmoticonAdapter.getListener(this.adapter);
            Object emoticon = this.adapter.getEmoticons().get(position);
            listener.onEmoticonSelected((Emoticon) emoticon);
        }
    }

     AdapterItemClickListener(EmoticonAdapter.EmoticonViewHolder holder, EmoticonAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }
}
