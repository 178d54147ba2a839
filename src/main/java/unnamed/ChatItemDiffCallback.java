/*
 * Compares an old and a new list of chat-list items for DiffUtil. Item identity depends on the old
 * item's type, and content equality uses the items' equals method.
 */
package unnamed;

import java.util.List;

class ChatItemDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {
  ChatItemDiffCallback(BotModel owner, List oldList, List newList) {
    this.owner = owner;
    this.oldList = oldList;
    this.newList = newList;
  }

  @Override
  public int getOldListSize() {
    return this.oldList.size();
  }

  @Override
  public int getNewListSize() {
    return this.newList.size();
  }

  @Override
  public boolean areItemsTheSame(int oldPosition, int newPosition) {
    StoreListItem oldItem = (StoreListItem) this.oldList.get(oldPosition);
    Object newItem = this.newList.get(newPosition);
    boolean same;
    // Types 2 and 7 pass identity to ChatItemUtils and cast the new item to the old item's class,
    // so both lists must hold matching types at those positions. Any other type counts as the same
    // item, which leaves areContentsTheSame to decide whether the row is redrawn.
    switch (oldItem.getType()) {
      case 2:
        same = ChatItemUtils.isSameSummary((ItemEntry) oldItem, (ItemEntry) newItem);
        break;
      case 7:
        same = ChatItemUtils.isSameChatItem((ChatbotItem) oldItem, (ChatbotItem) newItem);
        break;
      default:
        same = true;
    }

    return same;
  }

  @Override
  public boolean areContentsTheSame(int oldPosition, int newPosition) {
    // Uses StoreListItem.equals on the two items.
    return ((StoreListItem) this.oldList.get(oldPosition)).equals((StoreListItem) this.newList.get(newPosition));
  }

  final List oldList;
  final List newList;
  final BotModel owner;
}
