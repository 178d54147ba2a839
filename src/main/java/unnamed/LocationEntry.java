package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.graphics.drawable.Drawable;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryEntry;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.Date;

/**
 * Class that depicts an entry for a <b>location chat message</b> shown in a
 * {@link ChatBaseFragment}.
 */
final class LocationEntry extends GeneralCardItem<LocationEntry.LocationViewHolder> {
    /**
     * Constructor for {@link LocationEntry}.
     *
     * @param chatScreen         to which the entry belongs to
     * @param historyEntry       the chat entry to be inserted
     * @param historyDetails     the entry details
     * @param prevDate           the date from the previous entry
     */
    LocationEntry(@NonNull ChatBaseFragment chatScreen, @NonNull HistoryEntry historyEntry,
                  @NonNull HistoryDetails historyDetails, @NonNull String prevDate) {
        super(chatScreen, historyEntry, historyDetails, prevDate);
    }

    @Override
    void onBind() {
        // getHolder can return null. Every accessor in this class then returns null instead of
        // throwing.
        GeneralCardItem.ViewHolder holder = getHolder();
        if (holder == null) {
            return;
        }

        bindActions(holder.actions);
    }

    @Nullable
    @Override
    public ImageView getAvatarView() {
        GeneralCardItem.ViewHolder holder = getHolder();
        return holder == null ? null : holder.simCardInfo;
    }

    @Nullable
    @Override
    public ImageView getStatusIcon() {
        GeneralCardItem.ViewHolder holder = getHolder();
        return holder == null ? null : holder.status;
    }

    @Nullable
    @Override
    public TextView getTimeView() {
        GeneralCardItem.ViewHolder holder = getHolder();
        return holder == null ? null : holder.time;
    }

    @Override
    public void bindView(@NonNull final GeneralCardItem.ViewHolder holder, int position, int fromPosition, int toPosition, boolean selected) {
        // The base binding and layout run first, then the map. A holder that is not a
        // LocationViewHolder throws ClassCastException at the cast.
        super.bindView(holder, position, fromPosition, toPosition, selected);

        applyLayout(
                holder.infoContainer,
                holder.sentStatus,
                holder.container,
                holder.time,
                holder.simCardInfo,
                holder.status,
                holder.title,
                holder.description,
                holder.actions,
                selected);

        setupMapView((LocationViewHolder) holder);
    }

    /**
     * Setup the location view from the available information. It is also locating the address if
     * available, and loading a static map from latitude and longitude.
     *
     * @param holder where the view will be shown
     */
    @androidx.annotation.UiThread
    private void setupMapView(@NonNull final LocationViewHolder holder) {
        // The model's coordinates must be non-null here. requestAddress unboxes them to double,
        // and a null coordinate throws NullPointerException.
        holder.mapImage.setOnClickListener(createClickListener(
                model.getLatitude(),
                model.getLongitude()));
        // Taps on the map are ignored while the toolbar is in action mode. This is re-evaluated on
        // every bind.
        holder.mapImage.setClickable(!chatScreen.isToolbarInActionMode());

        // The static map is requested at the chat file-transfer size, in pixels.
        final int maxWidth = chatScreen.getResources().getDimensionPixelSize(R.dimen.chat_ft_width);
        final int maxHeight = chatScreen.getResources().getDimensionPixelSize(R.dimen.chat_ft_height);
        final String staticMapURL = LocationUtils.getStaticMapUrl(
                model.getLatitude(),
                model.getLongitude(),
                maxWidth,
                maxHeight);

        // Load the map image
        loadMapImage(holder, staticMapURL);

        // Request the address for the coordinates
        requestAddress(holder, model.getLatitude(), model.getLongitude());
    }

    /**
     * Loads the static mapped image into the provided view holder.
     *
     * @param holder    containing the view to load the image into
     * @param mapImgUrl URL of the static map image to be loaded
     */
    @androidx.annotation.UiThread
    void loadMapImage(@NonNull final LocationViewHolder holder, @NonNull final String mapImgUrl) {
        // The placeholder shows until the load completes. The listener receives the same URL and
        // holder to match results to this bind.
        final RequestBuilder<Drawable> imageRequest = Glide.with(holder.mapImage.getContext())
                .load(mapImgUrl)
                .placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSample))
                .listener(new MapImageLoadListener(this, mapImgUrl, holder))
                .dontAnimate();
        // prepare must run before into, which starts loading into the map view.
        imageRequest.into(holder.mapImage);
    }

    /**
     * Request the address lookup based on the given latitude and longitude values.
     *
     * @param holder    containing the view to where the address will be applied
     * @param latitude  value to be looked up
     * @param longitude value to be looked up
     */
    @androidx.annotation.UiThread
 private void requestAddress(@NonNull final LocationViewHolder holder, double latitude, double longitude) {
        // The address result is delivered to ContentLinkHandler together with this entry and the
        // holder.
        LocationManager.getInstance().lookupAddress(latitude, longitude, new ContentLinkHandler(this, holder));
    }

    /**
     * Create a OnClickListener for the given location.
     *
     * @param latitude  value to be looked up
     * @param longitude value to be looked up
     * @return the OnClickListener created
     */
    @NonNull
    private View.OnClickListener createClickListener(@NonNull final Double latitude, @NonNull final Double longitude) {
	   return new ShareCoordinatesClickListener(this, latitude, longitude);
    }

    @Override
    public Date getDate() {
        // Always null, so callers must handle a missing date for location entries.
        return null;
    }

    @Override
    public int getViewType() {
        // Fixed view type 2.
        return 2;
    }

    public static class LocationViewHolder extends GeneralCardItem.ViewHolder {
        FontTextView nameText;
        ImageView mapImage;

        public LocationViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused across binds.
            nameText = (FontTextView) itemView.findViewById(R.id.tv_location_name);
            mapImage = (ImageView) itemView.findViewById(R.id.iv_map);
        }
    }
}
