package unnamed;

import android.text.TextUtils;

import com.calmetra.wmc.chats.ChatUtils;

/**
 * Comparison and display helpers for chat items.
 */
public final class ChatItemUtils {
    /**
     * Determines whether two conversation entries represent the same item.
     *
     * @param oldItem the previous entry
     * @param newItem the current entry
     * @return boolean indicating if the items are the same or not
     */
    public static boolean isSameChatItem(@androidx.annotation.NonNull ChatbotItem oldItem, @androidx.annotation.NonNull ChatbotItem newItem) {
        // Items match only when the id and every displayed field are equal. TextUtils.equals
        // treats two nulls as equal, but a null item throws.
        return TextUtils.equals(oldItem.getId(), newItem.getId())
                && oldItem.getStatus() == newItem.getStatus()
                && oldItem.isDelivered() == newItem.isDelivered()
                && oldItem.isEnabled() == newItem.isEnabled()
                && oldItem.isRead() == newItem.isRead()
                && oldItem.isStarred() == newItem.isStarred()
                && TextUtils.equals(oldItem.getName(), newItem.getName())
                && TextUtils.equals(oldItem.getSubject(), newItem.getSubject())
                && TextUtils.equals(oldItem.getText(), newItem.getText())
                && TextUtils.equals(oldItem.getDescription(), newItem.getDescription());
    }

    /**
     * An item that is neither delivered nor enabled is always shown directly. Otherwise it needs a
     * non-null uri that matches the alternate pattern.
     */
    private static boolean canShowAsDirect(@androidx.annotation.NonNull ChatbotItem item) {
        if (!item.isDelivered() && !item.isEnabled()) {
            return true;
        }
        return item.getUri() != null && ChatUtils.matchesAltCapabilityPattern(item.getUri());
    }

    /**
     * For an undelivered item, exactly one of this check and canShowAsDirect returns true at once,
     * so undelivered items are always displayable.
     */
    private static boolean canShowAsGroup(@androidx.annotation.NonNull ChatbotItem item) {
        if (!item.isDelivered() && item.isEnabled()) {
            return true;
        }
        return item.getUri() != null && ChatUtils.matchesCapabilityPattern(item.getUri());
    }

    /**
     * Determines whether two entries are the same.
     *
     * @param lhs entry to compare
     * @param rhs entry to compare
     * @return true if both entries are the same, false otherwise
     */
    public static boolean isSameSummary(@androidx.annotation.NonNull ItemEntry lhs, @androidx.annotation.NonNull ItemEntry rhs) {
        return lhs.getCount() == rhs.getCount()
                && TextUtils.equals(lhs.getId(), rhs.getId())
                && TextUtils.equals(lhs.getPath(), rhs.getPath())
                && TextUtils.equals(lhs.getName(), rhs.getName());
    }

    /**
     * Determines if a conversation item can be displayed.
     *
     * @param chatItem Item to show
     * @return boolean indicating whether item can be displayed or not
     */
    public static boolean isDisplayable(@androidx.annotation.NonNull ChatbotItem chatItem) {
        // Group is tried first; direct is checked only if group fails.
        return ChatItemUtils.canShowAsGroup(chatItem)
                || ChatItemUtils.canShowAsDirect(chatItem);
    }
}
