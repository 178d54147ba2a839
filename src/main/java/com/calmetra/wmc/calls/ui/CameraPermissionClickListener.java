/*
 * Handles a tap that is meant to start video sharing from the ongoing call controls, checking the
 * camera permission first.
 */
package com.calmetra.wmc.calls.ui;

import android.Manifest;
import android.view.View;

import com.calmetra.wmc.utils.PermissionUtils;

class CameraPermissionClickListener implements View.OnClickListener
{
    final OngoingCallControlFragment fragment;

    CameraPermissionClickListener( final OngoingCallControlFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View view )
    {
        // If the camera permission is missing it is requested and video share does not start on
        // this tap; video share starts here only when the permission is already granted.
        if( !PermissionUtils.areAllPermissionsGrantedFor( fragment.getActivity(), new String[]{ Manifest.permission.CAMERA } ) )
        {
            PermissionUtils.requestPermissions( 56, fragment.getActivity(), Manifest.permission.CAMERA );
        }
        else
        {
            fragment.startVideoShare();
        }
    }
}
