/*
 * The interface a file transfer flow uses to reach its chat screen. It exposes the chat session,
 * fragment and activity, and the display of transfers, messages, errors, mode changes and transfer
 * events.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.chats.ChatType;

public interface ChatFileTransferView {
    ChatType getChatSession();

    androidx.fragment.app.Fragment getFragment();

    FragmentActivity getActivity();

    void showFileTransfer(FileTransferInfo info);

    void showMessage(String message);

    void showError(String message);

    void setMode(int mode);

    void onEventFileTransferAdded(FileTransferInfo info);

    void onEventFileTransferStateChanged(FileTransferInfo info);
}
