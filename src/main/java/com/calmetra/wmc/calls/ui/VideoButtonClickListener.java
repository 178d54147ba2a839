/*
 * Handles a click on the video button in two ways. If the controller reports a split or merge
 * selection, it toggles hold on the call or conference and shows loading; it first needs camera
 * permission, except when there is no current call or the call is already video. Otherwise it
 * starts a video share, again only with camera permission. When permission is missing, both paths
 * request the camera permission with request code 56.
 */
package com.calmetra.wmc.calls.ui;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;

import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.components.LoadingImageView;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.CallInfo;
import unnamed.UiLog;

class VideoButtonClickListener implements View.OnClickListener {

    final OngoingCallControlFragment fragment;

    final LoadingImageView videoLoadingView;

    final LoadingImageView secondaryLoadingView;

    final ImageView videoIcon;

    VideoButtonClickListener(
            OngoingCallControlFragment fragment,
            LoadingImageView videoLoadingView,
            LoadingImageView secondaryLoadingView,
            ImageView videoIcon) {

        this.fragment = fragment;
        this.videoLoadingView = videoLoadingView;
        this.secondaryLoadingView = secondaryLoadingView;
        this.videoIcon = videoIcon;
    }

    /**
     * Callback method to be invoked when the specified view has been clicked.
     *
     * @param view   the view that was clicked.
     */
    @Override
    public void onClick(View view) {

        // The check short-circuits: mergeSelected is called only when splitSelected returns false.
        if (fragment.callsController.splitSelected()
                || fragment.callsController.mergeSelected()) {

            UiLog.debug(fragment.logTag, "setFragmentOnClickListeners | videoButton | onClick");

            CallInfo callInfo = CallsManager.getInstance().getCurrentCall();
            // A missing current call or a call that is already video goes ahead without checking
            // camera permission.
            if ((callInfo == null
                    || callInfo.isVideo())
                    || PermissionUtils.areAllPermissionsGrantedFor(fragment.getActivity(),
                    new String[]{Manifest.permission.CAMERA})) {

                // Loading starts and the icons are disabled before the toggle, so the button
                // cannot be pressed again while the request is in progress.
                videoLoadingView.setLoading(true);
                secondaryLoadingView.setEnabledAfterAnimation(false);
                videoIcon.setEnabled(false);
                fragment.callsController.toggleCallOrConferenceHold();

            } else {
                // Permission not granted
                PermissionUtils.requestPermissions(56,
                            fragment.getActivity(),
                            Manifest.permission.CAMERA);
            }

        } else {

            UiLog.debug(fragment.logTag, "setFragmentOnClickListeners | videoButton | onClick | Permissions");

            // Without the permission no share starts; the same request code 56 is used as in the
            // branch above.
            if (PermissionUtils.areAllPermissionsGrantedFor(fragment.getActivity(), new String[]{Manifest.permission.CAMERA})) {
                fragment.startVideoShare();
            } else {
                PermissionUtils.requestPermissions(56,
                        fragment.getActivity(),
                        Manifest.permission.CAMERA);
            }
        }
    }
}
