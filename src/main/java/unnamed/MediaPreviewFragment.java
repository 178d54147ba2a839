package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.galsavik.join.R;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.MediaType;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.MediaTypeUtils;

/**
 * Fragment that previews an image or GIF of the enriched call composer.
 */
public class MediaPreviewFragment extends HistoryPreviewDialog {

    /**
     * Class logging tag
     */
    private static final String LOG_TAG = "MediaExchangePreviewEnrichedCallComposerPageFragment";

    /**
     * This is assigned in bindPreviewContent. setupPhotoView reads it, so it has to run after
     * that.
     */
    ImageView thumbnailView;

    private PhotoViewAttacher photoViewAttacher;

    /**
     * Default constructor.
     */
    public MediaPreviewFragment() {
        logTag = LOG_TAG;
    }

    /**
     * Gets the media type of the query item
     *
     * @return the media type
     */
    private MediaType getMediaType() {
        // The model's type wins over messageId. When neither is set the type is null.
        if (previewModel != null) {
            return previewModel.getMediaType();
        }
        if (!TextUtils.isEmpty(messageId)) {
            // messageId holds the file path read from the arguments, so the type comes from the
            // path.
            return MediaTypeUtils.getMediaTypeFromPath(messageId);
        }
        return null;
    }

    /**
     * Reset the Zoom Attacher
     */
    private void resetZoom() {
        // This is skipped until setupPhotoView has created the attacher.
        if (photoViewAttacher != null) {
            photoViewAttacher.setScale(1.0f);
        }
    }

    /**
     * Reset on preview start the zoom
     */
    @Override
    public void onPreviewStart() {
        super.onPreviewStart();
        resetZoom();
    }

    /**
     * Loads the preview image into the thumbnail, without disk caching for GIFs.
     */
    @Override
    protected void bindPreviewContent() {
        // There is no view before onCreateView or after the view is destroyed. In that case
        // nothing is loaded.
        if (getView() == null) {
            return;
        }
        thumbnailView = (ImageView) getView().findViewById(R.id.iv_preview_thumbnail);
        thumbnailView.setOnClickListener(view -> updatePreviewActivity());
        // Both branches set the same placeholder, error image and flags. Only GIFs get the GIF
        // listener and skip caching.
        if (MediaTypeUtils.isGif(getMediaType())) {
            RequestBuilder<Drawable> request
                    = ImageLoader.with(thumbnailView.getContext())
                    .load(messageId == null ? previewModel.getFilePath() : messageId);
            request = request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
            request = request.error(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
            request = request.listener(new GlideDrawableListener(this));
            request = request.dontAnimate();
            request = request.dontTransform();
            request = request.diskCacheStrategy(DiskCacheStrategy.NONE);
            request.into(thumbnailView);
        } else {
            RequestBuilder<Drawable> request
                    = ImageLoader.with(thumbnailView.getContext())
                    .load(messageId == null ? previewModel.getFilePath() : messageId);
            request = request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
            request = request.error(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
            request = request.listener(new ImageDrawableListener(this));
            request = request.dontAnimate();
            request = request.dontTransform();
            request.into(thumbnailView);
        }
    }

    /**
     * Attaches zoom support to the thumbnail; a photo tap updates the preview activity.
     */
    final void setupPhotoView() {
        photoViewAttacher = new PhotoViewAttacher(thumbnailView);
        // A photo tap updates the preview activity, the same as a click on the thumbnail.
        com.github.chrisbanes.photoview.OnPhotoTapListener onPhotoTapListener = (view, x, y) -> updatePreviewActivity();
        photoViewAttacher.setOnPhotoTapListener(onPhotoTapListener);
        photoViewAttacher.update();

    }

    /**
     * On activity created, this time around the items of this fragment are initialized.
     *
     * @param savedInstanceState The savedInstanceState Bundle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each key is read only when present, so an absent key leaves its field as it was.
        if (getArguments() != null && !getArguments().isEmpty()) {
            if (getArguments().containsKey("media_exchanged_preview_current_item_id")) {
                historyId = getArguments().getParcelable("media_exchanged_preview_current_item_id");
            }
            if (getArguments().containsKey("media_exchanged_preview_current_item_file_path")) {
                messageId = getArguments().getString("media_exchanged_preview_current_item_file_path");
            }
            if (getArguments().containsKey("media_exchanged_preview_current_item_file_data")) {
                previewBytes = getArguments().getByteArray("media_exchanged_preview_current_item_file_data");
            }
        }
        // The preview loads only after the arguments are copied into historyId, messageId and
        // previewBytes.
        super.loadPreview();
    }

    /**
     * Method that handles the creation of this fragment, it basically inflates the main view of this class.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_exchange_enriched_call_composer_preview, container, false);
    }

    /**
     * Creates a preview page for the given item.
     *
     * @param item  Item's id of this page.
     * @return Instance of MediaPreviewFragment.
     */
    public static MediaPreviewFragment newInstance(HistoryID item) {
        MediaPreviewFragment fragment = new MediaPreviewFragment();
        // The capacity of one matches the single argument put below.
        Bundle args = new Bundle(1);
        // This key must match the one read in onActivityCreated.
        args.putParcelable("media_exchanged_preview_current_item_id", item);
        fragment.setArguments(args);
        return fragment;
    }
}
