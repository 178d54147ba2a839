/*
 * Builds a file transfer details dialog config for the captured transfer and hands it to the
 * owning dialog as a navigation event; the transfer is only read when runOnFragment is called, not
 * at construction.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class LoadKnownMessageTask extends FragmentSafeRunnable
{
	final ChatMessageStateDialog owner;
	final FileTransferInfo transfer;

	LoadKnownMessageTask( ChatMessageStateDialog owner, BaseFragment fragment,
	                      FileTransferInfo transfer )
	{
		super( fragment );
		this.owner = owner;
		this.transfer = transfer;
	}

	@Override
	public void runOnFragment()
	{
		ListItemConfig config = ChatUtils.createFileTransferDetailsDialog( transfer );
		owner.onNavigationEvent( config );
	}
}
