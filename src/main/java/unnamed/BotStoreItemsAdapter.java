/*
 * Base adapter for chatbot store items. It binds one ChatbotItem's fields onto theme-styled labels
 * and an avatar view, and opens the chat for an item. Subclasses choose which binding helpers to
 * call. Every icon is looked up through theme attributes, so icons follow the active theme.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.chatbots.store.ui.components.StoreImageView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;

public abstract class BotStoreItemsAdapter<T extends BotModel> extends StoreItemsAdapter<T> {

    public BotStoreItemsAdapter(T model) {
        super(model);
    }

    /**
     * Shows an empty, disabled label, with the downloaded icon when the status is 1
     */
    @UiThread
    protected void bindDownloadState(@NonNull ChatbotItem chatItem, @NonNull FontTextView holder) {
        holder.setText("");
        holder.setEnabled(false);
        // Any status other than 1 gets no icon.
        if (chatItem.getStatus() == 1) {
            // The first argument is the left slot, so the downloaded icon sits before the text.
            holder.setCompoundDrawablesWithIntrinsicBounds(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.chatbotStoreMyBotsDownloadedIcon),
                    0, 0, 0);
        } else {
            // Clearing all four drawables matters because a drawable stays on the view, so a label
            // bound earlier to a downloaded item would otherwise keep the icon.
            holder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Clears the click listener of the label
     */
    @UiThread
    protected void unbindClick(@NonNull ChatbotItem chatItem, @NonNull FontTextView holder) {
        holder.setOnClickListener(null);
    }


    @UiThread
    protected final void bindDescription(@NonNull ChatbotItem viewContent, @NonNull FontTextView holder) {
        String description = viewContent.getDescription();
        // TextUtils.isEmpty is true for both null and "", and GONE takes the label out of the
        // layout instead of leaving an empty gap.
        if (TextUtils.isEmpty(description)) {
            holder.setVisibility(View.GONE);
            return;
        }
        // Visibility is set back explicitly because an earlier bind may have hidden this label.
        holder.setVisibility(View.VISIBLE);
        holder.setText(description);
    }

    @UiThread
    protected final void bindVerified(@NonNull ChatbotItem chatItem, @NonNull FontTextView holder) {
        holder.setText(chatItem.getName());
        if (chatItem.isStarred()) {
            // The verified icon goes in the third, right-hand slot, after the name, and only for
            // starred items.
            holder.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.chatbotStoreVerifiedIcon), 0);
        } else {
            holder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @UiThread
    protected final void bindAvatar(@NonNull ChatbotItem chatItem, @NonNull StoreImageView avatar) {
        // The loader receives one model holding the placeholder and error-placeholder resources,
        // the item's subject as key and the target view; fetching and display are left to the
        // shared ImageLoader instance.
        ListItemModel.Builder builder = new ListItemModel.Builder();
        builder.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotPlaceholder));
        builder.setTitleRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotErrorPlaceholder));
        builder.setKey(chatItem.getSubject());
        builder.setImageView(avatar);
        ListItemModel model = builder.build();
        ImageLoader loader = ImageLoader.getInstance();
        loader.load(model);
    }

    @UiThread
    public final void openBotActivity(@NonNull ChatbotItem chatItem) {
        Activity context = this.config.getActivity();
        // open the chat for the item
        if (ActivityUtils.isActivityAlive(context)) {
            Intent chatIntent = IntentCreator.ChatIntents.openChat(context, chatItem.getUri());
            context.startActivity(chatIntent);
            // close the current activity unless it is the home screen
            if (!(context instanceof HomeActivity)) {
                // Any other host is finished after the chat opens, so back navigation does not
                // return to it.
                ActivityUtils.finishActivity(context);
            }
        }
    }
}
