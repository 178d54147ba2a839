/*
 * ListView adapter for YouTube search results. Each row shows a video title and a Glide-loaded
 * thumbnail, reusing recycled rows and cached child lookups. setItems and clear replace the
 * backing list with a fresh one and notify the list so it redraws.
 */
package com.calmetra.wmc.social;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ViewCache;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;
import unnamed.YoutubeVideo;

public class YoutubePickerAdapter extends BaseAdapter {

    /**
     * Taken from the fragment's activity at construction, so the fragment must be attached when
     * the adapter is created.
     */
    private LayoutInflater inflater;
    private List<YoutubeVideo> items;

    public YoutubePickerAdapter(YoutubePickerFragment fragment) {
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.items = new ArrayList<>();
    }

    public void clear() {
        // A new list is assigned rather than clearing the old one, so a list earlier passed
        // through setItems is never modified.
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setItems(List<YoutubeVideo> items) {
        // The input is copied, so later changes by the caller do not reach the adapter without a
        // new setItems.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public YoutubeVideo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; ViewCache.findCachedView then
        // looks up its children.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.youtube_picker_list_item, parent, false);
        }

        ImageView videoPreview = (ImageView) ViewCache.findCachedView(convertView, R.id.iv_video_preview);
        TextView videoTitle = (TextView) ViewCache.findCachedView(convertView, R.id.tv_video_title);

        YoutubeVideo item = getItem(position);
        videoTitle.setText(item.getTitle());
        loadThumbnail(item.getThumbnailUrl(), videoPreview);

        return convertView;
    }

    private void loadThumbnail(String url, ImageView imagePreview) {
        RequestBuilder<Drawable> request = Glide.with(imagePreview.getContext()).load(url);
        // The theme's youtubeListPlaceholder attribute is shown while loading, and the thumbnail
        // is cropped to fill the preview.
        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.youtubeListPlaceholder));
        request.centerCrop();
        request.into(imagePreview);
    }
}
