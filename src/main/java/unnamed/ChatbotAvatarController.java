/*
 * Loads chatbot avatars with Glide in three ways. createSession runs on a background thread,
 * blocks, and returns the Drawable. onDisconnect runs on the main thread and draws straight into
 * the item's ImageView. onConnect loads asynchronously into a ChatbotAvatarTarget, and when called
 * off the main thread it hands the call to the UI handler instead. In every path an enabled item
 * gets the themed check placeholder, and any other item gets the image at its key, with its icon
 * resource as the fallback or thumbnail. Every request is shaped by getHexagonalTransformation.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.graphics.drawable.Drawable;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ImageSize;

import java.util.concurrent.ExecutionException;

/**
 * Class used to obtain and draw the chatbot avatar
 */
class ChatbotAvatarController implements ServiceCallbacks {

    /**
     * Tag passed to every UiLog call in this class.
     */
    private static final String TAG = "ChatbotAvatarController";

    /**
     * Loads the selected avatar for a given chatbot
     *
     * @param listItem Chatbot avatar
     */
    private void loadSelectedAvatar(final ListItemModel listItem) {
        // Builds the themed check placeholder with the hexagon shape, caches by source and skips
        // animation. The result is reported to SelectedAvatarLoadListener.
        RequestBuilder<Drawable> request = Glide
                .with(listItem.getImageView().getContext())
                .load(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotCheckPlaceholder));
        // The same hexagon transformation is used for the check placeholder and for key images, so
        // selected and unselected avatars share one outline.
        request.transform(getHexagonalTransformation(listItem));
        request.diskCacheStrategy(DiskCacheStrategy.DATA);
        request.dontAnimate();
        // The listener receives this controller and the item, so the load outcome can be tied back
        // to the row that asked for it.
        request.listener(new SelectedAvatarLoadListener(this, listItem));
        request.into(listItem.getImageView());
    }

    /**
     * Get hexagonal transformation for given list item
     *
     * @param listItem list item
     * @return hexagonal transformation
     */
    final HexagonalTransformation getHexagonalTransformation(ListItemModel listItem) {
        // After logging, a null item yields a null transformation rather than an exception.
        if (listItem == null) {
            UiLog.errorMessage(TAG, "getHexagonalTransformation. Invalid chatbot avatar parameters");
            return null;
        }

        // The view's context is used when the item has a view; otherwise the application context
        // is used. Items passed to createSession or onConnect need no ImageView.
        Context ctx = listItem.getImageView() != null ? listItem.getImageView().getContext() : COMLibApp.getContext();
        return HexagonalTransformation
                .create(
                        ctx,
                        listItem.getPrimaryItems(),
                        listItem.getSecondaryItems()
                );
    }

    @Override
    public Drawable createSession(ListItemModel listItem) {
        // submit().get() blocks until Glide finishes, so calls on the main thread are refused with
        // a RuntimeException instead of freezing the UI.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("This method must not be called from the Main thread");
        }
        if (listItem == null) {
            UiLog.warnMessage(TAG, "getAvatarSync. Invalid chatbot avatar parameters");
            return null;
        }
        // The style supplies the pixel width and height passed to submit, so without it there is
        // no size to load at.
        if (listItem.getStyle() == null) {
            UiLog.warnMessage(TAG, "getAvatarSync. Invalid avatar size");
            return null;
        }

        ImageSize imageSize = listItem.getStyle();
        try {
            Drawable drawable;

            // Check if avatar is the selected one
            if (listItem.isEnabled()) {
                UiLog.debug(TAG, "getAvatarSync. Load selected avatar drawable");
                RequestBuilder<Drawable> requestBuilder = Glide
                        .with(COMLibApp.getContext())
                        .load(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotCheckPlaceholder));
                requestBuilder.transform(getHexagonalTransformation(listItem));
                // An ExecutionException from this load is not caught locally; it reaches the outer
                // catch and the method returns null.
                drawable = requestBuilder.submit(imageSize.getWidth(), imageSize.getHeight()).get();
            } else {
                RequestBuilder<Drawable> requestBuilder = Glide
                        .with(COMLibApp.getContext())
                        .load(listItem.getKey());
                requestBuilder.transform(getHexagonalTransformation(listItem));
                // Only the key load is wrapped here, so a missing or broken key image falls
                // through to the icon resource instead of ending the whole call.
                try {
                    drawable = requestBuilder.submit(imageSize.getWidth(), imageSize.getHeight()).get();
                } catch (ExecutionException e) {
                    UiLog.warnMessage(TAG, "getAvatarSync. Key load failed: " + e);
                    drawable = null;
                }
                // The icon resource is loaded when the key load returns null or fails.
                if (drawable == null) {
                    RequestBuilder<Drawable> fallbackRequestBuilder = Glide
                            .with(COMLibApp.getContext())
                            .load(listItem.getIconRes());
                    fallbackRequestBuilder.transform(getHexagonalTransformation(listItem));
                    // If the icon load also fails, its exception reaches the outer catch and the
                    // result is null.
                    drawable = fallbackRequestBuilder.submit(imageSize.getWidth(), imageSize.getHeight()).get();
                }
            }

            return drawable;
        } catch (InterruptedException | ExecutionException e) {
            UiLog.errorMessage(TAG, "getAvatarSync. Exception: " + e);
            return null;
        }
    }

    @Override
    public void onDisconnect(final ListItemModel listItem) {
        // This path binds requests directly to an ImageView, so it must run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("This method must not be called outside of the Main thread");
        }
        if (listItem == null) {
            UiLog.warnMessage(TAG, "drawAvatar. Invalid chatbot avatar parameters");
            return;
        }
        if (listItem.getImageView() == null) {
            UiLog.warnMessage(TAG, "drawAvatar. Invalid chatbot avatar view");
            return;
        }

        // Check if avatar is the selected one
        if (listItem.isEnabled()) {
            UiLog.debug(TAG, "drawAvatar. Load selected avatar drawable");
            loadSelectedAvatar(listItem);
        } else {
            // The icon request is built before checking the key because it serves two roles: it is
            // the only image when there is no key, and the thumbnail when there is one.
            RequestBuilder<Drawable> placeHolderRequest = Glide
                    .with(listItem.getImageView().getContext())
                    .load(listItem.getIconRes());
            placeHolderRequest.transform(getHexagonalTransformation(listItem));
            placeHolderRequest.dontAnimate();

            // Only the placeholder is drawn when there is no avatar key
            if (TextUtils.isEmpty(listItem.getKey())) {
                placeHolderRequest.into(listItem.getImageView());
            } else {
                RequestBuilder<Drawable> request = Glide
                        .with(listItem.getImageView().getContext())
                        .load(listItem.getKey());
                // The icon shows as a thumbnail while the key image loads, and the key image
                // replaces it when it arrives.
                request.thumbnail(placeHolderRequest);
                request.listener(new ChatbotAvatarLoadListener(this, listItem));
                request.transform(getHexagonalTransformation(listItem));
                request.dontAnimate();
                // Only the key request sets DATA disk caching; the icon request is left with
                // Glide's default strategy.
                request.diskCacheStrategy(DiskCacheStrategy.DATA);
                request.into(listItem.getImageView());
            }
        }
    }

    @Override
    public void onConnect(ListItemModel listItem) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread, the item is wrapped in an ItemClickRunnable and posted to the
            // UI handler. This call then returns without loading anything.
            TaskExecutors.getUiHandler().post(new ItemClickRunnable(this, listItem));
            return;
        }
        if (listItem == null) {
            UiLog.warnMessage(TAG, "getAvatar. Invalid chatbot avatar parameters");
            return;
        }
        if (listItem.getStyle() == null) {
            UiLog.warnMessage(TAG, "getAvatar. Invalid avatar size");
            return;
        }
        // A listener is required because the results go to ChatbotAvatarTarget,
        // which are built with the style's width and height.
        if (listItem.getListener() == null) {
            UiLog.warnMessage(TAG, "getAvatar. Invalid callback");
            return;
        }

        // The style's width and height become the target's requested size, for example a 96×96
        // style gives a 96×96 ChatbotAvatarTarget.
        ImageSize imageSize = listItem.getStyle();

        // Check if avatar is the selected one
        if (listItem.isEnabled()) {
            UiLog.debug(TAG, "getAvatar. Load selected avatar drawable");
            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(COMLibApp.getContext())
                    .load(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotCheckPlaceholder));
            requestBuilder.transform(getHexagonalTransformation(listItem));
            requestBuilder.into(new ChatbotAvatarTarget(this, imageSize.getWidth(), imageSize.getHeight(), listItem));
        } else {
            // This icon load acts only as the thumbnail for the key request below, so the icon is
            // shown until the key image arrives.
            RequestBuilder<Drawable> thumbnail = Glide
                    .with(COMLibApp.getContext())
                    .load(listItem.getIconRes());
            thumbnail.transform(getHexagonalTransformation(listItem));

            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(COMLibApp.getContext())
                    .load(listItem.getKey());
            requestBuilder.thumbnail(thumbnail);
            requestBuilder.transform(getHexagonalTransformation(listItem));
            // Raw source data of the key image is cached on disk, matching onDisconnect, so both
            // paths can reuse the same download.
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA);
            requestBuilder.into(new ChatbotAvatarTarget(this, imageSize.getWidth(), imageSize.getHeight(), listItem));
        }
    }
}
