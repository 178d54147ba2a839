/*
 * Gates a video conference start on the microphone and camera permissions. With both granted it
 * starts the call with the stored participants, mode and ID; otherwise it requests them and
 * returns.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.PermissionUtils;

import java.util.List;

import unnamed.UiCallback;

/**
 * Starts a conference call if the microphone and camera permissions are granted, requesting them
 * otherwise.
 */
class VideoCallClickListener implements UiCallback {

    final GroupChatFragment fragment;
    final List participants;
    final int mode;
    final String conferenceId;

    VideoCallClickListener(GroupChatFragment fragment, List participants, int mode,
            String conferenceId) {
        this.fragment = fragment;
        this.participants = participants;
        this.mode = mode;
        this.conferenceId = conferenceId;
    }

    @Override
    public void handleUiEvent(BaseFragment target) {
        // Both permissions must be granted; if either one is missing, both are requested.
        String[] permissions = new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
        if (!PermissionUtils.areAllPermissionsGrantedFor(fragment.getContext(), permissions)) {
            // 56 is the request code sent with the request. This listener does not retry the call
            // after the request.
            PermissionUtils.requestPermissions(56, fragment.getActivity(),
                    "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
            return;
        }
        fragment.startConferenceCallWithPermission(participants, mode, conferenceId);
    }
}
