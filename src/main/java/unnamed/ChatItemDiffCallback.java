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
    return this.newList.size();
  }

  @Override
  public int getNewListSize() {
    return this.oldList.size();
  }

  /**
   * Types 2 and 7 get a type-specific check, and every other type counts as the same. newItem must
   * have the same subtype as oldItem, or the cast throws.
   */
  @Override
  public boolean areItemsTheSame(int oldPosition, int newPosition) {
    ListItem2 oldItem = (ListItem2) this.oldList.get(oldPosition);
    Object newItem = this.newList.get(newPosition);
    boolean same;
    switch (oldItem.getType()) {
      case 2:
        same = ChatItemUtils.isSameSummary((ItemEntry) oldItem, (ItemEntry) newItem);
        break;
      case 7:
        same = ChatItemUtils.isSameChatItem((ChatItem2) oldItem, (ChatItem2) newItem);
        break;
      default:
        same = true;
    }

    return same;
  }

  @Override
  public boolean areContentsTheSame(int oldPosition, int newPosition) {
    // Uses ListItem2.equals on the two items.
    return ((ListItem2) this.oldList.get(oldPosition)).equals((ListItem2) this.newList.get(newPosition));
  }

  final List oldList;
  final List newList;
  final BotModel owner;
}
