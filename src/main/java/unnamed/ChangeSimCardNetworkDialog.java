/*
 * Keeps a dialog open while mobile data is switched to a chosen SIM, and re-checks that SIM's
 * network state whenever the dialog resumes after a pause. State 0 hands off to the extra listener
 * or, without one, to a file send, and then closes the dialog through DialogManager by its prefix.
 * State 1 leaves the dialog open. Other states close the dialog and report false with -1 to the
 * listener.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.filetransfer.FileTransferManager;

public class ChangeSimCardNetworkDialog extends CustomDialogFragment {

    /**
     * Set only in onPause and never cleared, so the first onResume after creation skips the state
     * check, and every resume after a pause runs it.
     */
    private boolean paused = false;

    @SuppressLint("ValidFragment")
    public ChangeSimCardNetworkDialog(ListItemConfig dialogParams) {
        super(dialogParams);
        dialogLogTag = "CustomChangeSimCardNetworkDialog";
    }

    private void checkConnectionState() {
        if (dialogParams == null) {
            return;
        }
        // The value from getMaxLines is used as the subscription id for the state query and is
        // passed back to the listener when the state is 0.
        int subscriptionId = dialogParams.getMaxLines();

        int mobileNetworkState = com.calmetra.wmc.utils.SimCardUtils.getNetworkState(subscriptionId);
        UiLog.debug(dialogLogTag, "checkConnectionState | mobileNetworkState=" + mobileNetworkState);
        switch (mobileNetworkState) {
            case 0: {
                if (dialogParams != null && dialogParams.getExtra() != null) {
                    dialogParams.getExtra().onStatusChanged(true, dialogParams.getMaxLines());
                } else {
                    // The fallback without a listener sends the dialog's stored file (URI, path,
                    // media type, icon path) before the dialog is removed.
                    FileTransferManager.getInstance().sendFile(dialogParams.getUri(), dialogParams.getFilePath(),
                            dialogParams.getMediaType(), dialogParams.getIconPath());
                }
                DialogManager.get().removeDialogById(dialogParams.getPrefix());
                break;
            }
            case 1: {
                // The dialog stays open in this state
                break;
            }
            case 2: {
                // While NetworkObserver reports registered, state 2 returns without a toast or
                // removal, so the dialog stays until a later resume checks again.
                if (NetworkObserver.get().isRegistered()) {
                    return;
                }
                com.calmetra.wmc.utils.ToastUtils.showLongToastResId(R.string.enable_mobile_data_in_selected_sim_no_connection);
                DialogManager.get().removeDialogById(dialogParams.getPrefix());
                if (dialogParams != null && dialogParams.getExtra() != null) {
                    dialogParams.getExtra().onStatusChanged(false, -1);
                }
                break;
            }
            // Any state other than 0, 1 or 2 closes the dialog and then reports failure with -1.
            default: {
                DialogManager.get().removeDialogById(dialogParams.getPrefix());
                if (dialogParams != null && dialogParams.getExtra() != null) {
                    dialogParams.getExtra().onStatusChanged(false, -1);
                }
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without an extra listener, the dialog is dropped when its URI differs from
        // the open chat.
        if (dialogParams != null && dialogParams.getExtra() == null) {
            if (!com.calmetra.wmc.utils.UriUtils.isEqualUri(dialogParams.getUri(), ChatManager.getInstance().getOpenChatUri())) {
                DialogManager.get().removeDialogById(dialogParams.getPrefix());
                return;
            }
        }
        if (paused) {
            checkConnectionState();
        }
    }
}
