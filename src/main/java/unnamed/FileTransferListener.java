package unnamed;

import com.dortatra.wcl.FileTransferInfo;

/**
 * Interface to listen for file transfer events
 */
public interface FileTransferListener {

	/**
	 * Called when a file has been transferred
	 *
	 * @param info transfer informations
	 */
	void onFileTransfer(FileTransferInfo info);
}
