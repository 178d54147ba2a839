/*
 * Shows one video page of a media preview dialog. Each static factory puts a different set of
 * entries in the arguments bundle: a history id with a chat bot flag, or a file path with raw
 * bytes. onActivityCreated copies whichever entries are present into the inherited fields and then
 * asks the base dialog to load the preview. bindPreviewContent then loads a cropped thumbnail with
 * Glide and wires clicks, sending thumbnail taps to updatePreviewActivity and button taps to
 * opening the file in a video viewer.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import android.graphics.drawable.Drawable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;

public class MediaExchangePreviewVideoPageFragment extends HistoryPreviewDialog {

    private ImageView thumbnailView;

    public MediaExchangePreviewVideoPageFragment() {
        this.logTag = "MediaExchangePreviewVideoPageFragment";
    }

    /**
     * No file path entry is stored, so onActivityCreated leaves messageId untouched, and the
     * thumbnail and open action use the preview model's path when messageId is null.
     */
    public static MediaExchangePreviewVideoPageFragment newInstanceFromHistory(HistoryID historyId, boolean isFromChatBot) {
        MediaExchangePreviewVideoPageFragment mediaExchangePreviewFragment = new MediaExchangePreviewVideoPageFragment();
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("media_exchanged_preview_current_item_id", historyId);
        bundle.putBoolean("media_exchanged_preview_is_from_chat_bot", isFromChatBot);
        mediaExchangePreviewFragment.setArguments(bundle);
        return mediaExchangePreviewFragment;
    }

    // UI

    private void openVideo() {
        // A file path given at creation takes precedence over the preview model's path.
        String path = (this.messageId == null) ? this.previewModel.getFilePath() : this.messageId;
        AppUtils.openFile(getActivity(), this, new FileStorePath(path), "video/*");
    }

    private void bindPreviewButton() {
        // Returns without work when no view exists, since the button lookup needs the inflated
        // layout.
        if (getView() == null) {
            return;
        }
        ImageView previewBtn = getView().findViewById(R.id.iv_preview_button);
        previewBtn.setOnClickListener(v -> openVideo());
        previewBtn.setVisibility(View.VISIBLE);
    }

    private void loadThumbnail() {
        // The request is tied to the thumbnail's context; the same themed sample image shows while
        // loading and on failure, and the result is center cropped and faded in.
        RequestManager imageLoader = Glide.with(this.thumbnailView.getContext());
        String path = (this.messageId == null) ? this.previewModel.getFilePath() : this.messageId;
        RequestBuilder<Drawable> imageRequest = imageLoader.load(path);
        imageRequest = imageRequest.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageVideoSample));
        imageRequest = imageRequest.error(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageVideoSample));
        imageRequest = imageRequest.centerCrop();
        imageRequest = imageRequest.transition(DrawableTransitionOptions.withCrossFade());
        imageRequest.into(this.thumbnailView);
    }

    @Override
    protected void bindPreviewContent() {
        if (getView() == null) {
            return;
        }
        // The thumbnail field must be assigned here, before loadThumbnail, which reads it.
        this.thumbnailView = getView().findViewById(R.id.iv_preview_thumbnail);
        this.thumbnailView.setOnClickListener(v -> updatePreviewActivity());
        loadThumbnail();
        bindPreviewButton();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each entry is copied only if present, so a fragment built by either factory fills just
        // its own fields and leaves the others as they were.
        if (getArguments() != null && !getArguments().isEmpty()) {
            if (getArguments().containsKey("media_exchanged_preview_current_item_id")) {
                this.historyId = getArguments().getParcelable("media_exchanged_preview_current_item_id");
            }

            if (getArguments().containsKey("media_exchanged_preview_current_item_file_path")) {
                this.messageId = getArguments().getString("media_exchanged_preview_current_item_file_path");
            }

            if (getArguments().containsKey("media_exchanged_preview_current_item_file_data")) {
                this.previewBytes = getArguments().getByteArray("media_exchanged_preview_current_item_file_data");
            }

            if(getArguments().containsKey("media_exchanged_preview_is_from_chat_bot")) {
                this.isChatbot = getArguments().getBoolean("media_exchanged_preview_is_from_chat_bot");
            }
        }

        // Runs after the arguments are read, so the base load sees historyId, messageId and the
        // bytes.
        super.loadPreview();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is not attached to the parent here; the returned view is placed by the fragment
        // machinery.
        return layoutInflater.inflate(R.layout.media_exchange_image_and_video_preview, viewGroup, false);
    }

    /**
     * Stores the path and bytes but no chat bot flag, so onActivityCreated leaves isChatbot
     * unchanged for fragments made this way.
     */
    public static MediaExchangePreviewVideoPageFragment newInstanceFromFile(String filePath, byte[] fileData) {
        MediaExchangePreviewVideoPageFragment mediaExchangePreviewFragment = new MediaExchangePreviewVideoPageFragment();
        Bundle bundle = new Bundle(2);
        bundle.putString("media_exchanged_preview_current_item_file_path", filePath);
        bundle.putByteArray("media_exchanged_preview_current_item_file_data", fileData);
        mediaExchangePreviewFragment.setArguments(bundle);
        return mediaExchangePreviewFragment;
    }
}
