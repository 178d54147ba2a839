package unnamed;

import com.bumptech.glide.Glide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryEntry;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.OverlayImageView;

import java.util.Date;

/**
 * A {@link GeneralCardItem} that shows a youtube video preview.
 */
final class YoutubePreviewItem extends GeneralCardItem<YoutubePreviewItem.YoutubeViewHolder> {

    YoutubePreviewItem(@NonNull final ChatBaseFragment
                                                        chatFragment, @NonNull final HistoryEntry entry,
                       @NonNull final HistoryDetails details, @NonNull final String text) {
        super(chatFragment, entry, details, text);
    }

    @Override
    void onBind() {
        GeneralCardItem.ViewHolder holder = getHolder();
        if (holder == null) {
            return;
        }

        bindActions(holder.actions);
    }

    @Override
    public int getViewType() {
        // bindView casts its holder to YoutubeViewHolder, so this view type must always be given a
        // holder of that class.
        return 5;
    }

    @Override
    @Nullable
    public ImageView getAvatarView() {
        // A null holder passes the cast and returns null. A holder of any other class throws
        // ClassCastException.
        GeneralCardItem.ViewHolder holder = getHolder();
        if (holder == null) {
            return null;
        }

        return holder.simCardInfo;
    }

    @Override
    @Nullable
    public ImageView getStatusIcon() {
        GeneralCardItem.ViewHolder holder = getHolder();
        if (holder == null) {
            return null;
        }
        return holder.status;
    }

    @Override
    @Nullable
    public TextView getTimeView() {
        GeneralCardItem.ViewHolder holder = getHolder();
        if (holder == null) {
            return null;
        }

        return holder.time;
    }

    @Override
    public Date getDate() {
        // This item has no date, so callers always get null.
        return null;
    }

    /**
     * Builds a click listener for the preview of the given video.
     *
     * @param videoUrl The video URL.
     * @return A click listener.
     */
    @NonNull
    private View.OnClickListener createClickListener(final String videoUrl) {
        return new ShareClickListener(this, videoUrl);
    }

    @Override
    public void bindView(@NonNull final GeneralCardItem.ViewHolder holder,
                         final int position,
                         final int oldSize,
                         final int newSize,
                         final boolean updateView) {
        // The base binding runs first, then the layout is applied, then the preview is loaded on
        // top.
        super.bindView(holder, position, oldSize, newSize, updateView);

        applyLayout(holder.infoContainer,
                holder.sentStatus, holder.container,
                holder.time, holder.simCardInfo, holder.status,
                holder.title, holder.description, holder.actions,
                updateView);
        final YoutubeViewHolder previewHolder = (YoutubeViewHolder) holder;
        final OverlayImageView previewView = previewHolder.previewView;
        // The video link is the card's media URL.
        loadPreview(previewView, getHistoryDetails().getUrl());
    }

    /**
     * Loads the video thumbnail into the supplied view and sets its click listener.
     *
     * @param previewView The view for showing the thumbnail.
     * @param videoUrl    The video URL.
     */
    private void loadPreview(final OverlayImageView previewView,
                             final String videoUrl) {
        // Clears any thumbnail left from an earlier bind of a reused view, so it is not shown
        // while the new one loads.
        previewView.setImageDrawable(null);
        final String thumbnailUrl = YoutubeClient.buildThumbnailUrl(YoutubeClient.extractVideoId(videoUrl));
        Glide.with(previewView.getContext())
                .load(thumbnailUrl)
                .into(previewView);
        // The listener is replaced on every bind, so a click always opens the URL of the current
        // bind.
        previewView.setOnClickListener(createClickListener(videoUrl));
    }

    /**
     * This view holder will be a super set of {@link GeneralCardItem.ViewHolder} so we
     * can cast the {@link YoutubeViewHolder} on bindView.
     */
    public static class YoutubeViewHolder extends GeneralCardItem.ViewHolder {

        OverlayImageView previewView;

        public YoutubeViewHolder(final View itemView) {
            super(itemView);

            // The inflated layout must contain iv_youtube_video_preview. Otherwise previewView is
            // null and loadPreview fails on it.
            previewView = itemView.findViewById(R.id.iv_youtube_video_preview);
        }

    }

}
