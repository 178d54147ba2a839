/*
 * Shows a long snackbar with the resend message string over the activity's content view when this
 * fragment-bound task runs.
 */
package com.calmetra.wmc.chats.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.SnackbarUtils;

class ResendSnackbarTask extends FragmentSafeRunnable {
  final SingleChatFragment chatFragment;

  ResendSnackbarTask(SingleChatFragment singleChatFragment, BaseFragment fragment) {
    super(fragment);
    chatFragment = singleChatFragment;
  }

  @Override
  public void runOnFragment() {
    // android.R.id.content is the activity's root content view, so the snackbar is anchored to the
    // whole screen.
    SnackbarUtils.makeLongRes(chatFragment.getActivity().findViewById(android.R.id.content), R.string.resend_message_smsoip).show();
  }
}
