/*
 * Glide target that fixes the requested width and height through CustomTarget and forwards the
 * finished drawable to the item's listener; clearing the load does nothing.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives a chatbot avatar loaded at the item's size and hands it to the item's listener.
 */
class ChatbotAvatarTarget extends CustomTarget<Drawable> {
    final ListItemModel holder;
    final ChatbotAvatarController outer;

    ChatbotAvatarTarget(ChatbotAvatarController controller, int width, int height, ListItemModel holder) {
        super(width, height);
        this.outer = controller;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // The listener is fetched at delivery time, so the one set on the item when the load
        // finishes gets the drawable.
        this.holder.getListener().onResult(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
