/*
 * Grid entry for a shared location. It is built from transfer info that must actually be a
 * Location. The constructor copies the coordinates and fixes a display label once. Binding runs
 * the shared grid setup, hides the placeholder, hands the map view to ImageLoader with a
 * MapLoadCallback, and shows the label. Forwarding is always offered and sharing never is,
 * whatever the state of any file.
 */
package com.calmetra.wmc.mediaexchange.ui.items;

import android.text.TextUtils;
import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.location.LocationLabelUtils;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeItemListener;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeLocationViewHolder;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeViewHolders.MediaExchangeViewHolder;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.UriUtils;

import java.util.Date;

import unnamed.CallerNameFormatter;
import unnamed.ImageLoader;

public class MediaExchangeLocationItem extends MediaExchangeGridItem {

    /**
     * Package-private coordinates, copied from the Location at construction and returned unchanged
     * by the getters.
     */
    double mLatitude;
    double mLongitude;

    private String mLocationLabel;

    public MediaExchangeLocationItem(HistoryID historyID, Date timestamp, String conversationName, FileTransferInfo fileTransferInfo) {
        super(historyID, timestamp, conversationName, fileTransferInfo);

        // Throws ClassCastException if a caller passes plain FileTransferInfo that is not a
        // Location.
        Location location = (Location) fileTransferInfo;
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();

        // Initialize label
        if (location.getLocationType() == Location.LocationType.LOC_PLACE) {
            // A place with no label, or whose label is only the generic location name, falls back
            // to a coordinates label built from mLatitude and mLongitude.
            if (TextUtils.isEmpty(location.getLocationLabel()) ||
                    TextUtils.equals(location.getLocationLabel(), COMLibApp.getContext().getString(R.string.location_generic_name))) {
                mLocationLabel = LocationLabelUtils.getCoordinatesLabel(mLatitude, mLongitude);
            } else {
                mLocationLabel = location.getLocationLabel();
            }
        } else {
            // Get URI
            URI uri = GroupChatUtils.isGroupChatURI(location.getPeer()) ? location.getFrom() : location.getPeer();

            // The chosen URI is compared with the user URI at index 0. A match shows the "me"
            // string; any other URI is formatted into a contact name inside the received-location
            // string.
            if (!UriUtils.isSameUri(uri, UriManager.getInstance().getUserUri(0))) {
                String contact = CallerNameFormatter.format(new CallerNameFormatter.Builder().setUri(uri)).toString();
                mLocationLabel = COMLibApp.getContext().getString(R.string.label_received_current_location, contact);
            } else {
                mLocationLabel = COMLibApp.getContext().getString(R.string.location_me);
            }
        }
    }

    @Override
    public int getViewType() {
        return ViewTypes.VIEW_TYPE_LOCATION;
    }

    @Override
    public boolean isShareAvailable() {
        return false;
    }

    @Override
    public boolean isForwardAvailable() {
        // Returns true without checking any file, unlike the grid default, which requires the file
        // to exist.
        return true;
    }

    private void loadMapPreview(MediaExchangeLocationViewHolder holder) {
        // The placeholder is hidden before the map load starts, not when it completes.
        holder.placeholder.setVisibility(View.GONE);
        ImageLoader.getInstance().load(holder.mapView, new MapLoadCallback(this, holder));
    }

    @Override
    public void onBindViewHolder(MediaExchangeViewHolder holder, MediaExchangeItemListener listener) {
        super.onBindViewHolder(holder, listener);
        MediaExchangeLocationViewHolder viewHolder = (MediaExchangeLocationViewHolder) holder;
        loadMapPreview(viewHolder);
        viewHolder.label.setText(mLocationLabel);
        viewHolder.label.setVisibility(View.VISIBLE);
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
