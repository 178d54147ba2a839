package com.calmetra.wmc.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import unnamed.CallerNameFormatter;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.UiLog;

/**
 * Static helpers for location sharing: map marker bitmaps, coordinate text, static map URLs,
 * location settings dialogs and intents that send or show a location. Holds no state and reads
 * resources through the application context.
 */
public class LocationUtils {

    private static final String TAG = "LocationUtils";

    /**
     * Creates an avatar marker for the map provided the application context and a square avatar.
     *
     * @param appContext       the application context
     * @param squaredAvatarIcn an avatar as a squared bitmap
     * @return a bitmap composed of a marker for the map with the said avatar.
     */
    @SuppressLint("InflateParams")
    public static Bitmap createAvatarMarker(Context appContext, Bitmap squaredAvatarIcn) {
        if (appContext != null) {
            // Inflated with no parent, so the root's XML layout params are ignored and the size
            // comes only from the exact measure specs in renderViewToBitmap.
            View markerView = LayoutInflater.from(appContext).inflate(R.layout.show_us_on_map_marker, null);
            ImageView imageView = (ImageView) markerView.findViewById(R.id.iv_participant_avatar);
            androidx.core.graphics.drawable.RoundedBitmapDrawable roundedBitmapDrawable = androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(
                    Resources.getSystem(), squaredAvatarIcn);
            // Receives the shorter side of the avatar, e.g. 80 for an 80x100 bitmap.
            roundedBitmapDrawable.setCornerRadius(Math.min(squaredAvatarIcn.getWidth(), squaredAvatarIcn.getHeight()));
            imageView.setImageDrawable(roundedBitmapDrawable);
            return renderViewToBitmap(appContext, markerView);
        } else {
            // A null context yields null rather than a marker.
            return null;
        }
    }

    /**
     * Creates an avatar market descriptor for the map provided the application context and a regular
     * bitmap that will contain the avatar.
     * <p>
     * Note: the avatar will be resized to the appropriate size to be on the market.
     *
     * @param appContext the application context
     * @param bitmap     an avatar as a bitmap
     * @return a bitmap descriptor composed of a marker for the map with the said avatar.
     */
    public static BitmapDescriptor createAvatarMarkerDescriptor(Context appContext, Bitmap bitmap) {
        // getDimension returns pixels as a float and the cast truncates, e.g. 40.5 becomes 40.
        int avatarSize = (int) appContext.getResources().getDimension(R.dimen.map_contact_profile_avatar_size);
        try {
            // The avatar is scaled to a square of avatarSize, so a non-square input is stretched
            // rather than cropped.
            return BitmapDescriptorFactory.fromBitmap(createAvatarMarker(appContext, Bitmap.createScaledBitmap(bitmap, avatarSize, avatarSize, true)));
        } catch (OutOfMemoryError e) {
            TypedValue outputVal = new TypedValue();
            // Resolving references means resourceId names the final drawable rather than an
            // intermediate attribute.
            appContext.getTheme().resolveAttribute(R.attr.iconLocationEntryDroppedPin, outputVal, true);
            return BitmapDescriptorFactory.fromResource(outputVal.resourceId);
        }
    }

    /**
     * Pixel sizes come from integer resources; getStaticMapUrl divides them by the screen density.
     */
    public static String getMapUrlForFtSize(double aLatitude, double aLongitude) {
        return getStaticMapUrl(
                aLatitude,
                aLongitude,
                COMLibApp.getContext().getResources().getInteger(R.integer.map_ft_width),
                COMLibApp.getContext().getResources().getInteger(R.integer.map_ft_height));
    }

    /**
     * Both axes must pass; a zero on either axis makes the pair invalid.
     */
    private static boolean isValidCoordinates(double aLatitude, double aLongitude) {
        return isValidLatitude(aLatitude) && isValidLongitude(aLongitude);
    }

    /**
     * Renders an android view (usually a layout) to a bitmap with the size of a map contact pin, to be
     * loaded in, for instance, an image view.
     *
     * @param view the view to render
     * @return a Bitmap of the view in question.
     */
    public static Bitmap renderViewToBitmap(Context ctx, View view) {
        int height = (int) ctx.getResources().getDimension(R.dimen.map_contact_profile_pin_height);
        int width2 = (int) ctx.getResources().getDimension(R.dimen.map_contact_profile_pin_width);

        // Exact specs force the view to the bitmap's size; layout must follow measure before draw,
        // or the view draws with no size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width2, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // ARGB_8888 keeps an alpha channel and costs 4 bytes per pixel, e.g. a 100x120 pin uses
        // 48,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width2, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Settings runs OpenLocationSettingsAction and Cancel runs LocationDialogCallback with the
     * permission flag. Uses the same tag as the no-locations dialog.
     */
    public static void showImproveAccuracyDialog(BaseFragment fragment, boolean requestePermission,
                                                 int pageToReturn) {

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setTag("Enable location");
        builder.setTitle(COMLibApp.getContext().getString(R.string.location_dialog_improve_locations_accuracy));
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationGps));
        builder.setPriority(true, pageToReturn);
        builder.setMessage(COMLibApp.getContext().getString(R.string.location_dialog_improve_locations_accuracy_text));
        builder.addButton(fragment.getString(R.string.dialog_settings),
                2, new OpenLocationSettingsAction());
        builder.addButton(fragment.getString(R.string.dialog_cancel),
                0, new LocationDialogCallback(requestePermission, fragment));
        ListItemConfig dialogConfig = builder.build();
        DialogManager.get().createDialogFromRequest(dialogConfig);
    }

    public static String getLocationDisplayName(String aAddress, double aLatitude, double aLongitude) {

        // An address that is only the formatted coordinates counts as having no name.
        if (TextUtils.isEmpty(aAddress) || TextUtils.equals(aAddress, formatCoordinates(aLatitude, aLongitude))) {
            return COMLibApp.getContext().getString(R.string.location_generic_name);
        } else {
            String formatedPlace;
            int index = aAddress.indexOf(",");
            // Index 0 (a leading comma) keeps the whole address instead of returning an empty
            // string, e.g. "Main St 5, Lisbon" gives "Main St 5".
            if (index > 0) {
                formatedPlace = aAddress.substring(0, index);
            } else {
                formatedPlace = aAddress;
            }
            return formatedPlace;
        }
    }

    public static String buildGoogleMapsUrl(double aLatitude, double aLongitude) {
        // Doubles go through Double.toString, so tiny values can appear in exponent form, e.g.
        // 1.0E-4.
        return "https://maps.google.com/maps?q=" + aLatitude + "," + aLongitude;
    }

    /**
     * Missing extras default to 0 or "". A name equal to the location_share text leaves the place
     * unnamed. An empty name falls back to the address, or to the generic name when the address is
     * only coordinates. With invalid coordinates formatCoordinates is null, so an empty address
     * gives an empty name.
     */
    private static Place placeFromBundle(Bundle extras) {
        String name = extras.getString("com.galsavik.join.intent.extra.LOCATION_NAME", "");
        double latitude = extras.getDouble("com.galsavik.join.intent.extra.LOCATION_LATITUDE", 0);
        double longitude = extras.getDouble("com.galsavik.join.intent.extra.LOCATION_LONGITUDE", 0);
        float precision = extras.getFloat("com.galsavik.join.intent.extra.LOCATION_PRECISION", 0);
        String address = extras.getString("com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS", "");

        Place currentPlace = new Place();
        if (!TextUtils.equals(name, COMLibApp.getContext().getString(R.string.location_share))) {
            if (TextUtils.isEmpty(name) || name.equals(COMLibApp.getContext().getString(R.string.location_share))) {
                if (TextUtils.equals(address, formatCoordinates(latitude, longitude))) {
                    currentPlace.setName(COMLibApp.getContext().getString(R.string.location_generic_name));
                } else {
                    currentPlace.setName(address);
                }
            } else {
                currentPlace.setName(name);
            }
        }

        // The moving-marker placeholder text is never stored as an address.
        if (!TextUtils.isEmpty(address)
                && !address.equals(COMLibApp.getContext().getString(R.string.location_moving_marker))) {
            currentPlace.setAddress(address);
        }
        // Coordinates and precision are always copied, including the 0 defaults.
        currentPlace.setLatitude(latitude);
        currentPlace.setLongitude(longitude);
        currentPlace.setPrecision(precision);
        return currentPlace;

    }

    public static boolean isSamePlace(Place place, LatLng position) {
        // Exact double equality: any rounding, e.g. to the 6 digits used by formatCoordinates,
        // makes this false.
        return (place.getLatitude() == position.latitude && place.getLongitude() == position.longitude);
    }

    public static String getLatLngLabel(LatLng position) {
        String label;
        // A null position gives the generic name; invalid coordinates give null.
        if (position == null) {
            label = COMLibApp.getContext().getResources().getString(R.string.location_generic_name);
        } else {
            label = formatCoordinates(position.latitude, position.longitude);
        }
        return label;
    }

    public static String getPlaceLabel(Place place) {
        String label;
        // A null place gives the generic name; zero or out-of-range coordinates give null.
        if (place == null) {
            label = COMLibApp.getContext().getResources().getString(R.string.location_generic_name);
        } else {
            label = formatCoordinates(place.getLatitude(), place.getLongitude());
        }
        return label;
    }

    /**
     * Returns null when either value is zero or out of range. Other code compares addresses
     * against this exact text, so changing the format changes those matches.
     */
    public static String formatCoordinates(double latitude, double longitude) {
        if (!isValidCoordinates(latitude, longitude)) {
            return null;
        }

        // Default-locale symbols may use ','; the separator is forced to '.', so output does not
        // depend on locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(symbols);
        // At most 6 fraction digits, half-even rounding, trailing zeros dropped, e.g.
        // (38.72231234, -9.1393) gives "38.722312, -9.1393".
        df.setMaximumFractionDigits(6);
        return df.format(latitude) + ", " + df.format(longitude);
    }

    /**
     * Gets the value of the GPS settings mode on the device.
     *
     * @return {@code true} if the GPS settings mode is enabled on the device, {@code false} otherwise.
     */
    public static boolean isLocationEnabled() {
        boolean locationEnabled = false;
        // From KitKat on, only high-accuracy mode counts as enabled; battery-saving and
        // device-only modes return false. A missing setting is logged and gives false.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.KITKAT)) {
            try {
                int locationMode = Settings.Secure.getInt(COMLibApp.getContext().getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                locationEnabled = (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            } catch (Settings.SettingNotFoundException e) {
                UiLog.error(TAG, "Unable to get location mode.", e);
            }
        } else {
            String locationProviders = Settings.Secure.getString(COMLibApp.getContext().getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Before KitKat, any allowed provider counts as enabled.
            locationEnabled = !TextUtils.isEmpty(locationProviders);
        }
        return locationEnabled;
    }

    public static void showNoLocationsFoundDialog(BaseFragment fragment, boolean requestPermission,
                                                  int pageToReturn) {
        // Always passes isBack as true.
        showNoLocationsFoundDialog(fragment, requestPermission, true, pageToReturn);
    }

    /**
     * Same layout as the accuracy dialog, but Settings runs OpenLocationSettingsCallback and
     * Cancel also receives isBack.
     */
    public static void showNoLocationsFoundDialog(BaseFragment fragment, boolean requestPermission,
                                                  boolean isBack, int pageToReturn) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setTag("Enable location");
        builder.setTitle(COMLibApp.getContext().getString(R.string.location_dialog_no_locations_found));
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationGps));
        builder.setPriority(true, pageToReturn);
        builder.setMessage(COMLibApp.getContext().getString(R.string.location_dialog_no_locations_found_text));
        builder.addButton(fragment.getString(R.string.dialog_settings),
                2, new OpenLocationSettingsCallback());
        builder.addButton(fragment.getString(R.string.dialog_cancel),
                0, new LocationPermissionCallback(requestPermission, isBack, fragment));
        ListItemConfig dialogConfig = builder.build();
        DialogManager.get().createDialogFromRequest(dialogConfig);
    }

    /**
     * Opens a location in the default application selected to show maps
     *
     * @param fragment   Fragment object
     * @param currentPosition    LatLng current location position
     */
    public static void openLocationInMaps(BaseFragment fragment, LatLng currentPosition) {
        // Does nothing for a null or detached fragment or a finishing activity. currentPosition
        // must not be null.
        if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            Intent intent = IntentCreator.LocationIntents.navigation(currentPosition.latitude, currentPosition.longitude);
            if (!AppUtils.isIntentResolvable(intent)) {
                // Location cannot be navigated to
                SnackbarUtils.showShortRes(fragment.getView(), R.string.contacts_action_cannot_be_started);
                return;
            }
            if (AppUtils.isIntentResolvable(intent)) {
                fragment.startActivity(intent);
            } else {
                ToastUtils.show(R.string.open_url_error);
            }
        }
    }

    /**
     * Move the camera to the given marker position and keep the current zoom level
     */
    public static void animateToMarker(GoogleMap map, Marker marker) {
        // A null map, marker or marker position is a no-op. Only the centre moves; the current
        // zoom is kept.
        if (map != null && marker != null) {
            LatLng position = marker.getPosition();
            if (position == null) {
                return;
            }
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, map.getCameraPosition().zoom));
        }
    }

    /**
     * Move the camera so the bounds are fit in the map size given
     *
     * @param map     The map in which the camera is moved
     * @param bounds  The {@link LatLngBounds} to which the camera is set
     * @param padding The margin that should be left around the bounds
     */
    public static void moveCameraToBounds(GoogleMap map, LatLngBounds bounds, int padding) {

        if (map != null && bounds != null) {
            try {
                // If moving with the padding throws, it retries once with no padding. An exception
                // from the retry propagates.
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
            } catch (Exception e) {
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
            }
        }


    }


    /**
     * Determine the location icon to use based on it's type
     *
     * @param locationType the location type
     * @return the resource id of the location icon
     */
    public static int getLocationIconForType(int locationType) {
        // Unknown type values, like 1, fall back to the nearby-place icon.
        int locationIconResId;
        switch (locationType) {
            case 0:
                locationIconResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationEntryPinCurrentLocation);
                break;
            case 2:
                locationIconResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationEntryFavoriteLocation);
                break;
            case 5:
            case 6:
                locationIconResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationEntryDroppedPin);
                break;
            case 1:
            default:
                locationIconResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationEntryNearbyPlace);
                break;
        }

        return locationIconResId;
    }

    public static String getStaticMapUrl(double latitude, double longitude, int width, int height) {
        // Density is truncated to an int, e.g. 2.625 becomes 2 and 1.5 becomes 1.
        int density = Math.max(1, (int) WmcApplication.getInstance().getResources().getDisplayMetrics().density);
        UiLog.debug(TAG, "getGoogleMapURL" +
                " | latitude=" + latitude +
                " | longitude=" + longitude +
                " | width=" + width +
                " | height=" + height +
                " | density=" + density);

        // Requested size is pixels divided by density: 600x300 at density 2 gives "size=300x150".
        // With scale=2 the image returned is 600x300 again.
        String sizeStr = "size=" + width / density + "x" + height / density;
        String locationStr = latitude + "," + longitude;
        String urlStr = "https://" + "maps.googleapis.com/maps/api/staticmap?" +
                "zoom=14" +
                '&' + sizeStr +
                "&scale=" + ((density > 1) ? 2 : 1) +
                "&markers=" + locationStr +
                "&color=0xF64A22" +
                "&sensor=false" +
                "&key=" + AppUtils.getMetaData("com.google.android.geo.API_KEY");

        UiLog.debug(TAG, "getGoogleMapURL | url=" + urlStr);

        return urlStr;
    }

    /**
     * Shares the device's location to a single peer.
     *
     * @param aFragment the fragment owner of the operation
     * @param location  the location to share
     */
    public static void shareLocation(Fragment aFragment, Location location) {
        // Without fine location permission, it requests it with code 56 and returns, so the caller
        // must retry after the grant.
        if (!PermissionUtils.areAllPermissionsGrantedFor(aFragment.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            PermissionUtils.requestPermissions(
                    56, aFragment.getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }

        String title = location.getLocationLabel();
        URI peer = null;
        // Incoming group-chat locations are shared to the sender, incoming one-to-one locations to
        // the location peer, and outgoing ones to the own URI. A null peer aborts without
        // feedback.
        boolean isGroupChat = GroupChatUtils.isGroupChatURI(location.getPeer());

        if (location.isIncoming()) {
            if (isGroupChat) {
                // If it's a group chat, share to a single peer with the group chat from as peer
                peer = location.getFrom();
            } else {
                // If it's not a group chat, share to a single peer with the location peer as peer
                peer = location.getPeer();
            }
        } else {
            peer = UriManager.getInstance().getOwnUri(0); // Self URI
        }

        if (peer == null) {
            return;
        }
        // A whitespace-only title counts as blank and becomes the peer's formatted name, or
        // location_me when the peer is the own URI.
        if (title == null || TextUtils.isEmpty(title.trim())) {
            if (!UriUtils.isEqualUri(peer, UriManager.getInstance().getOwnUri(0))) {
                CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
                nameBuilder.setUri(peer);
                title = CallerNameFormatter.format(nameBuilder).toString();
            } else {
                title = aFragment.getString(R.string.location_me);
            }
        }

        Intent locationLiveShareIntent = IntentCreator.LocationIntents.locationShare(aFragment.getActivity(), title, location);
        locationLiveShareIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_PEER", peer);
        ActivityLauncher.startIntentForResult(aFragment, locationLiveShareIntent,
                27);
    }

    /**
     * Shares the device's location to a group of peers.
     *
     * @param aFragment the fragment owner of the operation
     * @param list      the co-participants URIs list
     */
    public static void shareLocationUri(Fragment aFragment, URI list) {
        // Same permission gate as shareLocation, then opens the location picker for the given URI.
        if (!PermissionUtils.areAllPermissionsGrantedFor(aFragment.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            PermissionUtils.requestPermissions(
                    56, aFragment.getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }

        Intent locationPicker = IntentCreator.LocationIntents.locationPicker(aFragment.getActivity(), list);
        ActivityLauncher.startIntent(aFragment, locationPicker);
    }

    /**
     * Shows the given location.
     *
     * @param aFragment  the fragment owner of the operation
     * @param addressStr the address string
     * @param latitude   the latitude value
     * @param longitude  the longitude value
     */
    public static void shareLocationCoordinates(Fragment aFragment, String addressStr, double latitude, double longitude) {
        // Same permission gate. Launches the show-location intent with a display name from
        // getLocationDisplayName.
        if (!PermissionUtils.areAllPermissionsGrantedFor(aFragment.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            PermissionUtils.requestPermissions(
                    56, aFragment.getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }

        Intent locationLiveShareIntent = IntentCreator.LocationIntents.locationShow(aFragment.getActivity(),
                getLocationDisplayName(addressStr, latitude, longitude), addressStr, latitude, longitude);
        ActivityLauncher.startIntent(aFragment, locationLiveShareIntent);
    }

    /**
     * Shares the given place with a peer.
     *
     * @param aFragment   the fragment owner of the operation
     * @param addressStr  the address string
     * @param latitude    the latitude value
     * @param longitude   the longitude value
     * @param otherParticipants the other URI of the conversation participants
     */
    public static void sharePlaceWithPeer(Fragment aFragment, String addressStr, double latitude, double longitude, URI otherParticipants) {
        // Same permission gate. The result comes back under request code 61.
        if (!PermissionUtils.areAllPermissionsGrantedFor(aFragment.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            PermissionUtils.requestPermissions(
                    56, aFragment.getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }

        Intent locationLiveShareIntent = IntentCreator.LocationIntents.locationCall(aFragment.getActivity(),
                getLocationDisplayName(addressStr, latitude, longitude), addressStr, latitude, longitude,
                otherParticipants);
        ActivityLauncher.startIntentForResult(aFragment, locationLiveShareIntent, 61);
    }

    /**
     * Resolve location URI schema before send it
     */
    public static URI resolveLocationUri(URI uri, ChatMessage.Tech tech) {
        // Converts to the SMS schema only when all three checks hold. Short-circuiting means the
        // active account is read only after the first two pass.
        if (TechUtils.isXmsCompatible(tech) && TechUtils.hasTech() && AccountManager.getInstance().getActiveAccount().isSmsEnabled()) {
            uri = UriManager.getInstance().convertSchema(uri, URI.Schema.SCHEMA_SMS);
        }
        return uri;
    }

    /**
     * Returns the corresponding location label based on the location type.
     *
     * @param location the {@link Location} to check the type to and retrieve a valid label
     * @return a valid matching label based on the location type; {@code null} for a place without a label;
     * empty String for an unexpected type.
     */
    public static String getLocationLabel(Location location) {
        // Own location: incoming gives the received-location text with the sender or peer name,
        // outgoing gives location_me. Place and unknown return null when the label is empty or
        // generic, so nothing is shown. Other types are logged and return "".
        switch (location.getLocationType()) {
            case LOC_OWN_LOCATION:
                // [ME]
                if (location.isIncoming()) {

                    URI peerUri;
                    if (GroupChatUtils.isGroupChatURI(location.getPeer())) {
                        // If it's a group chat, the name should be the sender
                        peerUri = location.getFrom();
                    } else {
                        // If it's not a group chat, the name should be the location peer
                        peerUri = location.getPeer();
                    }

                    CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
                    nameBuilder.setUri(peerUri);
                    String label = CallerNameFormatter.format(nameBuilder).toString();
                    return COMLibApp.getContext().getString(R.string.label_received_current_location, label);
                } else {
                    UiLog.warnMessage(TAG, "getLocationLabel. Location ME");

                    return COMLibApp.getContext().getString(R.string.location_me);
                }
            // No break: LOC_PLACE falls through to the LOC_UNKNOWN handling.
            case LOC_PLACE:
                // [PLACE NAME] [PLACE ADDRESS]
            case LOC_UNKNOWN:
                if (TextUtils.isEmpty(location.getLocationLabel())
                        || TextUtils.equals(location.getLocationLabel(), COMLibApp.getContext().getString(R.string.location_generic_name))) {
                    return null; // Should not display the label at all
                }
                return location.getLocationLabel();
            default:
                UiLog.warnMessage(TAG, "getLocationLabel. Unexpected location type: " + location.getLocationType());
        }

        return "";
    }

    /**
     * Missing extras default to 0 or "". No name is read, the type is always own location, and
     * unlike placeFromBundle an empty address is still set.
     */
    private static Location locationFromBundle(Bundle extras) {
        double latitude = extras.getDouble("com.galsavik.join.intent.extra.LOCATION_LATITUDE", 0);
        double longitude = extras.getDouble("com.galsavik.join.intent.extra.LOCATION_LONGITUDE", 0);
        float precision = extras.getFloat("com.galsavik.join.intent.extra.LOCATION_PRECISION", 0);
        String address = extras.getString("com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS", "");

        Location currentLocation = new Location();
        currentLocation.setLatitude(latitude);
        currentLocation.setLongitude(longitude);
        currentLocation.setPrecision(precision);
        currentLocation.setAddress(address);
        currentLocation.setLocationType(Location.LocationType.LOC_OWN_LOCATION);
        return currentLocation;
    }

    /**
     * Sends a Location or a Place obtained from a location picker based on the params present
     * present on the extras Bundle.
     * <p/>
     * This method will check the location type extra to distinguish
     * the location type present.
     *
     * @param uri    the uri to send the location/place to
     * @param extras the extras bundle
     */
    public static void sendLocationFromBundle(URI uri, Bundle extras) {
        // A missing type becomes -1. Only 0 is sent as a Location; every other value, including
        // -1, is sent as a Place.
        int locationType = extras.containsKey("com.galsavik.join.intent.extra.EXTRA_LOCATION_TYPE")
                ? extras.getInt("com.galsavik.join.intent.extra.EXTRA_LOCATION_TYPE") : -1;
        if (locationType == 0) { //Location type = 0 = Share Current Location;
            Location location = locationFromBundle(extras);
            UiLog.debug(TAG, "Sending location: contactUri=" + uri.toString()
                    + " | lat=" + location.getLatitude()
                    + " | lon=" + location.getLongitude()
                    + " | precision=" + location.getPrecision()
                    + " | location address=" + location.getAddress());
            AccountApiProvider.getConversationApi().sendLocation(new EmptyLocationCallback(), uri, location);
        } else {
            Place place = placeFromBundle(extras);
            UiLog.debug(TAG, "Sending place: contactUri=" + uri.toString()
                    + "| name=" + place.getName()
                    + " | lat=" + place.getLatitude()
                    + " | lon=" + place.getLongitude()
                    + " | location address=" + place.getAddress());
            AccountApiProvider.getConversationApi().sendPlace(new SilentLocationCallback(), uri, place);
        }
    }

    /**
     * Get Native GPS status mode
     *
     * @param context the context
     * @return the GPS status mode
     */
    public static @GpsModeMarker
    int getNativeGpsStatusMode(@androidx.annotation.NonNull Context context) {
        // Returns -1 when there is no location service, 1 when the GPS or network provider is
        // enabled, otherwise 0. Unlike isLocationEnabled, network-only counts here.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            UiLog.debug(TAG, "getNativeGpsStatusMode | Unable to find active LOCATION_SERVICE");
            return -1;
        }

        // We can get the current mode without calling settings APIs
        boolean gpsIsAvailable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER); // Aka: LBS and does not require internet
        boolean nloIsAvailable = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER); // Aka: NLO

        if (gpsIsAvailable || nloIsAvailable) {
            return 1;
        } else {
            return 0;
        }
    }

    private static boolean isValidLatitude(double aLatitude) {
        // Exactly 0 is rejected, which excludes the equator and the 0 bundle defaults. NaN fails
        // every comparison and is rejected.
        return aLatitude != 0 && aLatitude >= -90 && aLatitude <= 90;
    }

    private static boolean isValidLongitude(double aLongitude) {
        // Exactly 0 is rejected, which excludes the prime meridian. NaN is rejected too.
        return aLongitude != 0 && aLongitude >= -180 && aLongitude <= 180;
    }
}
