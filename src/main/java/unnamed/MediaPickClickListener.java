/*
 * On click, opens the item's history entry in fullscreen through the chat screen's activity; the
 * null check makes clicks on items without a chat screen do nothing.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;

/**
 * Opens the media of the item in fullscreen when clicked
 */
class MediaPickClickListener implements View.OnClickListener
{
	final SharedSketchMapItem fragmentOwner;

	MediaPickClickListener( SharedSketchMapItem fragmentOwner )
	{
		this.fragmentOwner = fragmentOwner;
	}

	@Override
	public void onClick( View v )
	{
		if ( fragmentOwner.chatScreen != null )
		{
			MediaExchangeUtils.openFullscreenMedia( fragmentOwner.chatScreen.getActivity(), fragmentOwner.historyEntry );
		}
	}
}
