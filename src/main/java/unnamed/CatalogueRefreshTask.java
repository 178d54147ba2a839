/*
 * Applies a received item list to the catalogue, then stops the refresh spinner and enables or
 * disables pull-to-refresh and the actions according to one flag.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

/**
 * Refreshes the catalogue adapter
 * with the received list of items.
 */
class CatalogueRefreshTask extends FragmentSafeRunnable
{
	final BaseCatalogueFragment owner;
	final List items;
	final boolean enabled;

	CatalogueRefreshTask( BaseCatalogueFragment owner, BaseFragment fragment, List items, boolean enabled )
	{
		super( fragment );
		this.owner = owner;
		this.items = items;
		this.enabled = enabled;
	}

	@SuppressWarnings( "unchecked" )
	@Override
	public void runOnFragment()
	{
		// If the adapter cannot replace its items in place, the owner sets the list on the adapter
		// instead.
		if ( !owner.adapter.replaceStoreItems( items, enabled ) )
		{
			owner.setStoreItems( owner.adapter, items );
		}
		owner.refreshLayout.setRefreshing( false );
		owner.refreshLayout.setEnabled( enabled );
		owner.setActionsEnabled( enabled );
	}
}
