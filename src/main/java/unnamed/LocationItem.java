/*
 * Turns a location transfer into a media exchange gallery entry. The constructor copies the
 * coordinates and builds the caption once. bindView shows that caption under a static map image
 * requested for the view's measured size. The item always reports type 5, not read and pending.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.graphics.drawable.Drawable;

import android.text.TextUtils;
import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.UriUtils;

import java.util.Date;

public class LocationItem extends FileTransferItem {

    /**
     * Latitude of the location
     */
    private double latitude;

    /**
     * Longitude of the location
     */
    private double longitude;

    /**
     * Location label
     */
    private String label;


    public LocationItem(HistoryID msgId, Date date, String contact,
                        FileTransferInfo transferInfo) {
        super(msgId, date, contact, transferInfo);
        // The transfer info must be a Location. Any other type fails this cast.
        Location fileTransferInfo = (Location) transferInfo;
        latitude = fileTransferInfo.getLatitude();
        longitude = fileTransferInfo.getLongitude();

        // A place keeps its own label unless the label is empty or equals the generic location
        // name. In those cases the formatted coordinates are shown instead.
        if (fileTransferInfo.getLocationType() == Location.LocationType.LOC_PLACE) {
            if (!TextUtils.isEmpty(fileTransferInfo.getLocationLabel()) && !TextUtils.equals(fileTransferInfo.getLocationLabel(), COMLibApp.getContext().getString(R.string.location_generic_name))) {
                label = fileTransferInfo.getLocationLabel();
            } else {
                label = LocationUtils.formatCoordinates(latitude, longitude);
            }
        } else {
            URI uri;
            // For a non-place location, the source URI is the sender when the peer is a group
            // chat, and the peer otherwise.
            if (GroupChatUtils.isGroupChatURI(fileTransferInfo.getPeer())) {
                uri = fileTransferInfo.getFrom();
            } else {
                uri = fileTransferInfo.getPeer();
            }

            // If the URI equals the one UriManager returns for index 0, the location_me string is
            // used. Otherwise the caption names the sender through CallerNameFormatter.
            if (!UriUtils.isEqualUri(uri, UriManager.getInstance().getUri(0))) {
                CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
                builder.setUri(uri);
                String callerName = CallerNameFormatter.format(builder).toString();
                label = COMLibApp.getContext().getString(R.string.label_received_current_location, callerName);
            } else {
                label = COMLibApp.getContext().getString(R.string.location_me);
            }
        }
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public boolean isPending() {
        return true;
    }

    @Override
    public void bindView(MediaExchangeAdapter.BaseViewHolder holder, MediaExchangeFragment fragment) {
        super.bindView(holder, fragment);
        MediaExchangeAdapter.LocationViewHolder locationHolder = (MediaExchangeAdapter.LocationViewHolder) holder;
        loadMapPreview(locationHolder);

        locationHolder.bottomHeader.setText(label);
        locationHolder.bottomHeader.setVisibility(View.VISIBLE);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Loads the map preview thumbnail
     *
     * @param holder The holder
     */
    private void loadMapPreview(MediaExchangeAdapter.LocationViewHolder holder) {
        // The generic thumbnail view is hidden so that only the map image shows.
        holder.thumbnail.setVisibility(View.GONE);

        // The map URL needs pixel dimensions, so the request waits until SizeDeterminer reports
        // the image view's width and height. The placeholder and error images come from the
        // current theme attributes.
        SizeDeterminer.create().getSize(holder.mediaImage, (width, height) -> {
            RequestBuilder<Drawable> request = Glide.with(holder.mediaImage.getContext()).load(LocationUtils.getStaticMapUrl(latitude, longitude, width, height));
            request = request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSample));
            request = request.error(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSampleFailed));
            request = request.centerCrop();
            request.into(holder.mediaImage);
        });
    }
}
