/*
 * Checks group chat info loaded for a ChatController. When the info has no URI or its username is
 * empty, it logs the info and shows a load-failure snackbar if the controller's activity exists
 * and is not finishing. It also hides the keyboard when the callback is a GroupChatFragment. Valid
 * info causes no action here.
 */
package unnamed;

import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.GroupChatInfo;
import com.calmetra.wmc.chats.ui.GroupChatFragment;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.utils.DebugStrings;

class GroupChatInfoLoadedListener implements GroupChatInfoListener {

    final ChatController controller;

    GroupChatInfoLoadedListener(final ChatController controller) {
        this.controller = controller;
    }

    @Override
    public void onGroupChatInfo(final GroupChatInfo groupChatInfo) {
        // Ensure valid group chat info
        if (groupChatInfo.getUri() == null || TextUtils.isEmpty(groupChatInfo.getUri().getUsername())) {
            UiLog.errorMessage("ChatController", "resumeGroup | onGroupChatInfoLoaded"
                    + " | Invalid group chat info: " + DebugStrings.groupChatInfoToString(groupChatInfo));

            // The snackbar is skipped when there is no activity or it is already finishing, but
            // the keyboard step below still runs.
            if (controller.callback.getActivity() != null
                    && !controller.callback.getActivity().isFinishing()) {
                // Display error message
                SnackbarUtils.showSnackbar(controller.callback.getActivity(),
                        controller.callback.getActivity()
                                .getString(R.string.group_chat_load_failed), -1);
            }

            if (controller.callback instanceof GroupChatFragment) {
                ((GroupChatFragment) controller.callback).hideKeyboard();
            }
        }

    }
}
