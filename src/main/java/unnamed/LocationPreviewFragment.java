/*
 * Preview page that shows a location as a static map image. newInstance stores the history id and
 * the chatbot flag in the arguments. onActivityCreated copies them into the inherited fields and
 * then calls loadPreview. bindPreviewContent finds the thumbnail view, sets it to call
 * updatePreviewActivity when tapped, and renders the map once the view has a nonzero size, because
 * the map URL is built from that size.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.themes.ThemeAttributes;

public class LocationPreviewFragment extends HistoryPreviewDialog {

    ImageView thumbnailView;

    public LocationPreviewFragment() {
        logTag = "MediaExchangePreviewLocationPageFragment";
    }

    /**
     * Initializes a LocationPreviewFragment
     */
    public static LocationPreviewFragment newInstance(HistoryID id, boolean fromChatBot) {
        LocationPreviewFragment page = new LocationPreviewFragment();

        Bundle bundle = new Bundle(1);
        // These keys must match the ones read back in onActivityCreated.
        bundle.putParcelable("media_exchanged_preview_current_item_id", id);
        bundle.putBoolean("media_exchanged_preview_is_from_chat_bot", fromChatBot);
        page.setArguments(bundle);

        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(R.layout.media_exchange_image_and_video_preview, container, false);
    }

    /**
     * Renders the thumbnail image
     */
    final void renderLocationThumbnail() {
        // previewModel must hold a LocationItem at this point, otherwise the cast throws
        // ClassCastException.
        LocationItem loc = (LocationItem) previewModel;

        // The map is requested at the view's current pixel width and height. A 0 dimension here
        // would request an empty image, which is why renderWhenLaidOut guards this call.
        RequestBuilder<Drawable> req = Glide.with(thumbnailView.getContext()).load(com.calmetra.wmc.location.LocationUtils.getStaticMapUrl(loc.getLatitude(), loc.getLongitude(), thumbnailView.getWidth(), thumbnailView.getHeight()));
        int resId = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSample);
        // Themed placeholder shown while loading, followed by a themed fallback image if the load
        // fails.
        req.placeholder(resId);
        resId = ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSampleFailed);
        req.error(resId);
        req.dontAnimate();
        req.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        req.into(thumbnailView);
    }

    /**
     * Sets up the thumbnail to be rendered once the layout has been finished
     */
    private void renderWhenLaidOut() {
        // A width or height of 0 means layout has not run yet, so rendering waits for a global
        // layout callback.
        if (thumbnailView.getWidth() == 0 || thumbnailView.getHeight() == 0) {
            // Layout not ready. Set a listener
            ViewTreeObserver vto = thumbnailView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new LayoutReadyListener(this));
        } else {
            // Layout is ready, we can already use the size
            renderLocationThumbnail();
        }
    }

    @Override
    protected void bindPreviewContent() {
        // With no view yet, binding returns without doing anything.
        if (getView() == null) {
            return;
        }

        thumbnailView = getView().findViewById(R.id.iv_preview_thumbnail);
        thumbnailView.setOnClickListener(view -> updatePreviewActivity());
        renderWhenLaidOut();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        // Missing or empty arguments leave historyId and isChatbot at their current values.
        if (args != null && !args.isEmpty()) {
            if (getArguments().containsKey("media_exchanged_preview_current_item_id")) {
                historyId = getArguments().getParcelable("media_exchanged_preview_current_item_id");
            }
            if (args.containsKey("media_exchanged_preview_is_from_chat_bot")) {
                isChatbot = getArguments().getBoolean("media_exchanged_preview_is_from_chat_bot");
            }
        }

        // Called last so that loading uses the id and flag just read from the arguments.
        super.loadPreview();
    }
}
