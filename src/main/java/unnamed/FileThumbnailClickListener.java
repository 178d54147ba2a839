/*
 * Toggles voice message playback from a thumbnail click, using the thumbnail's activated state as
 * the playing flag: an inactive thumbnail starts playback of the transfer's file, an active one
 * stops the shared player.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.sdk.filestore.FileStore;

class FileThumbnailClickListener implements View.OnClickListener
{
	final OutgoingAudioItem owner;
	final ImageView thumbnail;
	final FileTransferInfo transfer;

	FileThumbnailClickListener( OutgoingAudioItem owner, ImageView thumbnail,
	                            FileTransferInfo transfer )
	{
		this.owner = owner;
		this.thumbnail = thumbnail;
		this.transfer = transfer;
	}

	@Override
	public void onClick( View v )
	{
		if ( !thumbnail.isActivated() )
		{
			thumbnail.setActivated( true );
			// The owning item is added as a player listener before play is called, so it is
			// already registered when playback of this message begins.
			SingletonHolder.getInstance()
			                              .addListener( owner );
			// Start playing the clicked voice msg
			SingletonHolder.getInstance()
			                              .play( FileStore.fullpath( transfer.getFilePath() ), transfer.getId() );
		}
		else
		{
			thumbnail.setActivated( false );
			// Stop playing the voice msg
			SingletonHolder.getInstance()
			                              .stop();
		}
	}
}
