/*
 * Feeds a RecyclerView with sticker thumbnails. onCreateViewHolder inflates a cell and attaches a
 * StickerClickListener tied to this adapter and that holder, so click handling is wired once per
 * holder rather than on every bind. onBindViewHolder chooses an image URL for the sticker and
 * loads it with Glide into the cell, with a themed placeholder, centre cropping and a logging
 * listener. Item ids are simply positions.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.components.glide.TrustedUrlLoaderFactory;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.List;

public class StickerPickerAdapter extends UiThreadAdapter<StickerPickerAdapter.ViewHolder> {
    private LayoutInflater inflater;
    List<Sticker> items;
    ContentCallback callback;


    public StickerPickerAdapter(List<Sticker> stickerList, ContentCallback callback) {
        this.items = stickerList;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(StickerPickerAdapter.ViewHolder holder, int position) {
        String imageUrl;
        final Sticker sticker = items.get(position);
        FileStorePath filePath = sticker.getFilePath();
        if (sticker instanceof SelfieSticker) {
            imageUrl = sticker.getImageUrl();
        } else if (StoreUtils.isAssetPath(filePath)) {
            // Asset paths are mapped to the Android asset file scheme
            imageUrl = filePath != null ? filePath.getPath().replace("asset://", "file:///android_asset/") : "";
        } else {
            FileStorePath fullPath = StoreUtils.resolvePath(sticker.getStickerId(), filePath, false);
            if (FileStore.exists(fullPath)) {
                imageUrl = fullPath.getPath();
            } else {
                imageUrl = filePath != null ? filePath.getPath() : "";
            }
        }

        // Each bind starts a new request into the same ImageView, so Glide replaces the earlier
        // load when the cell is recycled.
        RequestBuilder<Drawable> request = ImageLoader.with(holder.stickerImage.getContext())
                .load(TrustedUrlLoaderFactory.create(holder.stickerImage.getContext(), imageUrl));
        request.listener(new GlideLoggingListener<>());
        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
        request.centerCrop();
        request.into(holder.stickerImage);

    }

    @Override
    public StickerPickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused for all later cells.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View v = inflater.inflate(R.layout.sticker_item, parent, false);
        StickerPickerAdapter.ViewHolder vh = new StickerPickerAdapter.ViewHolder(v);
        // Setup the listeners
        vh.itemView.setOnClickListener(new StickerClickListener(StickerPickerAdapter.this, vh));
        return vh;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when it moves in the list.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView stickerImage;

        public ViewHolder(View itemView) {
            super(itemView);
            stickerImage = (ImageView) itemView.findViewById(R.id.sticker_table_cell);
        }
    }
}
