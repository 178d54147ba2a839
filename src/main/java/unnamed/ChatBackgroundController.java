/*
 * Loads, replaces and deletes a chat's background image and reports the resulting bitmap to the
 * listener passed in at construction. loadBackground decodes the chat's own background file at
 * full size, falls back to a shared default file, and reports null when neither exists.
 * handleSelectedBackground scales a picked image to fit within 840 x 840, applies its EXIF
 * rotation and hands it to a ChatBackgroundTask on the UI thread. It shares the busy flag with
 * loadBackground, which does nothing while a selection is being processed. showSetAsDefaultDialog
 * offers the choice between this conversation and the default background, and deleteBackground
 * removes the files.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.chats.ui.ChatBackgroundUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;

import java.io.File;

/**
 * Controller to manage background operations like decoding, set, reset and
 * receive callback.
 */
public class ChatBackgroundController {

    /**
     * While true, loadBackground returns at once. handleSelectedBackground sets it on entry and
     * clears it itself only on its failure paths.
     */
    boolean busy = false;
    /**
     * Receives every bitmap that loadBackground decides on, including null when the background
     * should be removed.
     */
    BitmapListener callback;

    public ChatBackgroundController(BitmapListener listener) {
        this.callback = listener;
    }

    /**
     * Returns without calling the listener when chatUri is null or a selection is in progress.
     * Otherwise it looks up the per-chat file keyed by the chat's username, then the file named
     * "default_background", and reports the first one that exists, or null.
     */
    public void loadBackground(URI chatUri) {
        if (chatUri == null || busy) {
            return;
        }

        // set background image
        final File backgroundFile = ChatBackgroundUtils.getBackgroundFile(chatUri.getUsername());
        if (!backgroundFile.exists()) {
            // try to load default background
            final File defaultBackground = ChatBackgroundUtils.getBackgroundFile("default_background");
            if (defaultBackground.exists()) {
                Bitmap default_bg = decodeBitmap(defaultBackground.getAbsolutePath());
                callback.onBitmapLoaded(default_bg);
            } else {
                // no background file, remove background
                callback.onBitmapLoaded(null);
            }
        } else {
            // A per-chat background takes precedence over the default even when both files exist.
            Bitmap personalizedBg = decodeBitmap(backgroundFile.getAbsolutePath());
            callback.onBitmapLoaded(personalizedBg);
        }
    }

    /**
     * Uses a fresh default BitmapFactory.Options, so no sampling is requested and the image is
     * decoded at its stored size.
     */
    public Bitmap decodeBitmap(String file) {
        return BitmapUtils.decodeFileWithOptions(file, new BitmapFactory.Options());
    }

    /**
     * The target size is the screen size, shrunk by one common ratio when either side exceeds 840.
     * For a 1080 x 1920 screen, ratioX is about 0.778 and ratioY is 0.4375; the smaller ratio
     * gives 472.5 x 840, which is truncated to 472 x 840 and keeps the aspect ratio. Each early
     * return resets busy so that later loads are not blocked.
     */
    public void handleSelectedBackground(FragmentActivity act, final String filePath, final URI chatUri) {
        busy = true;
        Point screenSize = AppUtils.getScreenSize((Context) act);
        float newWidth = screenSize.x;
        float newHeight = screenSize.y;
        UiLog.debug("ChatBackgroundControllerCallback",
                "handleSelectedChatBackground | screen width: " + newWidth + " | screen height: " + newHeight);

        // chat background has a max definition of (840 x 840)
        if (screenSize.x > 840 || screenSize.y > 840) {
            UiLog.warnMessage("ChatBackgroundControllerCallback",
                    "handleSelectedChatBackground | Size is too big, calculate new background chat size");

            // calculate the ratio
            float ratioX = (840.0F / (float) screenSize.x);
            float ratioY = (840.0F / (float) screenSize.y);

            // get the minimum value
            float minRatio = Math.min(ratioX, ratioY);

            // decrease the image size by this ratio
            newWidth = screenSize.x * minRatio;
            newHeight = screenSize.y * minRatio;
        }

        // The int cast truncates toward zero, so a fractional result such as 472.5 becomes 472.
        final int width = (int) newWidth;
        final int height = (int) newHeight;

        UiLog.debug("ChatBackgroundControllerCallback",
                "handleSelectedChatBackground | requested chat background width: " + width + " | height: " + height);

        // A zero-sized screen would give a zero target, so decoding is skipped.
        if (width > 0 && height > 0) {
            Bitmap bitmap = BitmapUtils.decodeBitmap(filePath, width, height);

            if (bitmap != null) {
                bitmap = BitmapUtils.applyExifRotation(filePath, bitmap, -1);
            } else {
                UiLog.warnMessage("ChatBackgroundControllerCallback",
                        "handleSelectedChatBackground | Error docoding chat background");
                busy = false;
                return;
            }

            // The decoded bitmap is only handed to the UI thread here. Without an activity it is
            // dropped and busy is released.
            if (act != null) {
                final Bitmap finalBitmap = bitmap;
                act.runOnUiThread(new ChatBackgroundTask(this, finalBitmap, act, chatUri));
            } else {
                UiLog.warnMessage("ChatBackgroundControllerCallback",
                        "handleSelectedChatBackground | Null activity, impossible to change to ui thread");
                busy = false;
            }
        } else {
            UiLog.warnMessage("ChatBackgroundControllerCallback", "handleSelectedChatBackground | Invalid file size");
            busy = false;
        }
    }

    /**
     * The prefix string also identifies the dialog, so a second call while it is showing returns
     * without building another one. Choosing "this conversation only" goes to
     * ConversationBackgroundListener and choosing the default goes to SetBackgroundCallback, and
     * both receive the same bitmap.
     */
    void showSetAsDefaultDialog(FragmentActivity act, final Bitmap background, final URI chatUri) {
        if (DialogManager.get().isDialogVisible("Background default image")) {
            // Dialog already exists
            UiLog.debug("ChatBackgroundControllerCallback", "showSetAsDefaultBackgroundDialog | dialog already visible");
            return;
        }

        /* Build dialog */
        final ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
        builder.setPrefix("Background default image");
        builder.setSubject(act.getString(R.string.dialog_chat_set_background_for));
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogShareGalleryIcon));
        builder.setOptionsListener(new BackgroundPrimaryClickListener(this, chatUri));
        builder.addEntryWithListener(act.getString(R.string.dialog_chat_this_conversation_only),
                new ConversationBackgroundListener(this, act, background, chatUri));
        builder.addEntryWithListener(act.getString(R.string.dialog_chat_default_background),
                new SetBackgroundCallback(this, act, background));
        builder.setOptionsListener(new BackgroundPrimaryClickListener(this, chatUri));
        builder.setPrimaryClickAction(new BackgroundPrimaryClickListener(this, chatUri));

        /* Create dialog from configuration */
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Deletes the background image of a chat
     *
     * @param chatUri       - URI of the chat
     * @param isGroupChat   - Is the chat a group chat
     */
    public void deleteBackground(final URI chatUri, final boolean isGroupChat) {
        // get background file
        File backgroundFile = ChatBackgroundUtils.getBackgroundFile(chatUri.getUsername());

        // The chat's own file is deleted first. The shared default is removed only when there was
        // no per-chat file and the chat is a group chat.
        if (backgroundFile.exists()) {
            // file exists, so....delete
            backgroundFile.delete();
        } else if (isGroupChat) {
            // no chat background file, delete the default background
            ChatBackgroundUtils.deleteDefaultBackground();
        }
    }

}
