/*
 * Store screen that lists sticker packages from StoreManager, with a featured carousel above a
 * swipe-to-refresh list, both narrowed by one shared PackageFilter. The toolbar's title spinner
 * sets the filter's install states and types, and the search field sets its text criteria. Every
 * such change ends in refreshContent, which queries StoreManager with the filter and feeds both
 * adapters. onActivityCreated restores or reads the filter before setupViews creates the adapters
 * and toolbar, which refreshContent and shouldShowFeatured dereference. StoreManager callbacks are
 * registered in onResume and post FragmentSafeRunnable tasks through runWhenReady, and those tasks
 * recheck visibility before touching views.
 */
package com.calmetra.wmc.store.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.CirclePageIndicator;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.components.toolbar.SearchResultCallback;
import com.calmetra.wmc.store.PackageFilter;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.DataListener;
import unnamed.PackageListener;
import unnamed.PackageUpdateListener;
import unnamed.StepCallback;
import unnamed.StickerPackage;
import unnamed.PendingUpdateListener;
import unnamed.UiLog;

public class StoreFragment extends BaseFragment implements PackageListener, PackageUpdateListener, PendingUpdateListener,
  View.OnClickListener, DataListener, SwipeRefreshLayout.OnRefreshListener, StepCallback, Toolbar.OnMenuItemClickListener,
  SearchResultCallback, AdapterView.OnItemSelectedListener, MenuItem.OnActionExpandListener
{
  /**
   * Selected position in the title spinner and an index into categoryIds. The default 1 is the
   * all-categories entry, because index 0 is always my purchases.
   */
  private int currentPage = 1;
  /**
   * Stays null until setupToolbar's first full run. setupToolbar uses this null check to tell a
   * first setup from a spinner rebuild.
   */
  private CustomToolbar toolbar;
  private FeaturedPagerAdapter featuredAdapter;
  /**
   * Read by the list queries and changed by the spinner, the search field and resetFilter.
   * onActivityCreated replaces it wholesale from saved state or from the fragment arguments.
   */
  private PackageFilter filter;
  /**
   * Package-private so that NotifyAdapterTask can call notifyDataSetChanged on it. It is created
   * in setupViews, so onPause and refreshContent need setupViews to have run.
   */
  StoreAdapter storeAdapter;
  /**
   * Runs parallel to the spinner entries: -2 means my purchases, -1 means all categories, and any
   * other value is a PackageType ordinal.
   */
  private List<Integer> categoryIds;
  private int highlightColor;

  public StoreFragment()
  {
    this.logTag = "StoreFragment";
    this.filter = new PackageFilter();
    // A new instance excludes bundled packages unless a restored filter or an argument filter
    // replaces this one.
    this.filter.setIncludeBundled(false);
    this.highlightColor = CompatibilityUtils.getColorCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.highlightedTextColor));
  }

  /**
   * Collapse search menu item
   */
  private void collapseSearchView()
  {
    if (getView() != null)
    {
      CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
      if (toolbar != null)
      {
        MenuItem menuSearch = toolbar.findMenuItem(R.id.action_search);
        if (menuSearch != null)
        {
          menuSearch.collapseActionView();
        }
      }
    }
  }

  /**
   * Reset the search and filter by all packages
   */
  private void resetFilter()
  {
    // An empty criteria clears the search text but keeps the chosen category's states and types.
    this.filter.setCriteria("");
    updateRefreshState();
    refreshContent();
    // Passing true drops the search-expanded check, so this call can bring the carousel back while
    // resetting from the search collapse callback.
    setFeaturedVisible(shouldShowFeatured(true));
  }

  /**
   * Calculate if the featured carousel should be shown or not
   * 
   * @return returns true if the featured carousel should be shown, false otherwise
   */
  private boolean canShowFeatured()
  {
    return shouldShowFeatured(false);
  }

  private boolean hasInstalledFilter()
  {
    // True after my purchases is picked, because its states include INSTALLED. In that view the
    // featured carousel stays hidden.
    return this.filter.getStates().contains(StickerPackage.InstallState.INSTALLED);
  }

  /**
   * Updates the visual state of this fragment to match the loading state.
   */
  final void updateRefreshState()
  {
    // Returns early when isFragmentUsable is false, because the steps below dereference getView.
    if (!isFragmentUsable())
    {
      return;
    }

    SwipeRefreshLayout layout = (SwipeRefreshLayout) getView().findViewById(R.id.srl_package_list);
    boolean isLoading = StoreManager.getInstance().isLoading();
    // This step only ever clears the indicator, so an indicator that is already spinning keeps
    // spinning while StoreManager is loading.
    if (!isLoading)
    {
      layout.setRefreshing(false);
    }

    // Swipe-to-refresh is re-enabled on every call, whatever the loading state.
    layout.setEnabled(true);
  }

  /**
   * Refresh the view's UI
   */
  final void refreshContent()
  {
    if (getView() == null)
    {
      return;
    }

    // Get and bind views
    SwipeRefreshLayout packageList = (SwipeRefreshLayout) getView().findViewById(R.id.srl_package_list);
    View loading = getView().findViewById(R.id.pb_loading);
    TextView noItems = (TextView) getView().findViewById(R.id.tv_no_items);

    // Update featured packages list
    PackageFilter featuredFilter = new PackageFilter(this.filter);
    // The featured query uses a separate PackageFilter built from the current one, so
    // setFeatured(true) is never applied to this.filter.
    featuredFilter.setFeatured(true);
    List<StickerPackage> featured = StoreManager.getInstance().getPackages(featuredFilter);
    // The items are set before the visibility check because shouldShowFeatured reads
    // featuredAdapter.getCount.
    featuredAdapter.setItems(featured);
    // Only show the featured carousel if there are items on it
    setFeaturedVisible(canShowFeatured());

    // Update items list
    List<StickerPackage> packages = StoreManager.getInstance().getPackages(this.filter);
    this.storeAdapter.setItems(packages);

    // There are three outcomes: any match shows the list, no match while loading shows the
    // progress view, and no match after loading shows the no-results text. For example, a search
    // with no hits before the first load finishes shows progress rather than the message.
    if (!packages.isEmpty())
    {
      loading.setVisibility(View.GONE);
      noItems.setVisibility(View.GONE);
      packageList.setVisibility(View.VISIBLE);
    }
    else if (StoreManager.getInstance().isLoading())
    {
      loading.setVisibility(View.VISIBLE);
      noItems.setVisibility(View.GONE);
      packageList.setVisibility(View.GONE);
    }
    else
    {
      loading.setVisibility(View.GONE);
      noItems.setVisibility(View.VISIBLE);
      noItems.setText(R.string.no_results_found);
      packageList.setVisibility(View.GONE);
    }
  }

  /**
   * Configure the custom Toolbar title spinner to filter by package type
   */
  private void setupTitleSpinner()
  {
    // Both lists are rebuilt from scratch on every call, so the entries follow the current package
    // set.
    this.categoryIds = new LinkedList<>();
    List<String> categories = new LinkedList<>();

    // The two fixed entries always take indexes 0 and 1, ahead of any package type.
    this.categoryIds.add(-2);
    categories.add(getString(R.string.store_my_purchases));

    this.categoryIds.add(-1);
    categories.add(getString(R.string.store_all_categories));

    // Check if the fragment was created with an intent with a package filter
    boolean findFilterPage = getArguments() != null &&
      getArguments().containsKey("com.galsavik.join.intent.extra.EXTRA_PACKAGE_FILTER");
    // The filter was loaded from these same arguments in onActivityCreated, so its first type is
    // the category to preselect.
    StickerPackage.PackageType startingType = findFilterPage ?
      this.filter.getTypes().get(0) : null;
    // Get all the packages to extract their package types
    List<StickerPackage> packages = StoreManager.getInstance().getPackages(null);

    for (StickerPackage item : packages)
    {
      StickerPackage.PackageType type = item.getType();
      // Each type gets one entry, in the order in which its first package appears, and later
      // packages of the same type are skipped.
      if (this.categoryIds.contains(type.ordinal()))
      {
        continue;
      }

      // Example: once -2, -1 and one earlier type have been added, the size is 3, so currentPage
      // becomes 3, which is the index the starting type then takes.
      if (findFilterPage && item.getType().equals(startingType))
      {
        // Found the item, stop searching
        getArguments().remove("com.galsavik.join.intent.extra.EXTRA_PACKAGE_FILTER");
        findFilterPage = false;
        // Set the current page to the position this type is about to take
        this.currentPage = this.categoryIds.size();
        // Do not break out of this loop, since this part of the code also builds the list of types
      }

      this.categoryIds.add(type.ordinal());
      categories.add(StoreUtils.getStickerTypeName(item.getType()));
    }

    // Spinner entries and categoryIds line up by index, and onItemSelected relies on that.
    toolbar.setTitle(categories, R.string.store_title);
    toolbar.setTitleSpinnerPosition(this.currentPage);
    toolbar.setTitleSpinnerEventsListener(this);
  }

  /**
   * Refresh the toolbar
   */
  final void setupToolbar()
  {
    // Builds the toolbar once per fragment instance; later calls only rebuild the title spinner.
    if (getView() == null)
    {
      return;
    }

    // setupTitleSpinner runs on both paths, so the category list reflects packages added since the
    // first setup.
    if (this.toolbar != null)
    {
      setupTitleSpinner();
      return;
    }

    this.toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
    this.toolbar.setTitle(R.string.store_title);

    // The navigation button finishes the hosting activity instead of just removing this fragment.
    this.toolbar.setNavigationListener(v -> ActivityUtils.finishActivity(getActivity()));

    this.toolbar.inflateMenu(R.menu.store_menu);
    this.toolbar.setOnMenuItemClickListener(StoreFragment.this);
    // The fragment itself is passed in each listener role the search binding takes.
    this.toolbar.bindSearchViewWithListener(StoreFragment.this,
      StoreFragment.this, StoreFragment.this);
    setupTitleSpinner();
  }

  /**
   * Configure the main view components
   */
  private void setupViews()
  {
    // Setup is skipped when the fragment is detached, the activity is finishing or there is no
    // view, and in that case neither adapter is created.
    if (!isAdded() || getActivity().isFinishing() || getView() == null)
    {
      return;
    }
    
    // Featured stickers
    // Adapter
    this.featuredAdapter = new FeaturedPagerAdapter(getActivity());
    // Listener
    this.featuredAdapter.setListener(item ->
      ActivityLauncher.openWithDefaults(StoreFragment.this, item.getPackageId()));
    // View
    ViewPager featured = (ViewPager) getView().findViewById(R.id.vp_featured);
    featured.setAdapter(featuredAdapter);
    CirclePageIndicator featuredIndicator = (CirclePageIndicator) getView().findViewById(R.id.cpi_featured);
    featuredIndicator.setViewPager(featured);

    // Items
    // Swipe to refresh view
    SwipeRefreshLayout refresh = (SwipeRefreshLayout) getView().findViewById(R.id.srl_package_list);
    refresh.setOnRefreshListener(this);
    refresh.setColorSchemeResources(ThemeAttributes.INSTANCE.getResourceId(R.attr.storeSwipeRefreshLayoutColor));
    // Items list
    // Adapter
    ListView packageList = (ListView) getView().findViewById(R.id.lv_inappstore_list);
    this.storeAdapter = new StoreAdapter(StoreFragment.this, packageList);
    packageList.setAdapter(this.storeAdapter);
    packageList.setOnItemClickListener((parent, view, position, id) ->
    {
      // The tapped row's package id and the current search text are both passed on to the detail
      // screen.
      StickerPackage item = this.storeAdapter.getItem(position).getModel();
      String searchTerm = getSearchTerm();
      ActivityLauncher.openZoneDetail(StoreFragment.this, item.getPackageId(), searchTerm);
    });

    // Setup the toolbar
    setupToolbar();
  }

  /**
   * Check if the featured carousel should show or not
   * 
   * @param searchActive if true, the carousel may show even while the search menu is expanded
   * @return returns true if the featured carousel should be shown, false otherwise
   */
  private boolean shouldShowFeatured(boolean searchActive)
  {
    // All four conditions must hold: no installed filter, at least one featured item, portrait
    // orientation, and either a collapsed search or searchActive set to true. For example, in
    // landscape with five featured items the result is false.
    boolean isPortrait = DeviceUtils.isPortrait();
    return !this.hasInstalledFilter()
      && this.featuredAdapter.getCount() > 0
      && isPortrait
      && (!this.toolbar.isSearchExpanded() || searchActive);
  }

  private void setFeaturedVisible(boolean visible)
  {
    // This dereferences getView without a check, so callers must make sure a view exists.
    getView().findViewById(R.id.fl_featured).setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onDataChanged()
  {
    // Data changes only sync the refresh indicator, and the lists are reloaded by the other
    // callbacks.
    runWhenReady(new RefreshRefreshStateTask(StoreFragment.this, StoreFragment.this));
  }

  @Override
  public void onCompleted()
  {
  }

  @Override
  public void onFailed()
  {
    // A failure shows the store's install error dialog, while completion and cancellation change
    // nothing here.
    StoreUtils.showInstallErrorDialog();
  }

  @Override
  public void onCancelled()
  {
  }

  public int getHighlightColor()
  {
    return this.highlightColor;
  }

  public String getSearchTerm() 
  {
    return this.filter.getCriteria();
  }

  @Override
  public void onPackagesChanged()
  {
    // A changed package set can add or remove types, so the spinner is rebuilt before the list is
    // reloaded.
    runWhenReady(new RefreshToolbarTask(StoreFragment.this, StoreFragment.this));
  }

  @Override
  public void onPackageStateChanged(String packageId, StickerPackage.InstallState state)
  {
    // A change in one package's install state only needs the lists requeried, not the spinner.
    runWhenReady(new RefreshContentTask(StoreFragment.this, StoreFragment.this));
  }

  @Override
  public void onRefresh()
  {
    // When refresh returns false, the indicator that the swipe started is turned off at once.
    // Otherwise updateRefreshState is left to clear it.
    if (!StoreManager.getInstance().refresh(false) && getView() != null)
    {
      SwipeRefreshLayout layout = (SwipeRefreshLayout) getView().findViewById(R.id.srl_package_list);
      layout.setRefreshing(false);
    }
  }

  @Override
  public void onValue(String text)
  {
    // Only the existing rows are redrawn, and the received text is not used.
    runWhenReady(new NotifyAdapterTask(StoreFragment.this, StoreFragment.this));
  }

  @Override
  public void onQuerySubmitted(String text)
  {
    // Do nothing
  }

  @Override
  public void onQueryChanged(String text)
  {
    // Filtering is live, so every text change requeries the lists, while submitting a query does
    // nothing.
    this.filter.setCriteria(text);
    refreshContent();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Saved state takes priority over the arguments. The argument filter stays in the bundle so
    // that setupTitleSpinner can find its page.
    if (savedInstanceState != null)
    {
      UiLog.debug(this.logTag, "Restoring a previous instance");
      this.filter = savedInstanceState.getParcelable("FILTER");
      // Falls back to 1, the all-categories entry.
      this.currentPage = savedInstanceState.getInt("CURRENT_PAGE_POSITION", 1);
    }
    else if (getArguments() != null &&
      getArguments().containsKey("com.galsavik.join.intent.extra.EXTRA_PACKAGE_FILTER"))
    {
      this.filter = getArguments().getParcelable("com.galsavik.join.intent.extra.EXTRA_PACKAGE_FILTER");
    }

    // Views are set up only after the filter is final, because setupTitleSpinner reads it.
    setupViews();
  }

  @Override
  public void onClick(View v)
  {
    resetFilter();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    // Refresh the header visibility
    if (getView() != null)
    {
      // Orientation feeds shouldShowFeatured, so a rotation can show or hide the carousel.
      setFeaturedVisible(canShowFeatured());
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View v = inflater.inflate(R.layout.inappstore_list_layout, container, false);
    // Set the dialog features
    if (getDialog() != null)
    {
      getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
      getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      getDialog().setCanceledOnTouchOutside(true);
    }
    else
    {
      // Don't display the Fragment as a Dialog
      super.setShowsDialog(false);
    }

    return v;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    // The position maps through categoryIds. Position 0 gives -2, with states INSTALLED,
    // INSTALLING and UPDATING and no types. Position 1 gives -1, with both lists empty. Any later
    // position gives one PackageType by ordinal and no states.
    int category = this.categoryIds.get(position);
    List<StickerPackage.InstallState> states = new ArrayList<>();
    if (category == -2)
    {
      states.add(StickerPackage.InstallState.INSTALLED);
      states.add(StickerPackage.InstallState.INSTALLING);
      states.add(StickerPackage.InstallState.UPDATING);
    }

    this.filter.setStates(states);

    List<StickerPackage.PackageType> types = new ArrayList<>();
    if (category != -1 &&
      category != -2)
    {
      // The ordinals in categoryIds come from setupTitleSpinner, so values()[category] recovers
      // the same type.
      types.add(StickerPackage.PackageType.values()[category]);
    }

    this.filter.setTypes(types);
    // Update the current page position with the value selected
    // so that the value of this variable can correspond to the
    // value of the item selected
    this.currentPage = position;
    updateRefreshState();
    refreshContent();

    // Turns off the indicator after a category switch, even while StoreManager is still loading.
    SwipeRefreshLayout layout = (SwipeRefreshLayout) getView().findViewById(R.id.srl_package_list);
    layout.setRefreshing(false);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
    // Do nothing
  }

  @Override
  public boolean onMenuItemActionCollapse(MenuItem item)
  {
    if (item == null || getView() == null)
    {
      return false;
    }
    
    switch (item.getItemId())
    {
      case R.id.action_search:
        // Collapsing the search clears its text and brings the carousel back.
        resetFilter();
        return true;

      default:
        return false;
    }
  }

  @Override
  public boolean onMenuItemActionExpand(MenuItem item)
  {
    if (item == null || getView() == null)
    {
      return false;
    }

    switch (item.getItemId())
    {
      case R.id.action_search:
        // The carousel is hidden while searching, and shouldShowFeatured keeps returning false
        // until the search collapses.
        setFeaturedVisible(false);
        return true;

      default:
        return false;
    }
  }

  @Override
  public boolean onMenuItemClick(MenuItem item)
  {
    switch (item.getItemId())
    {
      case R.id.action_search:
        // The search view is expanded here, and returning true marks the click as handled.
        item.expandActionView();
        updateRefreshState();
        return true;

      default:
        return false;
    }
  }

  @Override
  public void onPause()
  {
    // While the fragment is paused, only the package update listener stays registered, and
    // onResume swaps the registrations back.
    StoreManager.getInstance().addPackageUpdateListener(this);
    StoreManager.getInstance().removePackageListener(this);
    StoreManager.getInstance().removeStringListener(this);
    StoreManager.getInstance().removeDataListener(this);
    StoreManager.getInstance().removeStepListener(this);
    this.storeAdapter.pauseVisibleItems();
    super.onPause();
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // Reverses the listener swap from onPause before fresh data is requested.
    StoreManager.getInstance().removePackageUpdateListener(this);
    StoreManager.getInstance().addPackageListener(this);
    StoreManager.getInstance().addStringListener(this);
    StoreManager.getInstance().addDataListener(this);

    // The refresh is requested before the UI updates below read isLoading.
    StoreManager.getInstance().refresh(false);
    // The toolbar already exists after setupViews, so this call only rebuilds the spinner from the
    // current packages.
    setupToolbar();
    updateRefreshState();
    refreshContent();
  }

  @Override
  public void onSaveInstanceState(Bundle bundle)
  {
    // These keys match the ones read back in onActivityCreated.
    bundle.putParcelable("FILTER", this.filter);
    bundle.putInt("CURRENT_PAGE_POSITION", this.currentPage);
    super.onSaveInstanceState(bundle);
  }

  @Override
  public boolean consumeMenuEvent(int keycode)
  {
    // Back first collapses an expanded search instead of leaving the screen.
    if (keycode == KeyEvent.KEYCODE_BACK && this.toolbar != null && this.toolbar.isSearchExpanded())
    {
      collapseSearchView();
      return true;
    }

    return super.consumeMenuEvent(keycode);
  }

  /**
   * Creates a new instance of this fragment to handle the event from an
   * intent.
   *
   * @param intent the intent to handle
   * @return the new store fragment with event already handled
   */
  public static StoreFragment newInstance(Intent intent)
  {
    StoreFragment fragment = new StoreFragment();
    // handleIntent runs on the new instance before it is returned, ahead of any lifecycle
    // callback.
    fragment.handleIntent(intent);
    return fragment;
  }
}
