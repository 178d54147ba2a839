package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.graphics.drawable.Drawable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.galsavik.join.R;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * Class responsible for displaying the shared map preview.
 */
public class SharedMapPreviewFragment extends HistoryPreviewDialog {
    ImageView thumbnailView;
    private PhotoViewAttacher photoViewAttacher;

    /**
     * Constructor.
     */
    public SharedMapPreviewFragment() {
        logTag = "MediaExchangePreviewSharedMapPageFragment";
    }

    @Override
    protected void bindPreviewContent() {

        // There is no view before onCreateView or after it is destroyed, so binding is skipped.
        if (getView() == null) {
            return;
        }

        thumbnailView = getView().findViewById(R.id.iv_preview_thumbnail);

        // Handle a single tap on the image (call 'updatePreviewActivity')
        thumbnailView.setOnClickListener(view -> updatePreviewActivity());

        // The loader gets the file's full path, as the shared sketch preview does.
        final RequestBuilder<Drawable> imageRequest = Glide.with(thumbnailView.getContext()).load(previewModel.getFilePath())
                .placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSample))
                .listener(new MapThumbnailLoadListener(this))
                // This preview is neither read from nor stored in the loader's memory cache.
                .skipMemoryCache(true)
                .fitCenter();

        imageRequest.into(thumbnailView);
    }

    @Override
    public void onActivityCreated(Bundle mSavedInstanceState) {
        super.onActivityCreated(mSavedInstanceState);
        // The item id comes from the arguments set in newInstance. If the key is missing,
        // historyId keeps its current value.
        if (getArguments() != null && !getArguments().isEmpty() &&
                getArguments().containsKey("media_exchanged_preview_current_item_id")) {
            historyId = getArguments()
                    .getParcelable("media_exchanged_preview_current_item_id");
        }
        loadPreview();
    }

    /**
     * resets the zoom of the image being displayed
     */
    private void resetZoom(){
        // This does nothing until setupPhotoView has run. A scale of 1.0 means unzoomed.
        if (photoViewAttacher != null){
            photoViewAttacher.setScale(1.0f);
        }
    }

    /**
     * sets up the zoom of the image being displayed by this fragment
     */
    final void setupPhotoView() {
        // The attacher handles taps on the image, so its view-tap listener keeps a single tap
        // calling updatePreviewActivity.
        photoViewAttacher = new PhotoViewAttacher(thumbnailView);
        photoViewAttacher.setOnViewTapListener((view, x, y) -> updatePreviewActivity());
        photoViewAttacher.update();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.media_exchange_shared_sketch_and_map_preview, container, false);
    }

    /**
     * @param historyId Id of the item about to be shown.
     * @return A new instance of this fragment.
     */
    public static SharedMapPreviewFragment newInstance(HistoryID historyId) {
        SharedMapPreviewFragment fragment = new SharedMapPreviewFragment();
        Bundle args = new Bundle(1);
        args.putParcelable("media_exchanged_preview_current_item_id", historyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPreviewStart() {
        super.onPreviewStart();
        // Each time the preview starts, it opens at normal zoom.
        resetZoom();
    }
}
