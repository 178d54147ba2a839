/*
 * Passes a long-pressed view and its item to the owner's presenter, or unpresses the view when
 * there is none.
 */
package unnamed;

import android.view.View;

class LongClickListener implements View.OnLongClickListener
{
	final QuickShareActionsHelper owner;
	final QuickShareType item;

	LongClickListener( QuickShareActionsHelper owner, QuickShareType item )
	{
		this.owner = owner;
		this.item = item;
	}

	@Override
	public boolean onLongClick( View view )
	{
		if ( owner.presenter != null )
		{
			owner.presenter.onViewBound( view, item );
		}
		else
		{
			view.setPressed( false );
		}
		// False leaves the long click unconsumed.
		return false;
	}
}
