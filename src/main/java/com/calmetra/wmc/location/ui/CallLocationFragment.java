/*
 * Shows a place received with a call on a map, together with the call's toolbar, favourite toggle,
 * call controls and share-map and share-sketch actions. onActivityCreated reads the call URI and
 * place from the arguments when locationMode is 5, then calls updateCallControls.
 * updateCallControls picks incoming, outgoing or ongoing controls by comparing the current call's
 * peer with callUri. onMapLoaded drops the marker, the toolbar menu handles navigation and
 * favourites, and updateButtonsMargin offers the share actions. Their availability depends on the
 * module already being shared.
 */
package com.calmetra.wmc.location.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.galsavik.join.R;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapUtils;
import com.calmetra.wmc.calls.ui.IngoingCallActionsFragment;
import com.calmetra.wmc.calls.ui.IngoingCallControlFragment;
import com.calmetra.wmc.calls.ui.OngoingCallControlFragment;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.components.actionbar.BarAction;
import com.calmetra.wmc.components.actionbar.ActionBarConstants;
import com.calmetra.wmc.components.actionbar.CustomActionsBar;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.overlayengine.OverlayUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallInfo;
import unnamed.CallUtils;
import unnamed.CallerNameFormatter;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.LocationListItem;
import unnamed.UiLog;

public class CallLocationFragment extends BaseLocationFragment {

	/**
	 * Peer URI of the call, read from the arguments; compared with the current call's peer and
	 * passed to the share checks.
	 */
	private URI callUri;

	/**
	 * Built only in mode 5; supplies the marker, the navigation coordinates and the favourite
	 * lookups, so those paths assume it is set.
	 */
	private Place place;

    /**
     * Kept so the ingoing call control fragment can use it as its action listener; stays null when
     * addIngoingActionsFragment returns early.
     */
    private IngoingCallActionsFragment ingoingActionsFragment;

	@Override
	public void showEntry(LocationListItem item) {

	}

	@Override
	public void refreshUi() {

	}

	@Override
	public void showLocation(android.location.Location location) {
		//Listener not necessary
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	public CallLocationFragment() {
		// TAG is the log tag used by UiLog calls here and in the base class.
		TAG = "CallLocationFragment";
	}

	private BarAction buildShareSketchAction() {
        BarAction.Builder builder = new BarAction.Builder();
        builder.setActionId(ActionBarConstants.ACTION_SHARE_SKETCH);
        builder.setContentDescription(getString(R.string.content_share_sketch));
        builder.setIconRes(R.drawable.joyn_wit_white_calls_overlay_share_sketch);
        builder.setClickListener(new ShareSketchClickListener(this));
        builder.setVisibility(ActionBarConstants.Visibility.NEVER_SHOW);
        // Enabled state is fixed when the action is built; it is not re-evaluated if the shared
        // module changes later.
        builder.setEnabled(canShareSketch());
        return builder.build();
    }

    private View.OnClickListener createCallActionsListener() {
        return new CloseActionSecondaryListener(this);
    }

	/**
	 * Allowed only when isSharedSketch(callUri) holds and the current module is not a map; no
	 * module at all counts as allowed, so a current sketch still permits a map.
	 */
	private boolean canShareMap() {
		if (!SharedSketchAndMapUtils.isSharedSketch(callUri)) {
			return false;
		}
		EnrichedCallingSharedModuleData sharedData = SharedSketchAndMapManager.getInstance().getCurrentModuleData();
		return sharedData == null || !(sharedData instanceof EnrichedCallingSharedMap);
	}

    /**
     * Same rule as canShareMap, using isStoredSketch and rejecting only an already shared sketch.
     */
    private boolean canShareSketch() {
        if (!SharedSketchAndMapUtils.isStoredSketch(callUri)) {
            return false;
        }
        EnrichedCallingSharedModuleData sharedData = SharedSketchAndMapManager.getInstance().getCurrentModuleData();
        return sharedData == null || !(sharedData instanceof EnrichedCallingSharedSketch);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requests coarse location with request code 56 but does not wait for the answer; the rest
        // of setup runs either way.
        if (!PermissionUtils.areAllPermissionsGrantedFor(getActivity(),
                new String[]{"android.permission.ACCESS_COARSE_LOCATION"})) {
            PermissionUtils.requestPermissions(56, getActivity(),
                    "android.permission.ACCESS_COARSE_LOCATION");
        }

		// Missing name or address become empty strings, a missing id becomes -1 and missing
		// coordinates become 0.0, so the place never holds null text.
		if (locationMode == 5) {
			Bundle args = getArguments();
			callUri = (URI) args.get("com.galsavik.join.intent.extra.LOCATION_CALL_URI");
			String locationName = args.getString("com.galsavik.join.intent.extra.LOCATION_NAME");
			if (locationName == null) {
				locationName = "";
			}
			String address = args.getString("com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS");
			if (address == null) {
				address = "";
			}

			place = new Place();
			place.setId(args.getInt("com.galsavik.join.intent.extra.LOCATION_ID", -1));
			place.setName(locationName);
			place.setAddress(address);
			place.setLatitude(args.getDouble("com.galsavik.join.intent.extra.LOCATION_LATITUDE", 0.0));
			place.setLongitude(args.getDouble("com.galsavik.join.intent.extra.LOCATION_LONGITUDE", 0.0));
		}
		// Runs in every mode, after callUri is read, because the controls depend on it.
		updateCallControls();
	}


	/**
	 * Hands the choice back through the result intent's action with RESULT_OK, then finishes the
	 * host activity.
	 */
	void finishWithSharedMap() {
		Intent result = new Intent("com.galsavik.join.intent.action.ACTION_START_SHARED_MAP");
		getActivity().setResult(Activity.RESULT_OK, result);
		ActivityUtils.finishActivity(getActivity());
	}

    void finishWithSharedSketch() {
        Intent result = new Intent("com.galsavik.join.intent.action.ACTION_START_SHARED_SKETCH");
        getActivity().setResult(Activity.RESULT_OK, result);
        ActivityUtils.finishActivity(getActivity());
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.call_location_fragment, container, false);
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		// The marker can only be placed once the map exists, so it is added here rather than in
		// onActivityCreated; the place name becomes its title.
		if (locationMode == 5) {
			LatLng latLng = new LatLng(place.getLatitude(), place.getLongitude());
			Location location = new Location();
			location.setLatitude(latLng.latitude);
			location.setLongitude(latLng.longitude);

			UiLog.debug(TAG, "onMapLoaded  MODE_SHOW_ENRICHED_CALL_LOCATION: " + DebugStrings.describe(location));
			placeLocationMarker(location, place.getName(), 5, null);
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_navigate_to:
				// Opens the place's coordinates in an external maps view.
				LatLng latLng = getPlaceLatLng();
				LocationUtils.openLocationInMaps(this, latLng);
				return true;
			case R.id.action_add_to_favorites:
				LatLng latLng2 = getPlaceLatLng();
				boolean isInFavorites = containsPlace(latLng2);
				// Toggle: an existing favourite is removed and bindLocationListener reschedules
				// the refresh task; otherwise the add dialog is prefilled with the place's name
				// and address.
				if (isInFavorites) {
					removeLocation(latLng2);
					bindLocationListener();
				} else {
					showAddToFavoritesDialog(latLng2, place.getName(), place.getAddress());
				}
				return true;
			default:
				return false;
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// On leaving the screen during a call while the calls activity is hidden, call overlays
		// are restored, or a notification asks for the overlay permission if drawing overlays is
		// not allowed.
		if (!CallUtils.CallActions.isCallsActivityShown() && CallUtils.CallActions.hasOngoingCall()) {
			if (!PermissionUtils.canDrawOverlays()) {
				PermissionUtils.showPermissionNeededNotification(getContext());
			} else {
				CallUtils.resetOverlays();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refresh places
		loadPlaces(true);
		// Hide call head if present
		OverlayUtils.CallHeadOverlay.stopCallHeadOverlay();
	}

	/**
	 * @see BaseLocationFragment#bindLocationListener()
	 */
	@Override
	protected void bindLocationListener() {
		// runWhenReady defers the FavoriteRefreshTask instead of running it immediately.
		FavoriteRefreshTask refreshTask = new FavoriteRefreshTask(this, this);
		runWhenReady(refreshTask);

	}

	final void updateFavoriteIcon() {
		boolean isInFavorites = containsPlace(getPlaceLatLng());
		// The icon comes from a theme attribute, so favourite or not maps to the current theme's
		// on or off drawable.
		int drawableId = ThemeAttributes.INSTANCE.getResourceId(isInFavorites ?
				R.attr.favoriteOnWhite : R.attr.favoriteOffWhite);

		toolbar.setMenuItemIcon(R.id.action_add_to_favorites, drawableId);
	}


	private void setupToolbar(boolean isCall, boolean isIncoming) {
		// Without an inflated view there is no toolbar to set up, so nothing happens.
		if (getView() == null) {
			return;
		}
		toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
		// isCall true with incoming gives the incoming title, isCall true with outgoing gives the
		// outgoing title, and isCall false gives the ongoing title.
		toolbar.setTitle(isCall ?
				(isIncoming ? R.string.call_incoming_call : R.string.call_outgoing_call)
				: R.string.call_ongoing_call);
		toolbar.inflateMenu(R.menu.enrich_call_location_menu);
		toolbar.setOnMenuItemClickListener(this);

		/* navigation */
		toolbar.setNavigationIconAndListener(
				R.drawable.joyn_wit_white_ab_ic_return_white, new CloseActionListener(this));
		// Needs both the toolbar just assigned and the place, since it looks up the place among
		// favourites.
		updateFavoriteIcon();
	}

	private void updateCallControls() {
		setMapUiComponents();

		CallInfo currentCall = CallsManager.getInstance().getCurrentCall();
		// Matching peer and current call selects the incoming or outgoing layout; any other case,
		// including no current call, selects the ongoing control.
		if (currentCall != null && UriUtils.isEqualUri(currentCall.getPeer(), callUri)) {
			boolean isIncoming = currentCall.getDirection() == CallInfo.Direction.INCOMING;
			setupToolbar(true, isIncoming);
			// The actions fragment is added first because the control fragment takes
			// ingoingActionsFragment as its action listener.
			addIngoingActionsFragment();
			addIngoingCallControlFragment();
		} else {
			setupToolbar(false, false);
			addOngoingCallControlFragment();
		}
	}

	private void addIngoingActionsFragment() {
		if (!isFragmentUsable()) {
			UiLog.error(TAG, "addIngoingActionsFragment | Invalid fragment state, unable to add ingoing actions fragment");
			return;
		}
		Account groupAccount = CallsManager.getInstance().getAccount();
		// Accounts with a type other than 0 get no ingoing actions.
		if (groupAccount != null && groupAccount.getType() != 0) {
			return;
		}
		AccountCapabilities capabilities = AccountManager.getInstance().getCapabilities();
		// Needs either full availability or telephony to be enabled; with neither, no actions
		// fragment is added.
		if (!capabilities.isAvailableOrFullyEnabled() && !capabilities.isTelephonyEnabled()) {
			return;
		}
		// Reuses a fragment already in the container so that no second copy is added.
		ingoingActionsFragment =
				(IngoingCallActionsFragment) getChildFragmentManager()
						.findFragmentById(R.id.ingoing_call_actions_container);
		if (ingoingActionsFragment == null ||
				!(ingoingActionsFragment instanceof IngoingCallActionsFragment)) {
			ingoingActionsFragment = new IngoingCallActionsFragment();
			ingoingActionsFragment.setActionListener(createCallActionsListener());
			FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
			fragmentTransaction
					.add(R.id.ingoing_call_actions_container,
							ingoingActionsFragment, IngoingCallActionsFragment.class.getName());
			fragmentTransaction.commit();
		}
	}

	private void addIngoingCallControlFragment() {
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.ingoing_call_control_container);
		if (fragment == null || !(fragment instanceof IngoingCallControlFragment)) {
            IngoingCallControlFragment callControlFragment =
                    new IngoingCallControlFragment();
            // The reject button uses the same close listener as the actions fragment.
            callControlFragment.setRejectClickListener(createCallActionsListener());
            // May be null if addIngoingActionsFragment returned early.
            callControlFragment.setActionListener(ingoingActionsFragment);
			FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.ingoing_call_control_container, callControlFragment);
			fragmentTransaction.commit();
		}
	}

	private void addOngoingCallControlFragment() {
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.ongoing_call_control_container);
		if (fragment == null || !(fragment instanceof OngoingCallControlFragment)) {
            OngoingCallControlFragment callControlFragment =
                    new OngoingCallControlFragment();
			FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.ongoing_call_control_container, callControlFragment,
                    OngoingCallControlFragment.class.getName());
			fragmentTransaction.commit();
		}
	}


	private LatLng getPlaceLatLng() {
		// Builds a new LatLng from the place on every call; needs place to be set.
		return new LatLng(place.getLatitude(), place.getLongitude());
	}

	public static CallLocationFragment newInstance(Intent intent) {
		CallLocationFragment fragment = new CallLocationFragment();
		// handleIntent runs before the fragment is attached, so it sees no activity yet.
		fragment.handleIntent(intent);

		return fragment;
	}



	public void updateButtonsMargin() {
		List<BarAction> actions = new ArrayList<>();

		// Each action is added only when the account has the matching capability; the list can end
		// up empty.
		if (AccountManager.getInstance().getCapabilities().isGroupChatCapable()) {
			actions.add(buildShareMapAction());
		}
		if (AccountManager.getInstance().getCapabilities().isFileTransferCapable()) {
			actions.add(buildShareSketchAction());
		}
		// Requires the view to exist, since the bar is looked up in it.
		CustomActionsBar customActionsBar = (CustomActionsBar) getView().findViewById(R.id.ab_custom_actions);
		customActionsBar.setCustomActions(actions, getChildFragmentManager());

		// The actions are set on the bar and then shown at once in the actions dialog.
		customActionsBar.showActionsDialog(actions);
	}

	void showAlreadySharingDialog(EnrichedCallingSharedModuleData currentData,
			EnrichedCallingSharedModuleData dataToShare) {
		CallerNameFormatter.Builder formatterBuilder = new CallerNameFormatter.Builder();
		// The peer name comes from the module already in progress, not from the one about to be
		// shared.
		formatterBuilder.setPeer(currentData.getPeer());
		String peerName = CallerNameFormatter.format(formatterBuilder).toString();
		String title;
		String prefix;
		// Any module that is not a sketch is worded as a map.
		if (currentData instanceof EnrichedCallingSharedSketch) {
			title = getString(R.string.shared_sketch_already_ongoing_title, peerName);
			prefix = "Already sharing a sketch";
		} else {
			title = getString(R.string.shared_map_already_ongoing_title, peerName);
			prefix = "Already sharing a map";
		}

		ListItemConfig.Builder config = new ListItemConfig.Builder(0, 0);
		config.setPrefix(prefix);
		config.setSubject(getString(R.string.dialog_title_warning));
		config.setTitle(title);
		config.addSecondary(getString(R.string.dialog_dismiss), 0);
		// Only this entry carries a listener, which receives dataToShare; dismiss gets code 0 and
		// cancel code 2.
		config.addSecondaryItem(getString(R.string.dialog_cancel), 2,
				new SharedModuleOngoingDialogListener(this, dataToShare));

		ListItemConfig itemConfig = config.build();
		DialogManager.get().createDialogFromRequest(itemConfig);
	}

	private BarAction buildShareMapAction() {
		BarAction.Builder builder = new BarAction.Builder();
		builder.setActionId(ActionBarConstants.ACTION_SHARE_MAP);
		builder.setContentDescription(getString(R.string.content_share_map));
		builder.setIconRes(R.drawable.joyn_wit_white_calls_overlay_share_map);
		builder.setClickListener(new ShareMapClickListener(this));
		builder.setVisibility(ActionBarConstants.Visibility.NEVER_SHOW);
		// Enabled state follows canShareMap at build time.
		builder.setEnabled(canShareMap());
		return builder.build();
	}

}
