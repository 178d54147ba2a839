/*
 * Receives the chatbot icon loaded for AddContactSetting and starts the contact-insert activity
 * for its chatbot. The icon goes along as PNG bytes when the load succeeded and is left out when
 * the bitmap is null. Either way, the owner's pending flag is cleared afterwards.
 */
package com.calmetra.wmc.chatbots.details;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.calmetra.wmc.components.glide.OnBitmapLoadedListener;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.IntentCreator;

import java.io.ByteArrayOutputStream;

class AvatarBitmapCallback implements OnBitmapLoadedListener {

    final AddContactSetting owner;
    final androidx.fragment.app.Fragment fragment;

    AvatarBitmapCallback(AddContactSetting owner, androidx.fragment.app.Fragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(@Nullable Bitmap bitmap) {
        // A failed load still opens the insert screen, only without a photo.
        if (bitmap == null) {
            Intent intent = IntentCreator.ChatbotIntents.contactInsert(owner.chatbot);
            ActivityUtils.safeStartActivity(fragment.getActivity(), intent);
            owner.pending = false;
            return;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        byte[] data = stream.toByteArray();
        Intent intent = IntentCreator.ChatbotIntents.contactInsert(owner.chatbot, data);
        ActivityUtils.safeStartActivity(fragment.getActivity(), intent);
        // toByteArray returns a copy, so data is unaffected by closing the stream.
        AppUtils.flushAndClose(stream);
        owner.pending = false;
    }
}
