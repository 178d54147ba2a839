package unnamed;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.calls.sharedsketchandmap.SketchConstants;
import com.calmetra.wmc.location.ui.MarkerInfoWindowAdapter;
import com.calmetra.wmc.calls.sharedsketchandmap.SketchConstants.SketchMode;
import com.calmetra.wmc.calls.sharedsketchandmap.ui.SharedAction;
import com.calmetra.wmc.calls.sharedsketchandmap.ui.SharedActionLinearLayout;
import com.calmetra.wmc.calls.sharedsketchandmap.ui.SharedActionListener;
import com.calmetra.wmc.calls.sharedsketchandmap.ui.SharedColorAction;
import com.calmetra.wmc.calls.sharedsketchandmap.ui.SharedImageAction;
import com.calmetra.wmc.components.colorpicker.ColorPickerView;
import com.calmetra.wmc.components.colorpicker.ColorSelectionListener;
import com.calmetra.wmc.uri.UriManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared Map fragment where positions can be shared and actions can be drawn over a common Map.
 */
public class SharedMapFragment extends BaseFragment
         implements SharedActionListener, ColorSelectionListener, OnMapReadyCallback, View.OnTouchListener,
									GoogleMap.OnCameraChangeListener, EnrichedActionsListener, GoogleMap.OnMarkerClickListener {

		/** Last touch X coordinate, used to check if move is significant to draw */
		float lastTouchX;

		/** Last touch Y coordinate, used to check if move is significant to draw */
		float lastTouchY;

		/** Reference to the action Layout */
		SharedActionLinearLayout actionsLayout;

		/** Color Picker view */
		private ColorPickerView colorPicker;

		/** Handler to be used for Long press action */
		private Handler mHandler;

		/** Runnable fired on long press */
		private Runnable mLongPressed;

		/** Map instance with data and actions */
		private GoogleMap mGoogleMap;

		/** The current drawing action that is being drawn on screen. */
		BaseMapAction mCurrentAction;

		/** Map fragment that intercepts the touches */
		TouchInterceptMapFragment mSupportFragmentF;

		/** Actions to be counted as undo-able. */
		private int mUndoableActionCount;

		/** New bounds received from the peer that could not be applied yet; they are applied as soon as possible. */
		private LatLngBounds mPendingBounds;

		/** Stores the current bounds of the map */
		private LatLngBounds mCurrentBounds;

		/** Flag to indicate the map bounds are being animated to a specific location requested by the other side. */
		private boolean mIsAnimatingBounds;

		/**
		 * View shown when peer bounds were deferred during drawing; hidden once they are applied.
		 */
		private View mNewBoundsView;

		/** Marker Icon at my GPS location */
		private MyLocationMarker mMyPosition;

		/** Marker Icon at My peer GPS location */
		private MyLocationMarker mOtherPosition;

		/** Indicates that the user dragged at least once. */
		private boolean mAlreadyDragged;

		/** Number of shared actions stored on onPause, -1 until then */
		private int savedActionCount = -1;

		// List of all actions
		private List<BaseMapAction> mActions = new CopyOnWriteArrayList<>();

		/** Current draw color */
		private int mDrawColor = com.calmetra.wmc.sketch.SketchConstants.DARK_COLOR;

		/** Touch mode */
		private SketchMode mMode = SketchMode.DRAG;

		/**
		 * Re-registers everything onPause detached, and builds only the platform actions that
		 * arrived while paused. Example: 3 actions at pause and 5 now builds items 3 and 4.
		 */
		@Override
		public void onResume() {
				SharedSketchAndMapManager.getInstance().addSharedModuleListener(this);
				if (actionsLayout != null)
						actionsLayout.setListener(this);
				if (colorPicker != null)
						colorPicker.setSelectionListener(this);
				if (mSupportFragmentF != null)
						mSupportFragmentF.setTouchListener(this);
				if (savedActionCount != -1 && getSharedActions().size() > savedActionCount) {
						buildActions(getSharedActions().subList(savedActionCount, getSharedActions().size()));
				}
				super.onResume();
		}

		@Override
		public void onPause() {
				// Each listener removed here is restored in onResume, so the two methods must stay
				// in step.
				SharedSketchAndMapManager.getInstance().removeSharedModuleListener(this);
				if (actionsLayout != null)
						actionsLayout.clearListener();
				if (colorPicker != null)
						colorPicker.clearSelectionListener();
				if (mSupportFragmentF != null)
						mSupportFragmentF.setTouchListener(null);

				// Records how many platform actions have already been built; an empty list stores
				// 0.
				savedActionCount = getSharedActions().isEmpty() ? 0 : getSharedActions().size();
				super.onPause();
		}

		@Override
		public void onActionsAdded(URI peer, final List<EnrichedCallingSharedModuleAction> actions) {
		}

		@Override
		public void onActionsRemoved(URI peer, List<EnrichedCallingSharedModuleAction> actions) {
				runWhenReady(new RemoteActionsRunnable(this, this, actions));
		}

		@Override
		@Nullable
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				return inflater.inflate(R.layout.shared_map_fragment, container, false);
		}

		@Override
		public void onDestroy() {
				// Detaches the fragment's listeners and info window adapter from the map before
				// the fragment goes away.
				if (mGoogleMap != null) {
						mGoogleMap.setInfoWindowAdapter(null);
						mGoogleMap.setOnMarkerClickListener(null);
						mGoogleMap.setOnCameraChangeListener(null);
				}
				super.onDestroy();
		}

		/**
		 * Initializes the views and the map fragment.
		 */
		private void initViews() {

				// Nothing can be set up without the inflated layout.
				if (getView() == null)
						return;

				SharedSketchAndMapManager.getInstance().addSharedModuleListener(this);

				mNewBoundsView = getView().findViewById(R.id.tv_new_bounds);

				mSupportFragmentF = (TouchInterceptMapFragment) getChildFragmentManager().findFragmentById(R.id.support_fragment);

				// A new TouchInterceptMapFragment is created only when the lookup by
				// R.id.support_fragment returns null.
				if (mSupportFragmentF == null) {
						mSupportFragmentF = TouchInterceptMapFragment.newInstance();
						FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
						transaction.replace(R.id.support_fragment, mSupportFragmentF);
						transaction.commit();
				}

				// Runs later on the UI thread, after the current pass.
				getView().post(new InitialLayoutRunnable(this));

				// Used to arm the long-press runnable on touch down and cancel it on move or up.
				mHandler = new Handler(Looper.getMainLooper());
				mLongPressed = new ReloadRunnable(this);

				actionsLayout = getView().findViewById(R.id.ll_actions_container);
				actionsLayout.setActions(createSharedActions());

				colorPicker = getView().findViewById(R.id.color_picker_list);
				colorPicker.setColorPicker(R.array.shared_map_color_picker);

				View endSessionButton = getView().findViewById(R.id.tv_end_session);
				endSessionButton.setOnClickListener(new SketchMapButtonClickListener(this, endSessionButton));
		}

		/**
		 * Creates a list of {@link SharedAction} to use in the sketch drawing
		 *
		 * @return List of the actions
		 */
		private List<SharedAction> createSharedActions() {

				// The ids set here are the ones onSharedActionSelected dispatches on; the colour
				// action starts with the restored mDrawColor.
				List<SharedAction> actions = new ArrayList<>();
				actions.add(new SharedImageAction(SketchConstants.ACTION_ID_1, R.string.shared_action_undo,
										R.drawable.wit_white_shared_action_undo, false));
				actions.add(new SharedImageAction(SketchConstants.ACTION_ID_2, R.string.shared_action_draw,
										R.drawable.wit_white_shared_action_draw, true));
				actions.add(new SharedColorAction(SketchConstants.ACTION_ID_3, R.string.shared_action_color, mDrawColor,
										true));
				actions.add(new SharedImageAction(SketchConstants.ACTION_ID_4, R.string.shared_action_us,
					R.drawable.wit_white_shared_action_me, false));
				return actions;
		}

		/**
		 * Gets the SharedActions from the platform.
		 *
		 * @return List of the actions
		 */
		private List<EnrichedCallingSharedModuleAction> getSharedActions() {
				return SharedSketchAndMapManager.getInstance().getActions();
		}

		/**
		 * It converts X,Y coordinates into Lat, Lng.
		 *
		 * @param x X screen coordinate.
		 * @param y Y screen coordinate.
		 * @return LatLng instance, or null if there is no map.
		 */
		LatLng toLatLng(float x, float y) {
				if (mGoogleMap == null)
						return null;

				// Screen coordinates are rounded to whole pixels, e.g. (10.6, 3.4) becomes (11,
				// 3).
				return mGoogleMap.getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y)));
		}

		/**
		 * Adds a marker action at the specified point.
		 *
		 * @param point Lat, Lng point.
		 */
		void addMarker(LatLng point) {
				MapMarkerAction markerAction = new MapMarkerAction(point, true);
				markerAction.refresh(mGoogleMap);
				mActions.add(markerAction);
				markerAction.removeFrom(mGoogleMap);
		}

		/**
		 * It handles the event ACTION_UP
		 */
		private void handleActionUp() {
				mHandler.removeCallbacks(mLongPressed);

				if (mCurrentAction == null)
						return;

				// A selected in-progress action lowers the undo count, which may re-enable the
				// undo button.
				if (mCurrentAction.isSelected())
						decrementActionCount();

				switch (mMode) {
				// A finished stroke is kept in the list, and bounds deferred during the stroke are
				// tried now.
				case DRAW:
						mActions.add(mCurrentAction);
						mCurrentAction.removeFrom(mGoogleMap);
						mCurrentAction = null;
						checkPendingBounds();
						break;
				case DRAG:
						mCurrentAction.removeFrom(mGoogleMap);
						mCurrentAction = null;
						break;
				}
		}

		/**
		 * Returns true if at least one action can be undone.
		 *
		 * @return True if at least one action can be undone, otherwise false.
		 */
		private boolean hasUndoableAction() {
				// Scans newest first and stops at the first action that is both visible and
				// selected.
				for (int i = mActions.size() - 1; i >= 0; i--) {
						BaseMapAction action = mActions.get(i);
						if (action.isVisible() && action.isSelected()) {
								return true;
						}
				}

				return false;
		}

		/**
		 * It checks if there are pending bounds to handle. This might happen when there is an action in progress
		 * while the counterpart changes the bounds.
		 */
		void checkPendingBounds() {
				// Pending bounds are cleared only when the move actually started; otherwise
				// moveToNewBounds keeps them.
				if (mPendingBounds != null && mGoogleMap != null) {
						if (moveToNewBounds(mPendingBounds)) {
								mNewBoundsView.setVisibility(View.GONE);
								mPendingBounds = null;
						}
				}
		}

		/**
		 * Decrements the undo action count and checks if undo action must be active or not.
		 */
		private void decrementActionCount() {
				// Clamped at zero, e.g. 0 becomes -1 and then 0 again.
				mUndoableActionCount--;
				mUndoableActionCount = Math.max(mUndoableActionCount, 0);
				if (actionsLayout != null) {
						// Undo stays enabled only while fewer than 5 undos are counted.
						actionsLayout.setActionEnable(SketchConstants.ACTION_ID_1, mUndoableActionCount < 5);
				}
		}

		/**
		 * Based on the current mode, it enables or disables the user gestures on the map.
		 */
		private void refreshGestureState() {

				if (mGoogleMap == null) {
						UiLog.debug(logTag,
								"refreshState | Impossible to get google map. mGoogleMap= " + mGoogleMap);
						return;
				}

				// In DRAW mode, scroll and zoom are turned off so finger movement draws a path
				// instead of moving the map.
				switch (mMode) {
				case DRAW:
						mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
						mGoogleMap.getUiSettings().setZoomGesturesEnabled(false);
						break;
				case DRAG:
						mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
						mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
						break;
				}
		}

		public static SharedMapFragment newInstance() {
				return new SharedMapFragment();
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
				// State is restored before initViews so the colour action is built with the
				// restored mDrawColor.
				super.onActivityCreated(savedInstanceState);
				if (savedInstanceState != null)
						restoreState(savedInstanceState.getParcelable("shared_map_saved_bundle"));

				initViews();
		}

		@Override
		public void onSaveInstanceState(Bundle bundle) {
				SharedSketchParcel state = new SharedSketchParcel(mMode, mActions, mUndoableActionCount,
					mCurrentBounds, mDrawColor, mMyPosition, mOtherPosition, mAlreadyDragged);
				// This key must match the one read in onActivityCreated.
				bundle.putParcelable("shared_map_saved_bundle", state);
				super.onSaveInstanceState(bundle);
		}

		/**
		 * It restores the specified state.
		 *
		 * @param state Previous state instance, which can be <b>null</b> in case
		 *              no state was stored.
		 */
		private void restoreState(SharedSketchParcel state) {

				if (state == null)
						return;

				// Only these four fields are read back; actions are rebuilt from the platform list
				// in onMapReady.
				mMode = state.getMode();
				mUndoableActionCount = state.getSketchId();
				mDrawColor = state.getLevel();
				mAlreadyDragged = state.isActive();
		}

		@Override
		public void onSharedActionSelected(SharedAction action, boolean isSelected) {
				UiLog.debug(logTag,
					"onSharedActionSelected | " + "action=" + action + " | " + "isSelected=" + isSelected);

				// Undo: the button stays enabled only if more undoable actions remain and fewer
				// than 5 undos are counted.
				if (action.getId() == SketchConstants.ACTION_ID_1) {
						boolean hasToblockUndoAction = undoMyLastAction();
						if (actionsLayout != null)
								actionsLayout.setActionEnable(action.getId(),
									hasToblockUndoAction && mUndoableActionCount < 5);
				} else if (action.getId() == SketchConstants.ACTION_ID_2) {
						setColorPickerVisible(false);
						if (isSelected) {
								// Stops any running camera animation before strokes begin.
								if (mGoogleMap != null)
										mGoogleMap.stopAnimation();
								mDrawColor = actionsLayout.getActionColorValue(SketchConstants.ACTION_ID_3);
								mMode = SketchMode.DRAW;
						}
						else
								mMode = SketchMode.DRAG;
				} else if (action.getId() == SketchConstants.ACTION_ID_3) {
						// Closing the colour picker without choosing a colour leaves the map in
						// DRAG mode.
						setColorPickerVisible(isSelected);
						if (!isSelected)
								mMode = SketchMode.DRAG;
				} else if (action.getId() == SketchConstants.ACTION_ID_4) {
						showUsOnMap();
				}

				// The mode may have just changed, so gestures are refreshed and deferred bounds
				// may now apply.
				refreshGestureState();
				checkPendingBounds();
		}

		/**
		 * It undoes the last user action.
		 *
		 * @return True if there are more undo-able actions, otherwise false.
		 */
		private boolean undoMyLastAction() {

				// Returns false when nothing is left to undo, which disables the undo button.
				if (mActions.isEmpty()) {
						UiLog.debug(logTag, "undoMyLastAction | No actions to undo");
						return false;
				}

				BaseMapAction action = null;
				for (int i = mActions.size() - 1; i >= 0; i--) {
						action = mActions.get(i);

						// Only the newest action that is visible, selected and attached to the
						// current map is undone.
						if (action.isVisible() && action.isSelected() && action.isAttached(mGoogleMap))
								break;

						action = null;
				}

				if (action != null) {
						mActions.remove(action);

						// Each undo raises the count; undo stays enabled only while the count is
						// below 5.
						mUndoableActionCount++;

						new SharedMapUndoAction(true).removeFrom(null);

						return hasUndoableAction();
				}

				return false;
		}

		/**
		 * It undoes the last action invoked from the other peer.
		 */
		private void undoOtherLastAction() {

				// Mirrors undoMyLastAction, but looks for the newest action that is not visible
				// and selected.
				if (mActions.isEmpty()) {
						UiLog.debug(logTag, "undoOtherLastAction | No actions to undo");
						return;
				}

				BaseMapAction action = null;
				for (int i = mActions.size() - 1; i >= 0; i--) {
						action = mActions.get(i);

						if (!action.isVisible() && action.isSelected())
								break;

						action = null;
				}

				if (action != null) {
						BaseMapAction actionToRemove = action;
						// The matching action is dropped only if it is attached to the current
						// map.
						if (actionToRemove.isAttached(mGoogleMap))
								mActions.remove(actionToRemove);
				}
		}

		/**
		 * It starts drawing a path in the map.
		 *
		 * @param point Lat, Lng point.
		 */
		private void startDrawing(LatLng point) {
				mCurrentAction = new DrawMapAction(mGoogleMap, point, mDrawColor, false, true);
		}

		@Override
		public void onColorSelected(int color) {
				// Picking a colour selects the draw action and switches straight to DRAW mode.
				actionsLayout.setActionColorValue(SketchConstants.ACTION_ID_3, color);
				setColorPickerVisible(false);
				// Select the action after the colour has changed. Draw mode starts automatically.
				actionsLayout.setActionSelected(SketchConstants.ACTION_ID_2, true);
				mDrawColor = actionsLayout.getActionColorValue(SketchConstants.ACTION_ID_3);
				mMode = SketchMode.DRAW;
				refreshGestureState();
				checkPendingBounds();
		}

		/**
		 * It handles the toggling the visibility of the Color picker view.
		 *
		 * @param visible True if visible, otherwise false
		 */
		private void setColorPickerVisible(boolean visible) {

				if (getView() == null)
						return;

				View view = getView().findViewById(R.id.color_picker_container);

				if (visible) {
						// The animation runs only on a real change of visibility, so repeated
						// calls do not replay it.
						if (view.getVisibility() == View.GONE) {
								view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_bottom));
								view.setVisibility(View.VISIBLE);
						}
				} else {
						if (view.getVisibility() == View.VISIBLE) {
								view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_from_top));
								view.setVisibility(View.GONE);
						}
				}
		}

		@Override
		public void onCameraChange(CameraPosition cameraPosition) {
				UiLog.errorMessage(logTag,
					"onCameraChange | mIsAnimationBounds=" + mIsAnimatingBounds + " | mAlreadyDragged=" + mAlreadyDragged);

				// Camera moves started by this fragment set mIsAnimatingBounds and are not
				// recorded as drags; the flag is cleared after one change.
				if (!mIsAnimatingBounds && ((mMyPosition != null && mOtherPosition != null) || mAlreadyDragged)) {
						if (mGoogleMap != null) {
								LatLngBounds currentBounds = mCurrentBounds;
								mCurrentBounds = mGoogleMap.getProjection().getVisibleRegion().latLngBounds;
								mCurrentAction = new SharedMapDragAction(currentBounds, mCurrentBounds, true);
								mActions.add(mCurrentAction);
								mCurrentAction.removeFrom(mGoogleMap);
								mCurrentAction =  null;
						}
				}

				// Also re-enables gestures that moveToNewBounds turned off while animating.
				refreshGestureState();
				mIsAnimatingBounds = false;
		}

		/**
		 * Configures the map and redraws all the actions.
		 *
		 * @param googleMap Google map instance
		 */
		@Override
		public void onMapReady(final GoogleMap googleMap) {

				mGoogleMap = googleMap;

				if (mGoogleMap == null) {
						UiLog.debug(logTag,
							"onMapReady | Impossible to get google map. mGoogleMap= " + mGoogleMap);
						return;
				}

				// Redraw all the actions.
				mActions.clear();
				// The list and the map are emptied first so that a new map instance does not get
				// duplicate actions.
				mGoogleMap.clear();
				buildActions(getSharedActions());

				// Enable the undo button only if there is something to undo.
				if (actionsLayout != null)
					actionsLayout.setActionEnable(SketchConstants.ACTION_ID_1, hasUndoableAction() && mUndoableActionCount < 5);

				mGoogleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(LayoutInflater.from(COMLibApp.getContext())));

				mGoogleMap.getUiSettings().setCompassEnabled(false);
				mGoogleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
				mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
				mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);
				mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
				mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
				mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

				mGoogleMap.setOnMarkerClickListener(this);
				mGoogleMap.setOnCameraChangeListener(this);
				// Clears overlays drawn during buildActions; the loop below draws every listed
				// action again.
				mGoogleMap.clear();

				// My own position is added only when the platform already has a location.
				if (SharedSketchAndMapManager.getInstance().getMyLocation() != null) {
						UiLog.debug(logTag, "onMapReady | My position available. Adding Me action to list.");
						LatLng point = new LatLng(SharedSketchAndMapManager.getInstance().getMyLocation().getLatitude(), SharedSketchAndMapManager.getInstance().getMyLocation().getLongitude());
						mMyPosition = new MyLocationMarker(point, true);
						mMyPosition.setLocation(UriManager.getInstance().getUri(0));
						mActions.add(mMyPosition);
				}

				for (MapOverlay action : mActions) {
						action.refresh(googleMap);
				}

				// Moves the camera to the last known bounds.
				if (mCurrentBounds != null) {
						// Set first so the resulting camera change is not recorded as a drag.
						mIsAnimatingBounds = true;
						mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mCurrentBounds, 0));
				}

				checkPendingBounds();
				refreshGestureState();
				showUsOnMap();
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
				if (marker.isInfoWindowShown())
						marker.hideInfoWindow();
				else
						marker.showInfoWindow();
				// Returning true consumes the click, so the map does not run its default
				// marker-click behaviour.
				return true;
		}

		/**
		 * Animates the camera to show both positions on map.
		 */
		private void showUsOnMap() {
				// Both positions are needed. Without a map, the bounds are stored in
				// mCurrentBounds, and onMapReady animates to them.
				if(mOtherPosition != null && mMyPosition != null) {

						UiLog.debug(logTag, "showUsOnMap | Animate camera to show the positions. | mGoogleMap: " + mGoogleMap);

						LatLngBounds.Builder builder = new LatLngBounds.Builder();
						builder.include(mMyPosition.getPosition()).include(mOtherPosition.getPosition());
						if(mGoogleMap != null) {
								mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), Math.round(SketchConstants.CORNER_RADIUS)));
						} else {
								mCurrentBounds = builder.build();
						}
				}else{
						UiLog.debug(logTag, "showUsOnMap | Discarding show us on map. Nullity. | " +
							" mMyPosition: " + (mMyPosition == null) +
							" | mOtherPosition: " + (mOtherPosition == null));
				}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

				// ACTION_CANCEL is treated like ACTION_UP, so an interrupted gesture still ends
				// the current action and the long press.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
						lastTouchY = event.getY();
						lastTouchX = event.getX();
						handleActionDown();
						break;
				}

				case MotionEvent.ACTION_MOVE: {
						handleActionMove(event);
						break;
				}

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
						handleActionUp();
						break;
				}
				}

				// Returning false leaves the event unconsumed, so the map still gets it.
				return false;
		}

		/**
		 * It handles the event ACTION_MOVE.
		 *
		 * @param event MotionEvent instance
		 */
		private void handleActionMove(MotionEvent event) {
				LatLng lastPoint = toLatLng(event.getX(), event.getY());

				// Moving more than 10 px cancels the long press. The test is (y set and x set and
				// dy > 10) or dx > 10.
				if ((lastTouchY != 0 && lastTouchX != 0 && Math.abs(lastTouchY - event.getY()) > 10)
									|| (Math.abs(lastTouchX - event.getX()) > 10)) {
						mHandler.removeCallbacks(mLongPressed);
				}

				switch (mMode) {
				case DRAG:
						mAlreadyDragged = true;
						break;
				case DRAW:
						// A point is added only after more than 10 px of movement, and the last
						// touch is reset. Example: from (100,100) to (105,112), dy is 12, so a
						// point is added.
						if ((lastTouchY != 0 && lastTouchX != 0 && Math.abs(lastTouchY - event.getY()) > 10)
											|| (Math.abs(lastTouchX - event.getX()) > 10)) {
								mCurrentAction.addToMap(mGoogleMap, lastPoint);
								lastTouchY = event.getY();
								lastTouchX = event.getX();
						}
						break;
				}
		}

		/**
		 * It handles the event ACTION_DOWN
		 */
		private void handleActionDown() {

				if (mGoogleMap == null) {
						UiLog.debug(logTag,
							"handleActionDown | Impossible to get google map. mGoogleMap= " + mGoogleMap);
						return;
				}

				LatLng point = toLatLng(lastTouchX, lastTouchY);

				switch (mMode) {
				case DRAG:
						// A drag starts from the bounds seen last, and the long press fires after
						// the system long-press timeout.
						LatLngBounds from = mCurrentBounds;
						mCurrentBounds = mGoogleMap.getProjection().getVisibleRegion().latLngBounds;
						mCurrentAction = new SharedMapDragAction(from, mCurrentBounds, true);
						mHandler.postDelayed(mLongPressed, ViewConfiguration.getLongPressTimeout());
						break;
				case DRAW:
					startDrawing(point);
					break;
				}
		}

		@Override
		public void onImageSelected(int id) {
		}

		/**
		 * It receives a list of actions and builds them one by one.
		 *
		 * @param actions List of new actions to create.
		 */
		final void buildActions(List<EnrichedCallingSharedModuleAction> actions) {
			UiLog.debug(logTag, "buildActions | Building " + actions.size() + " actions");
			for (EnrichedCallingSharedModuleAction action : actions) {

				BaseMapAction mapAction = SharedMapActionFactory.getAction(action);
				// Actions the factory cannot map are skipped and not stored.
				if (mapAction == null) continue;

				// Peer bounds become pending and are applied by checkPendingBounds at the end of
				// the batch.
				if (mapAction instanceof SharedMapDragAction) {
					SharedMapDragAction dragAction = (SharedMapDragAction) mapAction;
					dragAction.setInitialBounds(mCurrentBounds);
					mPendingBounds = dragAction.getCurrentBounds();
				} else if (mapAction instanceof SharedMapUndoAction) {
					// An undo that is not visible undoes the peer's last action; a visible one
					// undoes mine.
					if (!mapAction.isVisible()) {
							undoOtherLastAction();
					} else {
							undoMyLastAction();
					}
				} else if (mapAction instanceof MyLocationMarker) {
						// A visible marker is my position; otherwise it is the peer's, but only
						// when the platform has a peer position.
						if(mapAction.isVisible()){
							mMyPosition = (MyLocationMarker) mapAction;
							mMyPosition.setLocation(UriManager.getInstance().getUri(0));
						}else if(SharedSketchAndMapManager.getInstance().getOtherPosition() != null){
							mOtherPosition = (MyLocationMarker) mapAction;
							mOtherPosition.setLocation(SharedSketchAndMapManager.getInstance().getOtherPosition().getPeer());
						}
						// Set before showUsOnMap so the camera change it causes is not recorded as
						// a drag.
						mIsAnimatingBounds = true;
						mapAction.refresh(mGoogleMap);
						showUsOnMap();
				} else {
					mapAction.refresh(mGoogleMap);
				}
				// Every mapped action is stored, undo actions included.
				mActions.add(mapAction);
			}
			checkPendingBounds();
		}

		/**
		 * Changes the visibility of the
		 * "There is a new position to show" view and
		 * adds the respective click listener.
		 */
		private void showNewBoundsButton() {
				// Shown only when bounds are deferred in DRAW mode; checkPendingBounds hides it
				// again.
				mNewBoundsView.setVisibility(View.VISIBLE);
				mNewBoundsView.setOnClickListener(new NewBoundsClickListener(this));
		}

		/**
		 * Moves the map to the specified bounds.
		 *
		 * @param bounds Bounds where to move.
		 * @return True if the map is being moved, false if the bounds were kept for later.
		 */
		public boolean moveToNewBounds(LatLngBounds bounds) {

				UiLog.debug(logTag, "moveToNewBounds | Moving to new bounds " + bounds);

				// Bounds are deferred while a gesture is in progress, in DRAW mode, or before the
				// map exists.
				if (mCurrentAction != null) {
						// store it for later
						mPendingBounds = bounds;
						return false;
				}

				if (mMode == SketchMode.DRAW) {
						// store it for later
						mPendingBounds = bounds;
						showNewBoundsButton();
						return false;
				}

				// No map instance yet: store the bounds for later.
				if (mGoogleMap == null) {
						mPendingBounds = bounds;
						return false;
				}

				mIsAnimatingBounds = true;
				// Gestures stay off for the 100 ms animation; onCameraChange restores them for the
				// current mode.
				mGoogleMap.getUiSettings().setAllGesturesEnabled(false);
				mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0), 100, null);
				mCurrentBounds = bounds;
				return true;
		}
}
