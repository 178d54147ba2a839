package com.calmetra.wmc.chats.ui;

import android.text.TextUtils;
import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.glide.GlideUtils;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * Task that runs on the fragment UI thread when requested.
 * It loads the group picture and updates the fragment
 */
class GroupPictureLoadTask extends FragmentSafeRunnable {

    final NewGroupChatFragment fragment;
    /**
     * May be null or empty; both select the default picture.
     */
    final String path;

    GroupPictureLoadTask(NewGroupChatFragment fragment, BaseFragment baseFragment, String path) {
        super(baseFragment);
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void runOnFragment() {
        // guard detached
        if (fragment.getView() == null) {
            return;
        }

        // Loading is asynchronous, and the callback hides the shadow shown below, so the shadow
        // stays only for the default picture or a failed load.
        if (!TextUtils.isEmpty(path)) {
            // load the picture
            GlideUtils.loadBitmapAsync(
                    path,
                    new GroupPictureLoadCallback(this));
        } else {
            // clear image and show the default picture
            fragment.pictureView.setImageResource(0);
            // The default picture is a themed background, cleared again by the load callback on
            // success.
            fragment.pictureView.setBackgroundResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.newGroupChatDefaultPicture));
        }
        // show shadow background
        fragment.getView().findViewById(R.id.v_shadow).setVisibility(View.VISIBLE);
    }
}
