package com.calmetra.wmc.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GeolocationAPI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.chats.ui.composer.BaseChatComposerActivity;
import com.calmetra.wmc.components.rolloutbar.RolloutBarUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;

import unnamed.ChatItem;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.LocationHost;
import unnamed.UiCallback;
import unnamed.UiLog;

/**
 * Connects geolocation events to a UI host and sends own-location and place shares. The host is
 * null after clearHost, and the event callbacks check for that before using it.
 */
public class LocationController implements GeolocationAPI.EventLocationStateChangedCallback, GeolocationAPI.EventIncomingLocationCallback
{

    LocationHost host;

    /**
     * Holds the incoming location shown in the low-storage dialog. Only showLowStorageDialog sets
     * it.
     */
    FileTransferInfo pendingLocation = null;

    /**
     * Used for the subscriptions to all peers, made when subscribeLocationEvents gets a null URI.
     * unsubscribeLocationEvents(null) releases this pair together.
     */
    private EventSubscription stateSubscription;

    private EventSubscription incomingSubscription;

    /**
     * Used for the subscriptions to a single peer, made when a URI is given. A call to
     * unsubscribeLocationEvents with a non-null URI releases this pair together.
     */
    private EventSubscription stateByUriSubscription;

    private EventSubscription incomingByUriSubscription;


    /**
     * LocationController constructor
     *
     * @param host UI host that receives the location updates
     */
    public LocationController(LocationHost host)
    {
        this.host = host;
    }

    /**
     * Any incoming share passes through here first.
     */
    @Override
    public void onEventIncomingLocation(int from, Location location, int additionalStatusCode)
    {
        UiLog.debug("LocationController", "onEventIncomingLocation | Location received from " + location.getPeer());

        // When the preference says to ignore incoming shares, they are dropped before the storage
        // check and before any host update.
        if (PreferencesProvider.getDefaultPreferences().shouldIgnoreIncomingLocation())
        {
            return;
        }

        // A low-space status opens the retry/cancel dialog instead of passing the location to the
        // host.
        if (additionalStatusCode == FileTransferDefinitions.FileTransferAdditionalStatusCode.FT_NOT_ENOUGH_SPACE_AVAILABLE.value())
        {
            UiLog.debug("LocationController", "onEventIncomingFileTransfer | Free space is not enough");
            showLowStorageDialog(location);
        }
        else
        {
            if (host != null)
            {
                host.shareLocation(location);
            }
        }
    }

    @Override
    public void onEventLocationStateChanged(int entryId, Location location)
    {
        UiLog.debug("LocationController", "onEventLocationStateChanged | from=" + location.getPeer() + ";state=" + location.getState());

        if (host != null)
        {
            host.shareLocation(location);
        }

        // Once the transfer ends, its low-storage dialog is closed. This id must equal the prefix
        // set in showLowStorageDialog.
        if (FileTransferUtils.isTerminated(location))
        {
            DialogManager.get().removeDialogById("No space available");
        }
    }

    /**
     * Subscribe location events
     *
     * @param uri Location Uri
     */
    public void subscribeLocationEvents(final URI uri)
    {
        final GeolocationAPI api = AccountApiProvider.getGeolocationApi();
        // Without an API the call does nothing, and no subscription field changes.
        if (api == null)
        {
            return;
        }

        // A non-null URI fills only the ByUri fields, with events for that peer. A null URI
        // subscribes to all peers. The unsubscribe call must pass a URI with the same null-ness,
        // or it releases the other pair.
        if (uri != null)
        {
            stateByUriSubscription = api.subscribeLocationStateChangedEventByURI(
                    this, 1, uri);

            incomingByUriSubscription = api.subscribeIncomingLocationEventByURI(
                    this, 1, uri);
        }
        else
        {
            stateSubscription = api.subscribeLocationStateChangedEvent(
                    this, 1);
            incomingSubscription = api.subscribeIncomingLocationEvent(
                    this, 1);
        }
    }

    /**
     * Unsubscribe location events
     *
     * @param uri Location URI
     */
    public void unsubscribeLocationEvents(final URI uri)
    {
        // Only the pair that matches the URI's null-ness is released. The other pair stays active.
        if (uri != null)
        {
            EventUnsubscriber.unsubscribeGeolocation(stateByUriSubscription, incomingByUriSubscription);
            stateByUriSubscription = null;
            incomingByUriSubscription = null;
        }
        else
        {
            EventUnsubscriber.unsubscribeGeolocation(stateSubscription, incomingSubscription);
            stateSubscription = null;
            incomingSubscription = null;
        }
    }

    /**
     * Resolves the destination URI and sends the location
     *
     * @param args Extras for action
     * @param uri  Destination uri
     * @param tech Chat technology that the location will be sent
     */
    final void handleExternalActions(Bundle args, URI uri, ChatMessage.Tech tech)
    {
        // For file-transfer techs, the URI is converted to its SMS form when the account supports
        // SMS. Every other case uses the normalized URI.
        if (TechUtils.isXmsCompatible(tech) && AccountManager.getInstance().getActiveAccount().isSmsEnabled())
        {
            uri = UriManager.getInstance().convertSchema(uri, URI.Schema.SCHEMA_SMS);
        }
        else
        {
            uri = UriManager.getInstance().normalizeUri(uri);
        }

        // For xMS-compatible techs, the send stops if the rollout bar must be shown first.
        // Otherwise a SIM slot is resolved before sending.
        if (TechUtils.isXmsCompatible(tech))
        {
            if (ChatUtils.needToShowKitKatBar(TechUtils.getCurrentTech()))
            {
                UiLog.info("LocationController", "handleExternalActions. Application is not the default SMS app. Discarding message.");
                RolloutBarUtils.showKitKatRollout(host.asFragment());
                return;
            }

            int subscriptionId = SimCardUtils.getSlotFromUri(uri);
            // When the URI yields no slot (-1) and there are two or more send options, the user
            // picks a SIM and the picker callback carries the send on. With fewer options, the
            // first ready slot is written into the URI.
            if (subscriptionId == -1)
            {
                if (SimCardUtils.getSendMessageOptionsCount() >= 2)
                {
                    SimCardUtils.showSimPickerDialog(SimCardUtils.getReadySimSlots(), new LocationSimSlotCallback(this, uri, args, tech), true, false, 1, 0);
                    return;
                }
                else
                {
                    subscriptionId = SimCardUtils.getFirstReadySlotId();
                    uri = SimCardUtils.addSlotParameter(uri, subscriptionId);
                }
            }
        }
        // Reached for every tech that is not xMS-compatible, and for xMS sends once a slot is
        // known.
        sendLocation(args, uri, tech);
    }

    /**
     * Clear host reference
     */
    public void clearHost()
    {
        this.host = null;
    }

    /**
     * Handles the location actions
     *
     * @param action               action to be handled
     * @param args                 Extras for action
     * @param childFragmentManager where the location picker result is delivered
     * @param destinationUri       URI of the contact
     * @param chatTech             Chat technology used to send the location
     * @return true if it was handled, false if not
     */
    public boolean handleLocationAction(String action, Bundle args, androidx.fragment.app.Fragment childFragmentManager, URI destinationUri, ChatMessage.Tech chatTech)
    {

        // The push action opens the picker. So does the picker action when latitude, longitude or
        // name is missing. The picker result comes back through handleActivityResult with request
        // code 14.
        if ("com.galsavik.join.intent.action.START_GEO_LOCATION_PUSH".equals(action)
                || ("com.galsavik.join.intent.action.START_LOCATION_FILE_PICKER".equals(action)
                // Incomplete extras from the location picker
                && (!args.containsKey("com.galsavik.join.intent.extra.LOCATION_LATITUDE")
                || !args.containsKey("com.galsavik.join.intent.extra.LOCATION_LONGITUDE")
                || !args.containsKey("com.galsavik.join.intent.extra.LOCATION_NAME"))))
        {
            openLocationPicker(host.getActivity(), childFragmentManager, null, 2);
        }
        else if ("com.galsavik.join.intent.action.START_LOCATION_FILE_PICKER".equals(action) && destinationUri != null) // Choose
        // location
        // from picker screen
        {
            // The picker action with full extras and a known contact sends right away, using a URI
            // adapted to the chat tech.
            final URI uriChatTech = FileTransferUtils.getUriForTech(destinationUri, chatTech);

            handleExternalActions(args, uriChatTech, chatTech);
        }
        else
        {
            // Other actions, and the picker action without a destination, are left to the caller.
            return false;
        }

        return true;
    }

    /**
     * Handles activity results from location picker
     *
     * @param requestCode     request code received
     * @param data            Intent to be handled
     * @param destinationUri  URI of the contact
     * @param chatTech        Chat technology used to send the location
     * @return true if it was handled, false if not
     */
    public boolean handleActivityResult(int requestCode, Intent data, URI destinationUri, ChatMessage.Tech chatTech)
    {
        // Only request code 14 is handled, which is the code openLocationPicker starts with.
        switch (requestCode)
        {
            case 14:
            {
                final URI uri = UriManager.getInstance().normalizeUri(destinationUri);

                // If its blacklisted, show error dialog
                if(BlackListManager.getInstance().isBlacklisted(uri))
                {
                    // For a blocked contact, the send goes to the callback of the blocked-contact
                    // dialog instead of going out directly.
                    BlackListUtils.showBlockedContactDialog(uri, new LocationSendCallback(this, data, uri, chatTech));
                }
                else
                {
                    handleExternalActions(data.getExtras(), uri, chatTech);
                }

                return true;
            }
            default: return false;
        }
    }

    /**
     * Shows a dialog informing that the storage is not enough to receive a
     * location file
     *
     * @param location Location object
     */
    private void showLowStorageDialog(Location location)
    {
        // With no activity there is nothing to show the dialog on, so pendingLocation stays
        // unchanged.
        if (this.host == null || this.host.getActivity() == null)
        {
            return;
        }

        pendingLocation = location;

        final ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        // This prefix is the dialog id that onEventLocationStateChanged removes. Keep the two
        // strings equal.
        builder.setPrefix("No space available");
        builder.setSubject(this.host.getActivity().getString(R.string.dialog_filetransfer_low_storage_space_title));
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareLocation));
        builder.setTitle(this.host.getActivity().getString(R.string.dialog_filetransfer_low_storage_space_description));

        builder.addSecondaryItem(this.host.getActivity().getString(R.string.dialog_retry), 2, new AcceptOrRejectTransferCallback(this,
                location));
        builder.addSecondaryItem(this.host.getActivity().getString(R.string.dialog_cancel), 0, new RejectFileTransferCallback(this,
                location));
        builder.setPrimaryClickAction(new CancelFileTransferCallback(this));

        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
    }

    /**
     * Open location picker activity to chose a Place or current location
     *
     * @param activity             Activity
     * @param childFragmentManager where the location picker result is delivered
     * @param uri                  URI to send the location
     * @param permissionToAsk      location mode passed to the picker screen
     */
    public void openLocationPicker(FragmentActivity activity, androidx.fragment.app.Fragment childFragmentManager, URI uri, int permissionToAsk)
    {
        if (childFragmentManager == null)
        {
            return;
        }

        // Values above 2 pass through unchanged. Anything of 2 or less is sent as 2, e.g. 0
        // becomes 2.
        if (permissionToAsk > 2)
        {
            // Request code 14 must match the case in handleActivityResult.
            ActivityLauncher.startIntentForResult(childFragmentManager, IntentCreator.LocationIntents.callLocation(activity, uri, permissionToAsk),
                    14);
        }
        else
        {
            ActivityLauncher.startIntentForResult(childFragmentManager, IntentCreator.LocationIntents.callLocation(activity, uri,
                    2), 14);
        }
    }

    /**
     * Send location/poi file
     *
     * @param args Extras for sending action
     * @param uri  Destination URI
     * @param tech Desired chat tech to send the location
     */
    final void sendLocation(Bundle args, URI uri, ChatMessage.Tech tech)
    {
        UiLog.debug("LocationController", "sendLocation. tech=" + tech);

        uri = LocationUtils.resolveLocationUri(uri, tech);


        // Location type: 0 for the own location, any other value for a place
        int locationType = -1;
        // Without this extra the type stays -1, and the data is sent as a place.
        if (args.containsKey("com.galsavik.join.intent.extra.EXTRA_LOCATION_TYPE"))
        {
            locationType = args.getInt("com.galsavik.join.intent.extra.EXTRA_LOCATION_TYPE");
        }

        // Missing extras default to empty strings and zeros, so a bundle with no coordinates is
        // sent as 0.0, 0.0 rather than failing.
        String name = args.getString("com.galsavik.join.intent.extra.LOCATION_NAME", "");
        double latitude = args.getDouble("com.galsavik.join.intent.extra.LOCATION_LATITUDE", 0.0d);
        double longitude = args.getDouble("com.galsavik.join.intent.extra.LOCATION_LONGITUDE", 0.0d);
        float precision = args.getFloat("com.galsavik.join.intent.extra.LOCATION_PRECISION", 0.0f);
        String address = args.getString("com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS", "");

        if (locationType == 0) // Exchange my current location
        {
            UiLog.debug("LocationController", "Sending location: contactUri=" + uri.toString() + " | lat=" + latitude + " | lon=" + longitude + " | precision=" + precision + " | location address=" + address);

            final Location location = new Location();
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setPrecision(precision);
            location.setAddress(address);
            location.setLocationType(Location.LocationType.LOC_OWN_LOCATION);
            final GeolocationAPI api = AccountApiProvider.getGeolocationApi();
            if (api != null)
            {
                // With no API nothing is sent, but the composer still navigates to the chat below.
                api.startMyLocationShare(new QuietSendLocationCallback(this), uri, location, 1);
            }

        }
        else // Exchange a place
        {
            UiLog.debug("LocationController", "Sending place: contactUri=" + uri.toString() + "| name=" + name + " | lat=" + latitude + " | lon" +
                    "=" + longitude + " | location address=" + address);

            final Place place = new Place();

            // A name equal to the default share label leaves the place without a name
            if (!TextUtils.equals(name, COMLibApp.getContext().getString(R.string.location_share)))
            {
                // Without a usable name, fall back to the address unless it only holds the coordinates
                if (TextUtils.isEmpty(name) || name.equals(COMLibApp.getContext().getString(R.string.location_share)))
                {
                    // When the address is just the formatted coordinates, the place gets a generic
                    // name instead of repeating those coordinates.
                    if (TextUtils.equals(address, LocationUtils.formatCoordinates(latitude, longitude)))
                    {
                        // Setting name as the generic one
                        place.setName(COMLibApp.getContext().getString(R.string.location_generic_name));
                    }
                    else
                    {
                        // Setting name to a low priority location information
                        place.setName(address);
                    }
                }
                else
                {
                    place.setName(name);
                }
            }

            // An empty address, or the moving-marker placeholder text, is left unset on the place.
            if (!TextUtils.isEmpty(address) && !address.equals(COMLibApp.getContext().getString(R.string.location_moving_marker)))
            {
                place.setAddress(address);
            }
            place.setLatitude(latitude);
            place.setLongitude(longitude);
            place.setPrecision(precision);

            final GeolocationAPI api = AccountApiProvider.getGeolocationApi();
            if (api != null)
            {
                api.startPlaceShare(new EmptySendLocationCallback(this), uri, place,
                        1, null);
            }
        }

        // Open the chat when sending from the chat composer
        if (host.getActivity() instanceof BaseChatComposerActivity)
        {
            // The chat opens with the resolved URI and the composer closes, even when no API was
            // there to send.
            host.getActivity().startActivity(
                    IntentCreator.ChatIntents.openChat(host.getActivity(), uri));
            host.getActivity().finish();
        }
    }

    /**
     * Resend location/poi file
     *
     * @param fragment Chat view
     * @param item     Chat item
     * @param tech     Selected chat tech to send the location
     * @param callback Callback for the resend options
     */
    public void resendLocation(final ChatBaseFragment fragment, final ChatItem item, final ChatMessage.Tech tech, final UiCallback callback)
    {
        if (item == null)
        {
            return;
        }

        final HistoryEntry entry = item.getHistoryEntry();
        // The entry must be HistoryEntryData that holds a Location. Any other entry throws
        // ClassCastException here.
        final Location messageData = (Location) ((HistoryEntryData) entry).getData();
        // Group chats, and accounts without SMS, resend at once. Otherwise the user chooses
        // between resend and resend as SMS.
        if (entry.isGC() || !AccountManager.getInstance().getActiveAccount().isSmsEnabled())
        {
            fragment.onResendItem(item);
            sharePlace(messageData, tech);
        }
        else
        {
            ListItemConfig.Builder b = new ListItemConfig.Builder(1, 0);
            b.setPrefix("Resend action");
            b.setSubject(WmcApplication.getInstance().getString(R.string.chat_dialog_resend_action));
            b.addEntryWithListener(fragment.getString(R.string.chat_dialog_resend), new ChainedTransferCallback(this, callback, messageData, tech));
            b.addEntryWithListener(fragment.getString(R.string.chat_dialog_resend_as_sms), new SmsDefaultCheckCallback(this, fragment, callback, messageData));
            DialogManager.get().createDialogFromRequest(b.build());
        }
    }

    /**
     * Rebuilds a place from a stored location and sends it to that location's peer, with no result
     * callback. The address is not copied.
     */
    final void sharePlace(final Location location, final ChatMessage.Tech desiredTech)
    {
        final URI uri;
        // Same URI rule as handleExternalActions: the SMS form for file-transfer techs when SMS is
        // supported, otherwise the normalized URI.
        if (TechUtils.isXmsCompatible(desiredTech) && AccountManager.getInstance().getActiveAccount().isSmsEnabled())
        {
            uri = UriManager.getInstance().convertSchema(location.getPeer(), URI.Schema.SCHEMA_SMS);
        }
        else
        {
            uri = UriManager.getInstance().normalizeUri(location.getPeer());
        }

        Place place = new Place();
        place.setLatitude(location.getLatitude());
        place.setLongitude(location.getLongitude());
        place.setName(location.getLocationLabel());
        place.setPrecision(location.getPrecision());

        final GeolocationAPI api = AccountApiProvider.getGeolocationApi();
        if (api != null)
        {
            api.startPlaceShare(null, uri, place, 1, null);
        }
    }

}
