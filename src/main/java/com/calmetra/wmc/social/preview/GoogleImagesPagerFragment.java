package com.calmetra.wmc.social.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.TabPagerAdapter;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.utils.ViewAnimationUtils;

import java.util.ArrayList;

import unnamed.ImageLink;
import unnamed.UiLog;

/**
 * Fragment used to display the Google images viewpager
 */
public class GoogleImagesPagerFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, Toolbar.OnMenuItemClickListener {

    // ViewPager to change the image viewed
    private ViewPager viewPager;

    // Adapter to generate the pages of images
    private GoogleImagesPagerAdapter pagerAdapter;

    // Toolbar with information about the image viewed
    private CustomToolbar toolbar;

    // List of images to show
    private ArrayList<ImageLink> previewItems;

    // Index of the current image
    private int currentPosition;

    // Whether the toolbar is currently hidden
    private boolean toolbarsHidden;

    public GoogleImagesPagerFragment() {
        logTag = "GoogleImagesPagerFragment";
    }

    /**
     * Creates an instance of the fragment and stores the initial values from the given intent.
     *
     * @param intent the intent that starts this fragment
     */
    public static GoogleImagesPagerFragment newInstance(Intent intent) {
        GoogleImagesPagerFragment fragment = new GoogleImagesPagerFragment();
        // The intent's values are stored here, before the fragment is returned, so they exist
        // before any lifecycle callback.
        fragment.handleIntent(intent);
        return fragment;
    }

    /**
     * Builds the toolbar title from the current page and the number of images
     *
     * @return toolbar title
     */
    private String buildTitle() {
        // currentPosition is zero-based, so the third of five images shows the images label, then
        // 3, the of label, and 5.
        return getString(R.string.web_search_google_images) + " "
                + (currentPosition + 1) + " "
                + getString(R.string.of) + " "
                + (previewItems == null ? 0 : previewItems.size());
    }

    /**
     * Inflates the view for this fragment.
     *
     * @param inflater           The LayoutInflater object to inflate the view.
     * @param container          The parent view that this fragment will attach to.
     * @param savedInstanceState If null, this is the first creation of the fragment, otherwise
     *                           it is recreated from a previous saved state.
     * @return The View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.google_images_pager_fragment, container, false);
    }

    /**
     * Gets the image list from the fragment arguments and sets up the viewPager that
     * shows them.
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state,
     *                           this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // The list and the start index come only from the arguments; neither is written to the
        // saved state.
        previewItems = args.getParcelableArrayList(
                "com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_PAGER_PREVIEW_LIST");

        if (savedInstanceState != null) {
            // Saved state takes priority over the start index, so recreation keeps the page the
            // user moved to and the toolbar state.
            currentPosition = savedInstanceState.getInt("CURRENT_PAGE_POSITION_SAVED", 0);
            toolbarsHidden = savedInstanceState.getBoolean("HIDE_TOOLBARS_SAVED", false);
        } else {
            // When the start index is missing, getInt returns 0 and the pager opens on the first
            // image.
            currentPosition = args.getInt(
                    "com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_PAGER_PREVIEW_LIST_START");
        }

        setupViewPager();
    }

    /** Saves the fragment's state */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored on every save so recreation returns to the page being viewed.
        outState.putInt("CURRENT_PAGE_POSITION_SAVED",
                currentPosition);
        outState.putBoolean("HIDE_TOOLBARS_SAVED", toolbarsHidden);
        super.onSaveInstanceState(outState);
    }

    /** Setup viewpager with the image list. */
    private void setupViewPager() {
        if (getView() == null) {
            return;
        }
        // The toolbar is set up before the empty check, so the back button works even when there
        // are no images to page.
        setupToolbar();

        if (previewItems == null || previewItems.isEmpty()) {
            return;
        }

        pagerAdapter = new GoogleImagesPagerAdapter(getChildFragmentManager(), previewItems);
        viewPager = (ViewPager) getView().findViewById(R.id.vp_google_images_content);
        // One page is kept on each side of the current one, so neighbouring images stay loaded
        // while swiping.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
    }

    /** Setup the toolbar */
    private void setupToolbar() {
        if (getView() == null) {
            return;
        }
        toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
        toolbar.setTitle(buildTitle());
        toolbar.setNavigationListener(new ToolbarBackListener(this));

        toolbar.inflateMenu(R.menu.google_images_pager_menu);
        toolbar.setOnMenuItemClickListener(this);

        toolbar.setVisibility(toolbarsHidden ? View.GONE : View.VISIBLE);
    }

    // PUBLIC METHODS FOR OUTSIDE USAGE

    /** Hides / shows the toolbar with a transition animation */
    public void toggleToolbars() {
        // The flag is flipped before animating so the saved state always matches the requested
        // visibility.
        toolbarsHidden = !toolbarsHidden;

        if (toolbarsHidden) {
            ViewAnimationUtils.slideVertically(toolbar, false);
        } else {
            ViewAnimationUtils.resetTranslationY(toolbar);
        }
    }

    /**
     * Callback method to be invoked when a menu item in the google images
     * viewer toolbar has been clicked.
     *
     * @param menuItem the menu item clicked
     * @return true if selected, false otherwise
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_done) {
            ArrayList<ImageLink> imageSearchResultList = new ArrayList<>();
            // Only the image on screen is returned, wrapped in a list for the list extra.
            imageSearchResultList.add(previewItems.get(currentPosition));

            if (imageSearchResultList.size() > 10) {
                UiLog.errorMessage(logTag, "selected number of images is higher than limit");
                FileTransferUtils.showMaxFilesReachedDialog();
                return false;
            }

            Intent result = new Intent();
            result.putParcelableArrayListExtra(
                    "com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_SHARE", imageSearchResultList);

            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();

            return true;
        }

        return false;
    }

    /** Called when fragment receives the event to pause. */
    @Override
    public void onPause() {
        super.onPause();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
    }

    /** Called when fragment receives the event to resume. */
    @Override
    public void onResume() {
        super.onResume();

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // Moves to currentPosition on every resume, which after recreation is the restored
            // page.
            viewPager.setCurrentItem(currentPosition);
        }
    }

    // PAGE LISTENER METHODS

    /**
     * Invoked when the scrolling state of the viewPager changes.
     *
     * @param state The new scroll state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Invoked when the current page changes
     *
     * @param position New position of the viewpager
     */
    @Override
    public void onPageSelected(int position) {
        // Runs before currentPosition changes, so it still names the page being left, whose zoom
        // is reset; if that page is not found, nothing is reset.
        if (pagerAdapter != null && viewPager != null) {
            String oldTag = pagerAdapter.getItemTag(currentPosition);
            Fragment fragment = pagerAdapter.findFragment(viewPager, oldTag);
            if (fragment instanceof GoogleImagesImagePageFragment) {
                ((GoogleImagesImagePageFragment) fragment).onPageUnselected();
            }
        }

        // From here on currentPosition names the new page, used by the title and by the next state
        // save.
        currentPosition = position;

        if (toolbar != null) {
            toolbar.setTitle(buildTitle());
        }
    }

    /**
     * Invoked when the current page is scrolled.
     *
     * @param position The current position of the page being scrolled to.
     * @param positionOffset The offset as a percentage, from 0 to 1, to be scrolled to the next page
     * @param positionOffsetPixels The amount of offset in pixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
