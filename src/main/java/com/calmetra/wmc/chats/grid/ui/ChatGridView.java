/*
 * A keyboard-height input panel that shows one of three content modes: emoticons, stickers or
 * gifs. Each mode has its own pager and tab strip, or a gif list, and setGridType switches between
 * them by hiding the others. Construction inflates the layout and creates the helpers, attaching
 * registers the panel with the pagers, the store manager, the network observer and the keyboard
 * observer, and detaching removes them all again. Picks from the grids come back through the
 * ContentCallback methods, which hide the bottom bar and forward to the grid listener. Results
 * from other callbacks are posted as tasks to the view's queue, and the gridType field decides how
 * paging, touches and refreshes behave.
 */
package com.calmetra.wmc.chats.grid.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.chats.grid.gifs.ui.GifAdapter;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.store.StoreManager;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.ViewAnimationUtils;

import java.util.List;

import unnamed.BackgroundListener;
import unnamed.ConnectivityListener;
import unnamed.ContactsCallback;
import unnamed.ContentCallback;
import unnamed.Emoticon;
import unnamed.EmoticonsGridAdapter;
import unnamed.EmoticonGridManager;
import unnamed.EmoticonsPagerAdapter;
import unnamed.GridType;
import unnamed.KeyboardListener;
import unnamed.MediaSearchController;
import unnamed.NetworkObserver;
import unnamed.PackageListener;
import unnamed.PackageUpdateListener;
import unnamed.PanelListener;
import unnamed.PositionListener;
import unnamed.SelfieSticker;
import unnamed.SoftKeyboardUtils;
import unnamed.Sticker;
import unnamed.StickerCameraHelper;
import unnamed.StickerPackage;
import unnamed.StickerPagerAdapter;
import unnamed.ToggleListener;
import unnamed.KeyboardVisibilityCallback;

/**
 * This is a custom view for the chat input grid, which can be toggled on and off using the
 * visibility code, e.g., VISIBLE, GONE, etc.
 */

public class ChatGridView extends RelativeLayout implements
    ContactsCallback,
    ContentCallback,
    PositionListener,
    PanelListener,
    KeyboardVisibilityCallback,
    ViewPager.OnPageChangeListener,
    View.OnTouchListener,
    PackageListener,
    PackageUpdateListener,
    ConnectivityListener {

  /* **************************************************
                      ATTRIBUTES
  ****************************************************/

  private final static int EMOTICONS_RECENTS_INDEX = 0;

  private ViewPager emoticonsPager;
  /**
   * Listener that moves emoticonsPager when a tab is picked; initEmoticons recreates it and
   * onAttachedToWindow registers it again.
   */
  private TabLayout.ViewPagerOnTabSelectedListener emoticonsPageListener;
  /**
   * Listener that moves the emoticon tab indicator as the pager scrolls; it is removed before
   * being added so the pager never holds it twice.
   */
  private TabLayout.TabLayoutOnPageChangeListener emoticonsTabListener;
  private CustomTabLayout emoticonsTabLayout;
  private View emoticonsButton;
  private EmoticonsPagerAdapter emoticonsAdapter;

  private ViewPager stickersPager;
  /**
   * Same pair of pager and tab listeners as for emoticons, recreated by initStickers.
   */
  private TabLayout.ViewPagerOnTabSelectedListener stickersPageListener;
  private TabLayout.TabLayoutOnPageChangeListener stickersTabListener;
  private CustomTabLayout stickersTabLayout;
  private View stickersButton;
  /**
   * Created lazily by the first initStickers call, so it stays null until sticker mode is first
   * opened.
   */
  StickerPagerAdapter stickersAdapter;

  RecyclerView gifsRecyclerView;
  EditText searchEditText;
  GifAdapter gifsAdapter;

  private TextView emptyValuesText;
  private View bottomBar;
  private View gifsButton;
  private ImageView gridTypeButton;

  /**
   * Set true by requestStickerUpdate before it posts a request; while it is true, further update
   * requests do nothing.
   */
  boolean gifsLoading = false;
  /**
   * Remembered so that switching back to gif mode restores either the empty message or the list.
   */
  private boolean gifEmptyResults;
  /**
   * When false, the mode buttons are hidden and sticker updates are skipped, so only emoticons can
   * be shown.
   */
  private boolean hasStickersOrGifs = false;
  // 0 = emoticons, 1 = stickers, 2 = gifs
  @GridType
  int gridType = 0;
  /**
   * Guards showBottomBar and hideBottomBar so each animation runs only when the state really
   * changes.
   */
  private boolean bottomBarShown = false;
  /**
   * When false, dispatchTouchEvent swallows every event; onVisibilityChanged drives it.
   */
  private boolean touchEnabled = true;
  /**
   * A value of -1 means no page has been chosen yet, and initEmoticons then picks one from the
   * recents count.
   */
  private int emoticonsPage = -1;
  /**
   * A value of -1 means no page has been chosen yet; adjustStickersPage turns it into a valid
   * index.
   */
  private int stickersPage = -1;
  boolean stickersInitialized = false;
  boolean gifsInitialized = false;
  private boolean emoticonsInitialized = false;
  /**
   * Drives the repeating backspace started from onTouch; clearing it removes every callback and
   * message it holds.
   */
  Handler handler;
  /**
   * Labels for the sticker tabs, read by initStickers; when null, no sticker tabs are added.
   */
  List<String> categories;

  private ToggleListener visibilityListener;
  private ContentCallback gridListener;
  /**
   * Created in initViews, destroyed and nulled on detach, and created again on the next attach.
   */
  private MediaSearchController taskRunner;
  private KeyboardListener storeObserver;
  private RecyclerView.OnScrollListener scrollListener;
  private BackgroundListener gifsSearchListener;

  /* **************************************************
                      DEFAULT CONSTRUCTOR
  ****************************************************/

  public ChatGridView(final Context context) {
    super(context);
    // Every constructor ends here, so all child views and helpers exist before any other method
    // runs.
    initViews();
  }

  public ChatGridView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public ChatGridView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  /* **************************************************
                           METHODS
  ****************************************************/

  final RecyclerView.OnScrollListener getOnScrollListener() {
    // The listener is cached so the same instance is added on attach and removed on detach; a new
    // instance would not match the registered one and could not be removed.
    if (scrollListener != null) {
      return scrollListener;
    }

    return scrollListener = new GifsScrollListener(this);
  }

  /**
   * All three buttons follow the one flag: each is visible with a click handler when stickers or
   * gifs exist, and hidden with its handler cleared otherwise.
   */
  private void setupTypeButtons() {
    // Emoticons
    if (hasStickersOrGifs) {
      emoticonsButton.setVisibility(VISIBLE);
      emoticonsButton.setOnClickListener(new EmoticonsClickListener(this));
    } else {
      emoticonsButton.setVisibility(GONE);
      emoticonsButton.setOnClickListener(null);
    }

    // Stickers
    if (hasStickersOrGifs) {
      stickersButton.setVisibility(VISIBLE);
      stickersButton.setOnClickListener(new StickersClickListener(this));
    } else {
      stickersButton.setVisibility(GONE);
      stickersButton.setOnClickListener(null);
    }

    // Gifs
    if (hasStickersOrGifs) {
      gifsButton.setVisibility(VISIBLE);
      gifsButton.setOnClickListener(new GifsClickListener(this));
    } else {
      gifsButton.setVisibility(GONE);
      gifsButton.setOnClickListener(null);
    }
  }

  private void refreshEmoticons() {
    View selectedView;
    int i = 0;
    // The loop looks through the pager's created children for the page tagged as the recents
    // index; if that page has not been created yet, nothing is refreshed.
    do {
      if (i >= emoticonsPager.getChildCount()) {
        selectedView = null;
        break;
      }

      selectedView = emoticonsPager.getChildAt(i);
      // Every child is expected to carry an Integer tag, which the cast unboxes.
      if (selectedView != null
          && (int) selectedView.getTag() == EMOTICONS_RECENTS_INDEX) {
        break;
      }
      i++;

    } while (true);

    if (selectedView == null) {
      return;
    }

    View emptyView = selectedView.findViewById(R.id.tv_empty_message);
    RecyclerView recyclerView = selectedView.findViewById(R.id.rc_gridView);

    // onPageSelected can call this from either pager, so the current mode picks the work.
    // Emoticons get the latest recents only when that list is non-empty, so an empty list leaves
    // the empty message in place. Stickers refresh their own recents, and gifs do nothing.
    switch (gridType) {
      case 0: { // emoticons
        final List<Emoticon> recentEmoticons =
            EmoticonGridManager.getInstance().getRecentEmoticons();
        if (!recentEmoticons.isEmpty()) {
          final EmoticonsGridAdapter emoticonAdapter =
              (EmoticonsGridAdapter) recyclerView.getAdapter();
          emoticonAdapter.setEmoticons(recentEmoticons);
          emoticonAdapter.notifyDataSetChanged();

          if (emptyView != null) {
            emptyView.setVisibility(GONE);
          }
        }
      }
      break;
      case 2: { // gifs
        break;
      }
      case 1: { // stickers
        if (stickersAdapter != null) {
          stickersAdapter.refreshRecents();
        }
        break;
      }
    }
  }

  /**
   * The flag is stored for later mode switches. INVISIBLE keeps the list's layout space, while
   * setGridType hides it with GONE.
   */
  final void setGifEmptyResults(final boolean isEmpty) {
    gifEmptyResults = isEmpty;
    if (isEmpty) {
      emptyValuesText.setVisibility(VISIBLE);
      gifsRecyclerView.setVisibility(INVISIBLE);
    } else {
      emptyValuesText.setVisibility(GONE);
      gifsRecyclerView.setVisibility(VISIBLE);
    }
  }

  final void setGridViewTypeUiComponents(@GridType int gridViewType) {
    // The switch is not forced, so asking for the current type does nothing.
    setGridType(gridViewType, false);
  }

  /* **************************************************
                      PanelListener
  ****************************************************/

  @Override
  public void onPanelShown() {
  }

  @Override
  public void onPanelHidden() {
    // The panel height follows the keyboard height that SoftKeyboardUtils reports.
    getLayoutParams().height = SoftKeyboardUtils.getKeyboardSize();
  }

  /**
   * Sizes the panel again to the keyboard height of the current orientation.
   */
  public void refreshLayout() {
    getLayoutParams().height = SoftKeyboardUtils.getKeyboardSize();
    // Changing a layout-params field does not trigger a layout pass by itself, so one is requested
    // here.
    requestLayout();
  }

  @Override
  public void onPackagesChanged() {
    // This goes through requestStickerUpdate, so it is ignored without stickers or gifs and while
    // a request is pending.
    requestStickerUpdate();
  }

  /* **************************************************
                          VIEW
  ****************************************************/

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // While touchEnabled is false this returns true without dispatching, so no child sees the
    // event; otherwise normal dispatch decides the result.
    return !touchEnabled || super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The view has a parent once it is attached, so its layout params exist here.
    getLayoutParams().height = SoftKeyboardUtils.getKeyboardSize();
    storeObserver.attach(this, this);
    storeObserver.setCallback(this);
    emoticonsPager.addOnPageChangeListener(this);
    stickersPager.addOnPageChangeListener(this);
    gifsRecyclerView.addOnScrollListener(getOnScrollListener());
    // ViewPager keeps duplicate listeners in its list, so removing first keeps a single
    // registration if initEmoticons already added it.
    if (emoticonsTabListener != null) {
      emoticonsPager.removeOnPageChangeListener(emoticonsTabListener);
      emoticonsPager.addOnPageChangeListener(emoticonsTabListener);
    }
    if (emoticonsPageListener != null) {
      emoticonsTabLayout.addOnTabSelectedListener(emoticonsPageListener);
    }
    if (stickersTabListener != null) {
      stickersPager.removeOnPageChangeListener(stickersTabListener);
      stickersPager.addOnPageChangeListener(stickersTabListener);
    }
    if (stickersPageListener != null) {
      stickersTabLayout.addOnTabSelectedListener(stickersPageListener);
    }
    // The runner is destroyed on detach, so a re-attached panel needs a new one.
    if (taskRunner == null) {
      taskRunner = new MediaSearchController();
    }
    StoreManager.getInstance().addPackageListener(this);
    StoreManager.getInstance().addPackageUpdateListener(this);
    // The refresh is requested only after both package listeners are registered, so its outcome
    // can reach this view.
    StoreManager.getInstance().refresh(true);
    NetworkObserver.get().addCallListener(this);
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    storeObserver.suppressNextLayout();
    if (gifsRecyclerView != null && gifsAdapter != null) {
      // Setting the same adapter again makes the RecyclerView drop and rebind its item views under
      // the new configuration.
      gifsRecyclerView.setAdapter(gifsAdapter);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    storeObserver.detach();
    storeObserver.clearCallback();
    // Recent emoticons are saved each time the panel leaves the window.
    EmoticonGridManager.getInstance().saveRecentEmoticons();
    emoticonsPager.removeOnPageChangeListener(this);
    emoticonsPager.removeOnPageChangeListener(emoticonsTabListener);
    emoticonsTabLayout.removeOnTabSelectedListener(emoticonsPageListener);
    stickersPager.removeOnPageChangeListener(this);
    stickersPager.removeOnPageChangeListener(stickersTabListener);
    stickersTabLayout.removeOnTabSelectedListener(stickersPageListener);
    // getOnScrollListener returns the cached instance that was added on attach.
    gifsRecyclerView.removeOnScrollListener(getOnScrollListener());
    StoreManager.getInstance().removePackageUpdateListener(this);
    StoreManager.getInstance().removePackageListener(this);
    NetworkObserver.get().removeCallListener(this);
    if (taskRunner != null) {
      taskRunner.destroy();
      taskRunner = null;
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {

    // ACTION_DOWN runs the per-mode action on the grid-type button, UP and CANCEL stop any
    // backspace repeat, and both return true so the rest of the gesture arrives here; any other
    // action returns false.
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        switch (gridType) {
          case 0: // emoticons
            if (handler != null) {
              // Clearing pending callbacks first stops a second press from stacking a second
              // repeater.
              handler.removeCallbacksAndMessages(null);
            }

            if (searchEditText != null) {
              // A single DEL key deletes one character at once; BackspaceRepeater runs after 500
              // ms if the finger is still down, since UP or CANCEL clears the handler first.
              searchEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                  KeyEvent.KEYCODE_DEL));
              if (handler == null) {
                return true;
              }
              handler.postDelayed(new BackspaceRepeater(this),
                  500);
            }
            break;
          case 1: // stickers
            final Activity currentActivity = BaseActivity.getCurrentActivity();
            // The store is opened only from a current activity that is not finishing.
            if (currentActivity != null && !currentActivity.isFinishing()) {
              currentActivity.startActivity(
                  IntentCreator.StoreIntents.store(getContext()));
            }
            break;
          case 2: // gifs
            if (gifsSearchListener != null) {
              gifsSearchListener.onDataLoaded();
            }
            break;
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        if (handler != null) {
          handler.removeCallbacksAndMessages(null);
        }
        break;
      default:
        return false;
    }

    return true;
  }

  /* **************************************************
                      PUBLIC METHODS
  ****************************************************/

  public void setEditText(EditText editText) {
    this.searchEditText = editText;
  }

  public void setGifsSearchListener(BackgroundListener gifsSearchListener) {
    this.gifsSearchListener = gifsSearchListener;
  }

  public void setHasStickersOrGifs(final boolean hasStickersOrGifs) {
    // Nothing happens unless the value changes.
    if (this.hasStickersOrGifs == hasStickersOrGifs) {
      return;
    }

    this.hasStickersOrGifs = hasStickersOrGifs;
    setupTypeButtons();

    // With the mode buttons hidden there is no way out of stickers or gifs, so the panel is forced
    // back to emoticons.
    if (!hasStickersOrGifs && gridType != 0) {
      setGridType(0, true);
    }
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Any visibility change hides the bottom bar and tells the toggle listener whether the panel
    // is now visible.
    hideBottomBar();

    if (visibilityListener != null) {
      visibilityListener.onToggle(visibility == VISIBLE);
    }

    if (visibility == VISIBLE) {
      // Each show marks gifs as not loaded. In gif mode the forced setGridType(2, true) then calls
      // loadGifs, which searches again from offset 0.
      gifsInitialized = false;
      if (gridType == 2) {
        setGridType(gridType, true);
      }
    }
  }

  @Override
  public boolean isPanelOpen() {
    return getVisibility() == VISIBLE;
  }

  // Listener Callbacks

  @Override
  public void onPrimaryEvent(SelfieSticker selfie) {
    hideBottomBar();
    if (gridListener != null) {
      gridListener.onPrimaryEvent(selfie);
    }
  }

  @Override
  public void onSecondaryEvent(Sticker sticker) {
    hideBottomBar();
    if (gridListener != null) {
      gridListener.onSecondaryEvent(sticker);
    }
  }

  @Override
  public void onTertiaryEvent(Emoticon emoticon) {
    // The emoticon is added to the recents before the pick is forwarded, so the recents page can
    // show it on its next refresh.
    EmoticonGridManager.getInstance().addRecentEmoticon(emoticon);
    hideBottomBar();
    if (gridListener != null) {
      gridListener.onTertiaryEvent(emoticon);
    }
  }

  @Override
  public void onPairReceived(String installationId, String pairId) {
    hideBottomBar();
    if (gridListener != null) {
      gridListener.onPairReceived(installationId, pairId);
    }
  }

  @Override
  public void onContactsLoaded(final List<String> contacts,
      final List<StickerPackage> sections) {
    // Posting defers the update to the view's message queue instead of running it inside this
    // callback.
    post(new UpdateGifsTask(ChatGridView.this, sections,
        contacts));
  }

  // Package Listeners

  @Override
  public void onVisibilityChanged(final boolean isVisible) {
    // Touches are blocked while the callback reports visible and allowed again when it reports
    // hidden.
    touchEnabled = !isVisible;
  }

  @Override
  public void onPackageStateChanged(final String packageId,
      final StickerPackage.InstallState state) {
    // Only IDLE and INSTALLED trigger a sticker update; every other install state is ignored.
    switch (state) {
      case IDLE:
      case INSTALLED:
        requestStickerUpdate();
        break;
      default:
        break;
    }
  }

  // View Listeners

  @Override
  public void onPageScrollStateChanged(final int state) {
  }

  @Override
  public void onPageScrolled(final int position, final float positionOffset,
      final int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(final int position) {
    // This view listens to both pagers, so the current mode decides which page field to store.
    // Position 0 refreshes the recents whichever pager fired; for example, moving the sticker
    // pager to page 0 in sticker mode sets stickersPage to 0 and calls
    // stickersAdapter.refreshRecents.
    hideBottomBar();

    switch (gridType) {
      case 0: // emoticons
        emoticonsPage = position;
        break;
      case 2: // gifs
        // Not tracking anything
        break;
      case 1: // stickers
        stickersPage = position;
        break;
    }

    if (position == EMOTICONS_RECENTS_INDEX) {
      refreshEmoticons();
    }
  }

  // Listeners

  /**
   * Loads further gif results.
   *
   * @param offset the cursor position or 0 if this is a new search
   */
  @Override
  public void onPositionChanged(final int offset) {
    // Each request gets a new GifsSearchListener, which posts its page back to this view.
    taskRunner.searchMediaById(offset, new GifsSearchListener(this));
  }

  // Connection Listener

  @Override
  public void onConnectivityChanged(boolean available, int networkType) {
    // The reload runs later from the view's queue, not inside the connectivity callback.
    post(new DeferredReloadTask(ChatGridView.this, available));
  }

  /* **************************************************
                      PRIVATE METHODS
  ****************************************************/

  void setGridType(@GridType int gridType, boolean forceRefresh) {
    // Nothing happens unless the type changes or a refresh is forced. Each case sets up its
    // content on first use, marks only its own button as selected, shows only its own content and
    // sets the icon of the action button.
    if (!forceRefresh && this.gridType == gridType) {
      return;
    }

    this.gridType = gridType;

    switch (gridType) {
      case 0: // emoticons
        if (!emoticonsInitialized) {
          initEmoticons();
        }

        emoticonsButton.setSelected(true);
        stickersButton.setSelected(false);
        gifsButton.setSelected(false);

        emoticonsPager.setVisibility(VISIBLE);
        emoticonsTabLayout.setVisibility(VISIBLE);

        stickersPager.setVisibility(GONE);
        stickersTabLayout.setVisibility(GONE);

        gifsRecyclerView.setVisibility(GONE);
        emptyValuesText.setVisibility(GONE);

        // The gif list is scrolled back to the top so the next visit to gifs starts at the first
        // result.
        gifsRecyclerView.scrollToPosition(0);
        gridTypeButton.setImageDrawable(CompatibilityUtils.getDrawableCompat(
                R.drawable.joyn_wit_white_keyboard_emoji_delete));
        break;

      case 1: // stickers
        if (!stickersInitialized) {
          initStickers();
        }

        emoticonsButton.setSelected(false);
        stickersButton.setSelected(true);
        gifsButton.setSelected(false);

        emoticonsPager.setVisibility(GONE);
        emoticonsTabLayout.setVisibility(GONE);

        stickersPager.setVisibility(VISIBLE);
        stickersTabLayout.setVisibility(VISIBLE);

        gifsRecyclerView.setVisibility(GONE);
        emptyValuesText.setVisibility(GONE);
        gifsRecyclerView.scrollToPosition(0);
        gridTypeButton.setImageDrawable(CompatibilityUtils.getDrawableCompat(
                R.drawable.joyn_wit_white_ab_ic_store));
        break;

      case 2: // gifs
        if (!gifsInitialized) {
          loadGifs();
        }

        emoticonsButton.setSelected(false);
        stickersButton.setSelected(false);
        gifsButton.setSelected(true);

        emoticonsPager.setVisibility(GONE);
        emoticonsTabLayout.setVisibility(GONE);
        stickersPager.setVisibility(GONE);
        stickersTabLayout.setVisibility(GONE);

        // In gif mode, either the list or the empty message is shown, based on the last reported
        // results.
        gifsRecyclerView.setVisibility(gifEmptyResults ? GONE
            : VISIBLE);
        emptyValuesText.setVisibility(gifEmptyResults ? VISIBLE
            : GONE);

        gridTypeButton.setImageDrawable(CompatibilityUtils.getDrawableCompat(
                R.drawable.joyn_wit_white_ab_ic_search));
        break;
    }
  }

  private void initViews() {
    // The layout's children are attached straight to this RelativeLayout.
    LayoutInflater.from(getContext()).inflate(R.layout.chat_input_grid, this, true);
    // Turning off splitting sends a multi-touch gesture to only one child, so the backspace button
    // and the grids cannot be pressed at once.
    setMotionEventSplittingEnabled(false);

    taskRunner = new MediaSearchController();
    storeObserver = new KeyboardListener();
    // The no-argument Handler binds to the looper of the thread that builds the view.
    handler = new Handler();

    emoticonsPager = findViewById(R.id.emoticons_view_pager);
    emoticonsTabLayout = findViewById(R.id.emoticons_tab_layout);

    stickersPager = findViewById(R.id.stickers_view_pager);
    stickersTabLayout = findViewById(R.id.stickers_tab_layout);

    gifsRecyclerView = findViewById(R.id.gifs_grid_recycler_view);
    emptyValuesText = findViewById(R.id.tv_empty_values);
    bottomBar = findViewById(R.id.rl_bottom_bar);

    emoticonsButton = findViewById(R.id.iv_select_emoticon_grid);
    stickersButton = findViewById(R.id.iv_select_sticker_grid);
    gifsButton = findViewById(R.id.iv_select_gif_grid);

    gridTypeButton = findViewById(R.id.iv_grid_type_action);
    // onTouch handles presses on this button for all three modes.
    gridTypeButton.setOnTouchListener(this);

    // gridType is already 0 here, so the refresh is forced to get past the equality check and set
    // up emoticons.
    setGridType(gridType, true);
  }

  private void initStickers() {
    stickersInitialized = true;

    if (stickersAdapter == null) {
      stickersAdapter = new StickerPagerAdapter(this, getOnScrollListener());
      // Only the first creation asks for a sticker update; later calls reuse the adapter.
      requestStickerUpdate();
    }

    stickersPager.setAdapter(stickersAdapter);
    stickersPager.setOffscreenPageLimit(stickersAdapter.getCount());

    stickersTabLayout.removeAllTabs();
    if (categories != null) {
      for (String category : categories) {
        stickersTabLayout.addTabWithLabel(R.layout.grid_category_tab, category);
      }
      // Example: with 3 categories and a saved page of 3, adjustStickersPage returns 2.
      stickersPage = adjustStickersPage(categories.size());
    }

    stickersPager.setOffscreenPageLimit(7);
    // The pager and the tab strip are set to the same page before their listeners are recreated,
    // so the two stay in sync.
    stickersPager.setCurrentItem(stickersPage);

    if (stickersTabListener != null) {
      stickersPager.removeOnPageChangeListener(stickersTabListener);
    }

    stickersTabListener = new TabLayout.TabLayoutOnPageChangeListener(stickersTabLayout);
    stickersPager.addOnPageChangeListener(stickersTabListener);

    stickersTabLayout.setCurrentTab(stickersPage);

    if (stickersPageListener != null) {
      stickersTabLayout.removeOnTabSelectedListener(stickersPageListener);
    }

    stickersPageListener = new TabLayout.ViewPagerOnTabSelectedListener(stickersPager);
    stickersTabLayout.addOnTabSelectedListener(stickersPageListener);
  }

  private void initEmoticons() {
    emoticonsInitialized = true;

    if (emoticonsPage == -1) {
      // The recents page (0) is opened first when recents exist; otherwise the first regular page
      // (1) is opened.
      emoticonsPage = EmoticonGridManager.getInstance().getRecentCount() != 0 ? 0 : 1;
    }

    if (emoticonsAdapter == null) {
      emoticonsAdapter =
          new EmoticonsPagerAdapter(LayoutInflater.from(getContext()), this, getOnScrollListener());
    }

    emoticonsPager.setAdapter(emoticonsAdapter);

    emoticonsTabLayout.removeAllTabs();
    // One tab is added for each id in the list from getRecentEmoticonIds.
    for (Integer icon : EmoticonGridManager.getInstance().getRecentEmoticonIds()) {
      emoticonsTabLayout.addTabWithResource(R.layout.grid_category_tab, icon);
    }

    if (emoticonsPageListener != null) {
      emoticonsTabLayout.removeOnTabSelectedListener(emoticonsPageListener);
    }

    emoticonsPageListener = new TabLayout.ViewPagerOnTabSelectedListener(emoticonsPager);
    emoticonsTabLayout.addOnTabSelectedListener(emoticonsPageListener);

    if (emoticonsTabListener != null) {
      emoticonsPager.removeOnPageChangeListener(emoticonsTabListener);
    }
    emoticonsTabListener = new TabLayout.TabLayoutOnPageChangeListener(emoticonsTabLayout);
    emoticonsPager.addOnPageChangeListener(emoticonsTabListener);
    emoticonsPager.setCurrentItem(emoticonsPage);
    emoticonsTabLayout.setCurrentTab(emoticonsPage);
  }

  private void loadGifs() {
    gifsInitialized = true;

    // Offset 0 starts a new search, and GifsResultsListener receives the first page.
    taskRunner.searchMediaById(0, new GifsResultsListener(this));
  }

  private int adjustStickersPage(int total) {
    // Examples: a page of -1 with 3 tabs and no installed packages gives 1. A page of 4 with 4
    // tabs gives 3. A page of -1 with 1 tab gives -1, which is then clamped to 0.
    if (stickersPage == -1 && total > 1 && StoreManager.getInstance().getPackageCount() == 0) {
      return 1;
    }

    int adjustedPage = (stickersPage >= total) ? stickersPage - 1 : stickersPage;
    return adjustedPage < 0 ? 0 : adjustedPage;
  }

  public void setVisibilityListener(final ToggleListener listener) {
    visibilityListener = listener;
  }

  /**
   * Once cleared, setVisibility no longer calls onToggle.
   */
  public void clearVisibilityListener() {
    visibilityListener = null;
  }

  public void setGridListener(ContentCallback listener) {
    this.gridListener = listener;
  }

  public void clearGridListener() {
    this.gridListener = null;
  }

  private void requestStickerUpdate() {
    // The flag is set before the event is posted, so more package events arriving before it is
    // cleared do not send duplicate requests.
    if (!hasStickersOrGifs || gifsLoading) {
      return;
    }

    gifsLoading = true;
    StickerCameraHelper.postStickerEvent(this);
  }

  final void hideBottomBar() {
    if (!bottomBarShown) {
      return;
    }

    bottomBarShown = false;
    ViewAnimationUtils.resetTranslationY(bottomBar);
  }

  final void showBottomBar() {
    if (bottomBarShown) {
      return;
    }

    bottomBarShown = true;
    ViewAnimationUtils.slideVertically(bottomBar, true);
  }
}
