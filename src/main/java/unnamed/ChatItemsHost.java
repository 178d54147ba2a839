package unnamed;

import android.content.Intent;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ui.ChatInputFormFragment;

/**
 * Defines an interface for a callback used to notify the parent items view of relevant information regarding the chat, as well
 * as to allow access some of it's properties.
 */
public interface ChatItemsHost {

    /**
     * Provides the fragment this view's parent.
     * @return the parent fragment
     */
    BaseFragment getHostFragment();

    /**
     * Provides the chat message technology.
     * @return the message technology
     */
    ChatMessage.Tech getMessageTech();

    /**
     * Provides the chat fragment.
     * @return the chat fragment
     */
    ChatInputFormFragment getChatFragment();

    /**
     * Enables or disables the chat ITEMS editing mode indicating to the user that
     * the adapter items can be selected and deselected. The parent view should use
     * this callback to update any views relating to a user selection change, e.g. a menu
     * to request deleting all selected items.
     * @param enable enables or disables the editing mode
     */
    void setEditMode(boolean enable);

    /**
     * Checks if an item at a given position is marked as selected.
     * @param position the position of the item to verify
     * @return true if the item is selected, false otherwise
     */
    boolean isItemSelected(int position);

    /**
     * Initiates starting an activity for a given {@code intent}.
     * @param intent the intent for the activity to start
     */
    void launchIntent(Intent intent, int requestCode);

    /**
     * Sets the host fragment loading state.
     * @param isLoading the fragment loading state
     */
    void setLoading(boolean isLoading);

    /**
     * Requests the parent view to refresh its content.
     */
    void refreshContent();
}
