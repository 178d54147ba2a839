package com.calmetra.wmc.social.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.themes.ThemeAttributes;

import unnamed.ImageLink;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.graphics.drawable.Drawable;

/**
 * Fragment that shows a single image in the Google images viewer.
 */
public class GoogleImagesImagePageFragment extends BaseFragment {

    private ImageView imageView;

    private ImageLink previewItem;

    private PhotoViewAttacher photoViewAttacher;

    public GoogleImagesImagePageFragment() {
        logTag = "GoogleImagesImagePageFragment";
    }

    /**
     * Inflate the view with the layout inflater
     *
     * @param inflater           is the layout inflater
     * @param container          The ViewGroup to be used
     * @param savedInstanceState The state to be loaded
     * @return The inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.google_images_preview_page, container, false);
    }

    /**
     * Run this code after the view is created
     *
     * @param savedInstanceState The state to be loaded
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this key previewItem stays null; newInstance is the only place shown that sets
        // it.
        if (getArguments() != null
                && !getArguments().isEmpty()
                && getArguments().containsKey("com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_PAGER_PREVIEW_ITEM")) {
            previewItem = getArguments().getParcelable(
                    "com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_PAGER_PREVIEW_ITEM");
        }

        loadImage();
    }

    /**
     * Resets the image zoom before changing the image to load
     */
    private void resetZoom() {
        // The attacher exists only after a successful load; before that there is no zoom to reset.
        if (photoViewAttacher != null) {
            photoViewAttacher.setScale(1.f);
        }
    }

    /**
     * Create a PhotoView attacher to enable pinch to zoom in imageView
     */
    final void setupPhotoView() {
        // Called from the load listener on each successful load, so every load creates a new
        // attacher.
        photoViewAttacher = new PhotoViewAttacher(imageView);
        // Taps on the photo toggle the pager toolbar through onPhotoTap.
        photoViewAttacher.setOnPhotoTapListener((OnPhotoTapListener) (view, v, v1) -> onPhotoTap());
        photoViewAttacher.update();
    }

    /**
     * Sets up listeners and loads the image into the image view
     */
    private void loadImage() {
        if (getView() == null) {
            return;
        }

        // imageView must be assigned before the load starts, because setupPhotoView reads it when
        // the load finishes.
        imageView = (ImageView) getView().findViewById(R.id.iv_preview);
        View loadingView = getView().findViewById(R.id.pb_loading);
        loadingView.setVisibility(View.VISIBLE);

        RequestBuilder<Drawable> request = Glide.with(imageView.getContext())
                .load(previewItem.getLink());
        // The placeholder is shown until the image arrives or the load fails.
        request = request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageMediaPreviewSample));
        request = request.listener(new ImageLoadListener(this, loadingView));
        request = request.dontAnimate();
        request.into(imageView);
    }

    /**
     * Called when the page is hidden. Used to put the image zoom to its initial state.
     *
     * @see GoogleImagesPagerFragment#b(int)
     */
    public void onPageUnselected() {
        resetZoom();
    }

    /**
     * Image is tapped, toggles visibility of the pagerActivity toolbar
     */
    protected final void onPhotoTap() {
        // The cast requires GoogleImagesPagerActivity as host; any other activity throws
        // ClassCastException.
        GoogleImagesPagerFragment fragment = ((GoogleImagesPagerActivity) getActivity())
                .getPagerFragment();
        if (fragment != null) {
            fragment.toggleToolbars();
        }
    }

    /**
     * Creates an instance of the fragment for the given item.
     *
     * @param previewItem Item to preview
     */
    public static GoogleImagesImagePageFragment newInstance(ImageLink previewItem) {
        // The item goes into the arguments so it is available again when the system recreates the
        // fragment.
        GoogleImagesImagePageFragment fragment = new GoogleImagesImagePageFragment();

        // Capacity of one, since only the preview item is stored.
        Bundle args = new Bundle(1);

        args.putParcelable("com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_PAGER_PREVIEW_ITEM", previewItem);

        fragment.setArguments(args);

        return fragment;
    }
}
