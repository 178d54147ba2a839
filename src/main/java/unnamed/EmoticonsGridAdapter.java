/*
 * Feeds a list of emoticons to a RecyclerView grid. Each row is inflated from the emoticon item
 * layout. Its image comes from the shared bitmap cache, keyed by emoticon id. The list can be
 * swapped through its setter.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Grid adapter over a list of emoticons. Each click goes to an AdapterItemClickListener that holds
 * the view holder and this adapter.
 */
public final class EmoticonsGridAdapter extends RecyclerView.Adapter<EmoticonsGridAdapter.EmoticonViewHolder> {

    private final LayoutInflater inflater;

    @Getter
    @Setter
    private List<? extends Emoticon> emoticons;

    @Getter
    private final ContentCallback listener;


    public EmoticonsGridAdapter(LayoutInflater inflater, List<? extends Emoticon> emoticons,
                                ContentCallback listener) {
        this.inflater = inflater;
        this.emoticons = emoticons;
        this.listener = listener;

        // Stable ids make RecyclerView rely on getItemId, so emoticon ids must be unique within
        // the list.
        setHasStableIds(true);
    }


    @Override
    public int getItemCount() {
        // The count comes straight from the current list, so replacing the list through the setter
        // changes the count without any notification from this class.
        return emoticons.size();
    }


    @Override
    public long getItemId(int position) {
        // The emoticon id serves as the stable id, and also as the bitmap cache key in bind.
        return emoticons.get(position).getEmoticonId();
    }


    @Override
    public EmoticonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.emoticon_item, parent, false);
        EmoticonViewHolder holder = new EmoticonViewHolder(item);
        // The click listener is attached once per holder at creation, not on every bind, so
        // recycled holders keep it.
        holder.itemView.setOnClickListener(new AdapterItemClickListener(holder, this));

        return holder;
    }


    @Override
    public void onBindViewHolder(EmoticonViewHolder holder, int position) {
        holder.bind(emoticons.get(position));
    }


    public static final class EmoticonViewHolder extends RecyclerView.ViewHolder {

        private final View item;

        public EmoticonViewHolder(View item) {
            super(item);
            this.item = item;
        }

        public void bind(Emoticon emoticon) {
            // The image view is looked up on itemView through ViewIds, not through the stored item
            // field. Then the cache loads the image for this emoticon id into it.
            BitmapCache.getInstance().loadImage(emoticon.getEmoticonId(),
                                                (ImageView) this.itemView.findViewById(ViewIds.emoticons_table_cell));
        }
    }
}
