/*
 * Presents the opening entry of a group chat in the message list: a welcome line built from the
 * group subject and, when group info exists, the group avatar. createViewHolder inflates the
 * layout and caches its child views in a GroupChatInfoViewHolder. bindContent then fills those
 * cached views each time the entry is bound. The entry exposes no avatar, status or time view of
 * its own, is never editable and reports view type 23.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CollectionUtils;

import java.util.Date;

/**
 * Represents a Group Chat Info item in a chat.
 * A Group Chat Info item shows the welcome text and avatar of the group.
 **/
public class GroupChatInfoItem extends MessageEntryPresenter<GroupChatInfoItem.GroupChatInfoViewHolder>
{
    /**
     * May be null; bindContent then uses the generic start text as the subject and skips the
     * avatar load.
     */
    private GroupChatInfo groupChatInfo;

    public GroupChatInfoItem(ChatBaseFragment fragment, GroupChatInfo groupChatInfo)
    {
        super(fragment);
        this.groupChatInfo = groupChatInfo;
        this.logTag = "MessageEntryGroupChatInfo";
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater,
                                                         ViewGroup parent)
                                                         {
        // The view is not attached to the parent here, because RecyclerView attaches item views
        // itself.
        final View view = inflater.inflate(
                R.layout.group_chat_info_entry, parent, false);
        return new GroupChatInfoViewHolder(view);
    }

    @Override
    public Date getDate() {
        // The entry date is the display timestamp provided by the base presenter.
        return getDisplayTimestamp();
    }

    @Override
    public void bindContent(GroupChatInfoViewHolder holder, int position)
    {

        // RecyclerView reuses holders, so the click sound is turned off and any animation left on
        // the container is cleared before binding.
        holder.container.setSoundEffectsEnabled(false);
        holder.container.clearAnimation();
        Context context = this.chatScreen.getContext();
        String groupSubject = groupChatInfo != null ? groupChatInfo.getSubject() : "";
        // A null or empty subject falls back to the generic start-group-chat string.
        if (TextUtils.isEmpty(groupSubject))
        {
            groupSubject = context.getString(R.string.recent_start_group_chat);
        }
        else
        {
            // Line breaks become spaces so the subject reads as one line, for example
            // "Team\nAlpha" becomes "Team Alpha".
            groupSubject = groupSubject.replaceAll("\\n", " ");
        }
        // The chosen subject is inserted as the format argument of the welcome string.
        String text = context.getString(R.string.group_chat_successfully_started, groupSubject);
        holder.welcomeText.setText(text);
        if (groupChatInfo != null)
        {
            AvatarControllerParams.Builder paramsBuilder = new AvatarControllerParams.Builder();
            paramsBuilder.setImageView(holder.avatar);
            paramsBuilder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
            paramsBuilder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
            paramsBuilder.setMaxSize(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationDefaultGroupAvatar));
            // The avatar is requested for a single contact, the group's own URI.
            paramsBuilder.setContacts(CollectionUtils.newArrayList(new URI[]{groupChatInfo.getUri()}));
            paramsBuilder.setBorderless(true);
            // The avatar load is delegated to the protocol returned by ProtocolSelector at bind
            // time.
            ProtocolSelector.getProtocol().loadAvatar(paramsBuilder.build());
        }
    }

    @Override
    public ImageView getAvatarView()
    {
        // The entry has no avatar view of its own; the group avatar lives in the holder instead.
        return null;
    }

    @Override
    public ImageView getStatusIcon()
    {
        return null;
    }

    @Override
    public TextView getTimeView()
    {
        return null;
    }

    @Override
    public int getViewType()
    {
        // Fixed view type for group chat info entries.
        return 23;
    }

    @Override
    public boolean isEditable()
    {
        return false;
    }

    public static class GroupChatInfoViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public LinearLayout container;
        public FontTextView welcomeText;

        public GroupChatInfoViewHolder(View view) {
            super(view);
            // These casts require the layout ids to hold these widget types; otherwise a
            // ClassCastException is thrown when the holder is created.
            this.container = (LinearLayout) view.findViewById(R.id.ll_container);
            this.avatar = (ImageView) view.findViewById(R.id.iv_group_chat_avatar);
            this.welcomeText = (FontTextView) view.findViewById(R.id.tv_group_chat_welcome);
        }


    }
}
