/*
 * Dialog fragment that previews one image. Each newInstance factory fills the arguments: one with
 * a history id and chatbot flag, the other with a file path and its bytes. onActivityCreated
 * copies whichever keys are present into inherited fields, then calls loadPreview.
 * bindPreviewContent loads the image into thumbnailView with Glide. attachZoom wraps that view in
 * a PhotoViewAttacher, so thumbnailView must already be bound, and onPreviewStart resets the zoom.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.graphics.drawable.Drawable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.MediaType;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.MediaTypeUtils;

public class ImagePreviewFragment extends HistoryPreviewDialog {

    private com.github.chrisbanes.photoview.PhotoViewAttacher photoAttacher;

    ImageView thumbnailView;

    /**
     * Initializes a new ImagePreviewFragment.
     */
    public ImagePreviewFragment() {
        super();
        logTag = "MediaExchangePreviewImagePageFragment";
    }

    /**
     * Uses the preview model's type when a model is set. Otherwise it guesses the type from the
     * path held in messageId, and returns null when neither is available.
     */
    final MediaType getMediaType() {
        if (previewModel != null) {
            return previewModel.getMediaType();
        } else if (!TextUtils.isEmpty(messageId)) {
            return MediaTypeUtils.getMediaTypeFromPath(messageId);
        }
        return null;
    }

    @Override
    public void onPreviewStart() {
        super.onPreviewStart();

        // Each new preview start shows the image at scale 1, undoing any zoom left from before.
        resetZoom();
    }

    /**
     * Resets zoom effect.
     */
    private void resetZoom() {
        // Does nothing until attachZoom has created the attacher.
        if (photoAttacher != null) {
            photoAttacher.setScale(1.0F);
        }
    }

    /**
     * Attaches a view to permit zoom and position updates.
     */
    final void attachZoom() {
        photoAttacher = new com.github.chrisbanes.photoview.PhotoViewAttacher(thumbnailView);
        // Taps on the photo call updatePreviewActivity, the same as clicks on the thumbnail.
        photoAttacher.setOnPhotoTapListener(
                (com.github.chrisbanes.photoview.OnPhotoTapListener) (view, x, y) -> updatePreviewActivity());
        photoAttacher.update();
    }

    @Override
    protected void bindPreviewContent() {
        // Returns early when there is no view yet or any more, because the thumbnail lookup needs
        // one.
        if (getView() == null) {
            return;
        }

        thumbnailView = getView().findViewById(R.id.iv_preview_thumbnail);
        thumbnailView.setOnClickListener(v -> updatePreviewActivity());

        RequestManager requestManager = Glide.with(thumbnailView.getContext());
        // A path from the arguments takes priority. The preview model's file path is used only
        // when that path is null, so previewModel must be set in that case.
        RequestBuilder<Drawable> builder = requestManager.load(messageId == null ? previewModel.getFilePath() : messageId);
        builder = builder.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
        builder = builder.error(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
        // Load results go to a DrawableLoadListener that holds this fragment.
        builder = builder.listener(new DrawableLoadListener(this));
        builder = builder.dontAnimate();
        builder = builder.fitCenter();
        // Caches the fetched source data on disk rather than the resized result.
        builder = builder.diskCacheStrategy(DiskCacheStrategy.DATA);
        builder.into(thumbnailView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only keys that are present overwrite fields, so this reads the arguments from either
        // factory. loadPreview runs even when there are no arguments.
        if(getArguments() != null && !getArguments().isEmpty()){
        	if(getArguments().containsKey("media_exchanged_preview_current_item_id")){
        		historyId = getArguments().getParcelable("media_exchanged_preview_current_item_id");
        	}
        	if(getArguments().containsKey("media_exchanged_preview_current_item_file_path")){
        		messageId = getArguments().getString("media_exchanged_preview_current_item_file_path");
        	}
            if(getArguments().containsKey("media_exchanged_preview_current_item_file_data")){
                previewBytes = getArguments().getByteArray("media_exchanged_preview_current_item_file_data");
            }
        	if(getArguments().containsKey("media_exchanged_preview_is_from_chat_bot")){
        		isChatbot = getArguments().getBoolean("media_exchanged_preview_is_from_chat_bot");
        	}
        }

        //Loading preview
        super.loadPreview();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_exchange_image_and_video_preview, container, false);
    }

    /**
     * Factory for an entry already in history: stores its id and whether it came from a chatbot.
     */
    public static ImagePreviewFragment newInstance(HistoryID historyItemId, boolean isChatbot){
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle(1);
        args.putParcelable("media_exchanged_preview_current_item_id", historyItemId);
        args.putBoolean("media_exchanged_preview_is_from_chat_bot", isChatbot);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for a file given by path and bytes. No history id or chatbot flag is put into the
     * arguments.
     */
    public static ImagePreviewFragment newInstance(String fileUri, byte[] fileBytes){
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle(2);
        args.putString("media_exchanged_preview_current_item_file_path", fileUri);
        args.putByteArray("media_exchanged_preview_current_item_file_data", fileBytes);
        fragment.setArguments(args);
        return fragment;
    }
}
