/*
 * Embedded search list for picking a bot to call, which passes the pick up to its parent fragment.
 * It reuses ChatbotsSearchFragment but leaves toolbar and search listener setup empty. Queries
 * arrive through filterBots, which feeds a SearchQueryListener whose callback is set to this
 * fragment on each resume and released on each pause. updateEmptyView installs a
 * CallBotPickerAdapter, whose row clicks come back to onBotSelected.
 */
package com.calmetra.wmc.chatbots.picker;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.calmetra.wmc.chatbots.store.ui.chatbots.search.ChatbotsSearchFragment;
import com.calmetra.wmc.components.toolbar.SearchQueryListener;
import com.calmetra.wmc.components.toolbar.SearchResultCallback;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.Chatbot;

public class CallBotPickerFragment extends ChatbotsSearchFragment
    implements SearchResultCallback, BotSelectionListener
{

    private SearchQueryListener searchHelper;

    public static CallBotPickerFragment newInstance()
    {
        return new CallBotPickerFragment();
    }

    @UiThread
    @Override
    public void onBotSelected( @Nullable Chatbot chatbot )
    {
        // A null chatbot is dropped, and a non-null one is forwarded only when the parent fragment
        // implements BotSelectionListener.
        if ( chatbot == null )
        {
            return;
        }

        Fragment parentFragment = getParentFragment();
        if ( parentFragment instanceof BotSelectionListener )
        {
            ( ( BotSelectionListener ) parentFragment ).onBotSelected( chatbot );
        }
    }

    @Override
    protected void setupToolbar()
    {
    }

    @Override
    protected void setupSearchListeners()
    {
    }

    @Override
    protected void loadStoreItems()
    {
        // Only an empty adapter starts a search, and it uses an empty query string.
        if ( storeAdapter.isEmpty() )
        {
            processSearchQuery( "" );
        }
    }

    @Override
    protected void loadPage( int page )
    {
        // Each page request reuses the current searchQuery and page size; the final true is passed
        // unchanged to searchItems.
        controller.searchItems( searchQuery, page, getPageSize(), true );
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        // searchHelper is assigned only here, so onResume, onPause and filterBots depend on
        // initViews having run first.
        searchHelper = new SearchQueryListener();

        // Below Lollipop the shadow view is rotated 180 degrees and made visible, which requires
        // getView to return the inflated view at this point.
        if ( !CompatibilityUtils.isSdkVersionAtLeast( Build.VERSION_CODES.LOLLIPOP ) )
        {
            View sh = getView().findViewById( R.id.iv_shadow );
            sh.setRotation( 180 );
            sh.setVisibility( View.VISIBLE );
        }
    }

    @Override
    protected void updateEmptyView()
    {
        // Replaces any current adapter with a new CallBotPickerAdapter and passes this fragment as
        // its model.
        storeAdapter = new CallBotPickerAdapter( this );
        resultsList.setAdapter( storeAdapter );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.chatbot_picker_call_bot_fragment, container, false );
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The helper's callback is released here and set again in onResume, so it follows the
        // fragment's resumed state.
        searchHelper.release();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        searchHelper.setCallback( this );
    }

    public void filterBots( String query )
    {
        searchHelper.onQueryTextChange( query );
    }
}
