package com.calmetra.wmc.location.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.galsavik.join.R;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CurrentLocationItem;
import unnamed.FavoriteLocationsEntry;
import unnamed.GenericLocationItem;
import unnamed.LocationListItem;
import unnamed.SharedLocationItem;
import unnamed.NearbyPlaceItem;
import unnamed.PlaceLocationItem;

/**
 * Slider list of location entries for a parent BaseLocationFragment. The parent is kept as
 * mapFragment and passed to the adapter and to every entry created here.
 */
public class LocationSliderFragment extends BaseFragment {

   private LocationEntryAdapter adapter;
   private ListRecyclerView listView;
   private BaseLocationFragment mapFragment;

   /**
    * Only asks the adapter to drop its loading item. Does nothing before onActivityCreated has
    * created the adapter.
    */
   private void clearAdapterItems() {
      if (adapter == null) {
         return;
      }
      adapter.removeLoadingItem();
   }


   public LocationSliderFragment() {
      logTag = "LocationSliderFragment";
   }


   /**
    * Returns early when no view is inflated yet, leaving listView unset so later calls that use it
    * would fail.
    */
   private void setupListView() {
      if (getView() == null) {
         return;
      }
      listView = getView().findViewById(R.id.slider_list_view);
      listView.setAdapter(adapter);
   }


   public static LocationSliderFragment newInstance() {
      return new LocationSliderFragment();
   }

   /**
    * Add a place entry to the slider
    *
    * @param place    the place
    * @param uri      the place's URI
    */
   public void addPlaceEntry(Place place, URI uri) {
      // Must run after onActivityCreated, because adapter is used without a null check. The place
      // entry is added first and a CurrentLocationItem is added after it, in one batch.
      ArrayList<LocationListItem> entries = new ArrayList<>();

      PlaceLocationItem entry = new PlaceLocationItem(mapFragment, place);
      entries.add(entry);
      entries.add(new CurrentLocationItem(mapFragment));
      adapter.addItems(entries);
   }

   public int getPositionOfView(View view) {
      return listView.getChildAdapterPosition(view);
   }

   /**
    * Adds one SharedLocationItem per location in input order, then a single CurrentLocationItem last. An
    * empty list adds only that item. Entries go in through getItems() and no change notification
    * is sent here; refreshAdapter sends one.
    */
   public void addLocationEntries(List<Location> locations) {
      List<LocationListItem> entries = new ArrayList<>();
      for (Location location : locations) {
         SharedLocationItem entry = new SharedLocationItem(mapFragment, location);
         entries.add(entry);
      }
      entries.add(new CurrentLocationItem(mapFragment));
      adapter.getItems().addAll(entries);
   }

   public void showAddEntry() {
      // Adds a CurrentLocationItem with setVisible(false).
      LocationListItem addLocationEntry = new CurrentLocationItem(mapFragment);
      addLocationEntry.setVisible(false);
      ArrayList<LocationListItem> list = new ArrayList<>();
      list.add(addLocationEntry);
      adapter.addItems(list);
   }

   /**
    * Add all places from a user's list
    *
    * @param list the places
    */
   public void setPlaceEntries(List<Place> list) {
      // Replaces the items with PlaceLocationItems only; unlike addPlaceEntry, no
      // CurrentLocationItem is appended. An empty list leaves no place entries.
      ArrayList<LocationListItem> entries = new ArrayList<>();
      for (Place place : list) {
         PlaceLocationItem entry = new PlaceLocationItem(mapFragment, place);
         entries.add(entry);
      }
      adapter.replaceItems(entries);
   }

   public void refreshAdapter() {
      if (adapter != null) {
         adapter.safeNotifyDataSetChanged();
      }
   }

   /**
    * Updates the adapter with the specified list of {@link com.google.android.libraries.places.compat.Place} instances.
    *
    * @param placeList the newly fetched nearby place list.
    */
   public void setNearbyPlaceEntries(List<com.google.android.libraries.places.compat.Place> placeList) {
      // A null list is treated as empty, so replaceGroupItems still runs with no entries.
      placeList = placeList == null ? new ArrayList<com.google.android.libraries.places.compat.Place>() : placeList;
      ArrayList<LocationListItem> entries = new ArrayList<>();

      for (com.google.android.libraries.places.compat.Place place : placeList) {
         NearbyPlaceItem entry = new NearbyPlaceItem(mapFragment, place);
         entries.add(entry);
      }
      adapter.replaceGroupItems(entries);
   }


   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // If the parent is not a BaseLocationFragment, mapFragment stays null and the adapter and
      // all entries receive null.
      if (getParentFragment() instanceof BaseLocationFragment) {
         mapFragment = (BaseLocationFragment) getParentFragment();
      }
      // Every method that checks adapter == null does nothing until this line has run.
      adapter = new LocationEntryAdapter(mapFragment);
      setupListView();
   }


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment framework attaches the returned view itself.
      return inflater.inflate(R.layout.location_slider_list, container, false);
   }

   /**
    * Add a {@link FavoriteLocationsEntry} of the specified type to the slider list.
    * If the type is 0 the list is only cleared.
    *
    * @param type the type to be added to the list
    */
   public void selectEntryType(int type) {
      if (adapter == null) {
         return;
      }

      // A type of 0 only clears. Any other value appends a FavoriteLocationsEntry of that type.
      if (type == 0) {
         clearAdapterItems();
         return;
      }

      ArrayList<LocationListItem> entries = new ArrayList<>();
      entries.add(new FavoriteLocationsEntry(mapFragment, type));
      adapter.addItems(entries);
   }

   /**
    * Get the entry for the specified position
    *
    * @param position the position of the entry
    * @return the entry (can be null)
    */
   public LocationListItem getEntry(int position) {
      return adapter.getItem(position);
   }


   /**
    * Get a list of all entries of the specified type
    *
    * @param viewType the type of the entry to get
    * @return the entries (can be empty)
    */
   public List<LocationListItem> getEntriesOfType(int viewType) {
      List<LocationListItem> list = new ArrayList<>();
      for (LocationListItem entry : adapter.getItems()) {
         if (entry.getViewType() == viewType) {
            list.add(entry);
         }
      }
      return list;
   }


   /**
    * Refresh a given location entry
    *
    * @param position the position of the entry to be refreshed
    */
   public void refreshEntry(int position) {
      if (adapter != null) {
         adapter.safeNotifyItemChanged(position);
      }
   }

   /**
    * Remove an entry by its position
    *
    * @param position the entry position
    */
   protected void removeEntry(int position) {
      if (adapter == null) {
         return;
      }

      adapter.removeItem(position);
   }

   /**
    * Replace a given selection from a position to another one
    *
    * @param newSelectedPosition the new position of the selection to be done
    */
   public void replaceSelection(int newSelectedPosition) {
      if (adapter == null) {
         return;
      }
      // The old selection is read before it is overwritten so both rows get refreshed. mapFragment
      // must be set here, since it is used without a null check.
      int oldSelectedPosition = mapFragment.getSelectedPosition();
      mapFragment.setSelectedPosition(newSelectedPosition);
      refreshEntry(oldSelectedPosition);
      refreshEntry(newSelectedPosition);
   }

   /**
    * Update an entry, adding a {@link FavoriteLocationsEntry} with the specified type
    *
    * @param updType the type of the entry to be updated
    */
   public void updateCurrentEntry(int updType) {
      if (adapter == null) {
         return;
      }

      if (updType == 0) {
         clearAdapterItems();
         return;
      }

      LocationListItem currentEntry = null;
      //Search for the FavoriteLocationsEntry entry type
      for (LocationListItem entry : adapter.getItems()) {
         // If several entries have view type 1, the loop keeps the last one.
         if (entry.getViewType() == 1) {
            currentEntry = entry;
         }
      }

      // With no match, a new entry is added. Otherwise the existing entry's group type is changed
      // in place and only its row is refreshed.
      if (currentEntry == null) {
         adapter.addEntry(new FavoriteLocationsEntry(mapFragment, updType));
      }

      if (currentEntry != null) {
         int position = adapter.indexOfItem(currentEntry);
         ((FavoriteLocationsEntry) currentEntry).setGroupType(updType);
         adapter.safeNotifyItemChanged(position);
      }
   }

   /**
    * Create a location entry which is not got from a {@link SharedLocationItem} neither a {@link Place}
    *
    * @param title  address entry title
    * @param latLng address entry's latitude and longitude
    * @return GenericLocationItem which was added, or null if the list is empty
    */
   public GenericLocationItem addMarkerEntry(String title, LatLng latLng) {
      // Returns null and adds nothing while the list is empty.
      if (adapter.getItemCount() == 0) {
         return null;
      }

      GenericLocationItem entry = new GenericLocationItem(mapFragment, title, latLng);
      adapter.addCurrentLocationItem(entry);
      return entry;
   }

   /**
    * Update an entry by its type.
    * If there is no entry of the specified type, nothing happens.
    * If there is an entry of the specified type defined and some of the parameters are not null,
    * the parameters are applied to the defined entry and it is refreshed in the list.
    *
    * @param entryType   the entry type
    * @param marker      the new marker
    * @param title       the new title
    * @param subtitle    the new subtitle
    * @return true if an entry of the specified type was found
    */
   public boolean updateEntryByType(int entryType, LatLng marker, String title, String subtitle) {
      if (adapter == null) {
         return false;
      }

      LocationListItem entry = null;
      //Search for an entry with the specified type
      for (LocationListItem entryTemp : adapter.getItems()) {
         // If several entries share the type, the last one is updated.
         if (entryTemp.getViewType() == entryType) {
            entry = entryTemp;
         }
      }

      if (entry == null) {
         return false;
      }

      int position = adapter.indexOfItem(entry);

      // A null argument leaves that field unchanged. The row is refreshed even when all three
      // arguments are null.
      if (marker != null) {
         //Update latitude and longitude
         entry.setLatLng(marker);
      }
      if (title != null) {
         //Update address/title
         entry.setTitle(title);
      }
      if (subtitle != null) {
         //Update subtitle
         entry.setSubtitle(subtitle);
      }

      adapter.safeNotifyItemChanged(position);
      return true;
   }

   /**
    * Get an entry by its view
    *
    * @param view the entry view
    * @return the entry (can be null)
    */
   public LocationListItem getEntryForView(View view) {
      int position = listView.getChildAdapterPosition(view);
      // A result of -1 returns null without any adapter lookup.
      if (position != -1) {
         return adapter.getItem(position);
      }
      return null;
   }

   /**
    * Get an entry position
    *
    * @param entry the entry
    * @return the entry position (can be -1 if it was not found)
    */
   public int getEntryPosition(LocationListItem entry) {
      if (entry == null) {
         return -1;
      }

      // View type 5 is always reported at position 1, without searching the adapter.
      if (entry.getViewType() == 5) {
         return 1;
      }
      return adapter != null ? adapter.indexOfItem(entry) : -1;
   }

}
