/*
 * Builds the group chat avatar request for the toolbar logo. The request is sized to the logo,
 * styled from theme attributes and aimed at the group's URI, and it gains a mute badge when the
 * chat is muted. It is handed to the protocol's avatar loader. The result comes back through
 * AvatarDrawableCallback, which queues ChatLogoUpdateRunnable on the fragment to set the logo.
 */
package com.calmetra.wmc.chats.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.ImageSize;

import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.CircularPathFactory;
import unnamed.PathBitmapDrawable;
import unnamed.ProtocolSelector;

/**
 * Loads the group chat avatar and posts it to the toolbar on the UI thread.
 */
class TypingRefreshRunnable extends FragmentSafeRunnable {

    final GroupChatFragment fragment;

    TypingRefreshRunnable(GroupChatFragment fragment, BaseFragment target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        // The callback keeps a reference to this task so that the later logo update can reach the
        // fragment.
        AvatarDrawableCallback callback = new AvatarDrawableCallback(this);
        int size = fragment.toolbar.getLogoSize();
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setCallback(callback);
        // Width and height both equal the logo size; for example, a logo size of 48 asks for 48 by
        // 48.
        builder.setAvatarSize(new ImageSize(size, size));
        builder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
        builder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
        builder.setMaxSize(ThemeAttributes.INSTANCE.getResourceId(
                R.attr.applicationDefaultGroupAvatar));
        builder.setContacts(CollectionUtils.newArrayList(
                new URI[]{fragment.groupChatInfo.getUri()}));
        builder.setBorderless(true);
        // The mute check uses the fragment's contactUri, while the avatar itself is requested for
        // the group info's URI.
        if (ChatManager.getInstance().isChatMuted(fragment.contactUri)) {
            Bitmap muteIcon = BitmapFactory.decodeResource(fragment.getResources(),
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.groupChatMuteIcon));
            // The badge path is a circle built from 0, 0 and the logo size, drawn with the mute
            // icon.
            Path circle = CircularPathFactory.createCircle(0, 0, size);
            builder.addExtraPeer(new PathBitmapDrawable(circle, muteIcon));
        }
        ProtocolSelector.getProtocol().loadAvatar(builder.build());
    }
}
