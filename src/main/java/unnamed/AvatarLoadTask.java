/*
 * Builds a list-item model for the bot avatar and loads a drawable for it through the shared
 * ImageLoader. The model carries two theme placeholders, the chatbot's icon value as the load key,
 * and the notification icon size. The drawable is then handed to the owning view, which is
 * refreshed.
 */
package unnamed;

import android.graphics.drawable.Drawable;


import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;

class AvatarLoadTask extends BaseRunnable {
    final ChatbotView owner;
    final Chatbot avatarSource;
    AvatarLoadTask(ChatbotView owner, Chatbot avatarSource) {
        this.owner = owner;
        this.avatarSource = avatarSource;
    }

    @Override
    public void run() {
        // Avatar icon
        ListItemModel.Builder itemBuild = new ListItemModel.Builder();
        itemBuild.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotPlaceholder));
        itemBuild.setTitleRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarBotErrorPlaceholder));
        // The chatbot's icon value is the key the image loader resolves.
        itemBuild.setKey(avatarSource.getIcon());
        itemBuild.setStyle(ChatNotification.iconSize);
        ListItemModel item = itemBuild.build();
        Drawable dataItem = ImageLoader.getInstance().load(item);
        // The avatar is stored on the owner before refresh, so the refresh shows the new item.
        owner.setIcon(dataItem);
        owner.refresh();
    }
}
