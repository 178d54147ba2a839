/*
 * Shows one saved sketch as a preview page. newInstance stores the history id in the arguments,
 * and onActivityCreated reads it back before calling loadPreview. bindPreviewContent loads the
 * model's file path into the image view with Glide. A tap on the image, either directly or through
 * the zoom attacher, calls updatePreviewActivity. Each preview start resets the zoom to scale 1.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.themes.ThemeAttributes;

public class SharedSketchPreviewFragment extends HistoryPreviewDialog {

    /**
     * The preview image
     */
    ImageView previewImage;

    /**
     * {@link com.github.chrisbanes.photoview.PhotoViewAttacher} used to
     * zoom the image
     */
    private com.github.chrisbanes.photoview.PhotoViewAttacher photoViewAttacher;

    public SharedSketchPreviewFragment() {
        logTag = "MediaExchangePreviewSharedSketchPageFragment";
    }

    private void resetZoom() {
        // Before setupPhotoView has created the attacher, resetting the zoom does nothing.
        if (photoViewAttacher != null) {
            photoViewAttacher.setScale(1.0F);
        }
    }

    /**
     * Sets the photo view attacher
     */
    final void setupPhotoView() {
        // Wraps the current previewImage, so this must run after bindPreviewContent has assigned
        // it.
        photoViewAttacher = new com.github.chrisbanes.photoview.PhotoViewAttacher(previewImage);
        photoViewAttacher.setOnPhotoTapListener((com.github.chrisbanes.photoview.OnPhotoTapListener) (view, x, y) -> updatePreviewActivity());
        photoViewAttacher.update();
    }

    @Override
    public void onPreviewStart() {
        super.onPreviewStart();
        resetZoom();
    }

    @Override
    protected void bindPreviewContent() {
        // Without a view yet, nothing is bound and previewImage keeps its earlier value.
        if (getView() == null) return;

        previewImage = (ImageView) getView().findViewById(R.id.iv_preview_thumbnail);
        previewImage.setOnClickListener(v -> updatePreviewActivity());

        RequestBuilder<Drawable> imageRequest = Glide.with(previewImage.getContext()).load(previewModel.getFilePath());
        imageRequest.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
        imageRequest.listener(new AvatarImageTarget(this));
        imageRequest.dontAnimate();
        imageRequest.centerCrop();
        imageRequest.into(previewImage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The id is read only when the arguments contain the key. Otherwise historyId keeps
        // whatever value it had when loadPreview runs.
        if (getArguments() != null && !getArguments().isEmpty() && getArguments().containsKey("media_exchanged_preview_current_item_id")) {
            this.historyId = (HistoryID) getArguments().getParcelable("media_exchanged_preview_current_item_id");
        }

        loadPreview();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_exchange_shared_sketch_and_map_preview, container, false);
    }

    /**
     * This method is used to create a new instance of {@link SharedSketchPreviewFragment}
     *
     * @param itemId The id item to be displayed to the user
     */
    public static SharedSketchPreviewFragment newInstance(final HistoryID itemId) {
        SharedSketchPreviewFragment fragment = new SharedSketchPreviewFragment();
        // The bundle holds just the id, under the same key that onActivityCreated reads.
        Bundle args = new Bundle(1);
        args.putParcelable("media_exchanged_preview_current_item_id", itemId);

        fragment.setArguments(args);
        return fragment;
    }
}
