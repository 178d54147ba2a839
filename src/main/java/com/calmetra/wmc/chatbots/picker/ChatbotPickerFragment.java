/*
 * Full-screen bot store picker built on ChatbotsSearchFragment. It sets the toolbar menu, title,
 * search binding and back navigation, and it lists results through a BotPickerAdapter.
 */
package com.calmetra.wmc.chatbots.picker;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.calmetra.wmc.chatbots.store.ui.chatbots.search.ChatbotsSearchFragment;

import unnamed.RetainedFragmentMarker;

@RetainedFragmentMarker
public class ChatbotPickerFragment extends ChatbotsSearchFragment
    implements Toolbar.OnMenuItemClickListener
{

    public static ChatbotPickerFragment newInstance()
    {
        return new ChatbotPickerFragment();
    }

    @Override
    protected void setupToolbar()
    {
        toolbar.setupMenu( R.menu.bots_picker_menu );
        toolbar.setTitle( R.string.bots_and_brands_store );
        toolbar.setOnMenuItemClickListener( this );
        // The navigation button finishes the hosting activity through FragmentClickListener.
        toolbar.setNavigationListener( new FragmentClickListener( this ) );
    }

    @Override
    protected void setupSearchListeners()
    {
        toolbar.bindSearchViewWithListener( this, this, this );
    }

    @Override
    protected void updateEmptyView()
    {
        storeAdapter = new BotPickerAdapter( this );
        resultsList.setAdapter( storeAdapter );
    }

    @Override
    public boolean onMenuItemClick( MenuItem menuItem )
    {
        // Only the search item is handled, by expanding its action view; returning false leaves
        // every other item unhandled here.
        if ( menuItem.getItemId() == R.id.action_search )
        {
            menuItem.expandActionView();
            return true;
        }
        return false;
    }
}
