/*
 * Shows each SelfieSticker as an image cell, choosing a load path per sticker and loading it with
 * Glide into the holder's image view. Clicks go through an ItemClickListener built once per holder
 * with this adapter and that holder.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.Glide;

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

/**
 * Adapter for the sticker
 */

public class StickerAdapter extends UiThreadAdapter<StickerAdapter.StickerViewHolder> {

    List<SelfieSticker> items;
    ContentCallback itemListener;

    private LayoutInflater inflater;

    public StickerAdapter(List<SelfieSticker> items, ContentCallback itemListener) {
        this.items = items;
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        SelfieSticker sticker = items.get(position);

        // Stays empty when no usable path is found below.
        String path = "";
        FileStorePath fsPath = sticker.getFilePath();
        if (StoreUtils.isAssetPath(fsPath)) {
            if (fsPath != null) {
                path = fsPath.getPath().replace("asset://", "file:///android_asset/");
            }
        } else {
            // A stored copy under the sticker's package is preferred when it exists; otherwise the
            // sticker's own path is used.
            FileStorePath destination = StoreUtils.resolvePath(sticker.getPackageId(), fsPath, false);
            if (FileStore.exists(destination)) {
                path = destination.getPath();
            } else if (fsPath != null) {
                path = fsPath.getPath();
            }
        }

        // The path is wrapped by TrustedUrlLoaderFactory before loading, and load results are
        // logged by GlideLoggingListener.
        RequestBuilder<Drawable> request = Glide
                .with(holder.image.getContext())
                .load(TrustedUrlLoaderFactory.create(holder.image.getContext(), path));
        request.listener(new GlideLoggingListener<>());
        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
        request.centerCrop();
        request.into(holder.image);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused for later cells.
        if(inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View root = inflater.inflate(R.layout.sticker_item, parent, false);

        final StickerViewHolder holder = new StickerViewHolder(root);

        // The click listener is attached once when the holder is created, not on each bind.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));

        return holder;
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public StickerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sticker_table_cell);
        }
    }
}
